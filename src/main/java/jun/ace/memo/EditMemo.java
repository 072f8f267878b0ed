/*
 * Shows a memo editor opened with a memo's text and color from its intent, tinted to that color,
 * with toolbar buttons to go back, revert, save, copy, paste and clear. onCreate reads the extras
 * into savedText and themeColor, and initViews sizes the panels, fills the text field and tints
 * the background and icons. Saving stores the text in MemoStore, replacing an entry with the same
 * text and color. exitEditor then writes the text to preferences, starts PieMemoService after 150
 * ms and finishes. Leaving without saving writes back the original text instead.
 */
package jun.ace.memo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.service.PieMemoService;
import jun.ace.tools.ClipboardHelper;
import jun.ace.util.MemoItem;
import jun.ace.util.MemoStore;

public class EditMemo extends Activity implements View.OnClickListener {

    private EditText editText;
    private ImageButton revertButton, saveButton, backButton, pasteButton, copyButton, removeButton;
    /**
     * Text the editor was opened with; revert restores it, and an unsaved exit persists it.
     */
    private String savedText;
    /**
     * Memo color from the intent, or -1 when the extra is absent; -1 is also the int value of
     * opaque white, so both cases take the gray-icon branch in updateIcons.
     */
    private int themeColor;
    private Drawable backgroundDrawable;
    private LinearLayout mainLayout;
    private LinearLayout airButtonLayout;
    private FrameLayout editFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_memo);
        savedText = getIntent().getStringExtra(IntentExtras.EXTRA_MEMO_TEXT);
        themeColor = getIntent().getIntExtra(IntentExtras.EXTRA_MEMO_COLOR, -1);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground; passing zero for
        // both transitions turns off the exit animation.
        ClipboardHelper.setKeyboardVisible(getApplicationContext(), editText, false);

        // 비활성화 애니메이션
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Persists the original text and schedules the service start before the default back
        // handling runs.
        exitEditor(false);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 활성화 ( 포커스 )
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 150 ms after resume so the keyboard request comes once the window is
                // showing; the Handler is created on the main thread, so this runs there too.
                ClipboardHelper.setKeyboardVisible(getApplicationContext(), editText, true);
            }
        }, 150);

    }

    private void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.mainView);
        airButtonLayout = (LinearLayout) findViewById(R.id.air_bt_view);
        editFrame = (FrameLayout) findViewById(R.id.edit_view);
        editText = (EditText) findViewById(R.id.memoText);
        backButton = (ImageButton) findViewById(R.id.bt_back);
        copyButton = (ImageButton) findViewById(R.id.bt_copy);
        pasteButton = (ImageButton) findViewById(R.id.bt_paste);
        revertButton = (ImageButton) findViewById(R.id.bt_revert);
        saveButton = (ImageButton) findViewById(R.id.bt_save);
        removeButton = (ImageButton) findViewById(R.id.bt_remove_edit);

        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);

        // 도구모음 너비 조정 ( 화면 너비의 5/9 )
        android.view.ViewGroup.LayoutParams layoutParams = editFrame.getLayoutParams();
        // Width is the screen width divided by 1.8, that is 5/9 of it, truncated to int; a 1080 px
        // wide screen gives 600 px. The button row below gets the same width so the two panels
        // line up.
        layoutParams.width = (int) (ClipboardHelper.getScreenWidth(getApplicationContext()) / 1.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        editFrame.setLayoutParams(layoutParams);

        // 버튼 모음 뷰 너비 5/9 조정
        android.view.ViewGroup.LayoutParams layoutParams2 = airButtonLayout.getLayoutParams();
        layoutParams2.width = (int) (ClipboardHelper.getScreenWidth(getApplicationContext()) / 1.8);
        airButtonLayout.setLayoutParams(layoutParams2);

        editText.setText(savedText);

        // 배경색 적용
        backgroundDrawable = getResources().getDrawable(R.drawable.round_background);
        // SRC_ATOP paints themeColor only over the drawable's opaque pixels, so the rounded shape
        // keeps its outline while taking the memo color.
        backgroundDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        mainLayout.setBackgroundDrawable(backgroundDrawable);
        updateIcons();
    }

    /**
     * Hides the keyboard while the view is still attached, persists the text and schedules the
     * service start, then finishes; the posted start runs on the main looper after finish.
     */
    private void exitEditor(boolean saved) {
        ClipboardHelper.setKeyboardVisible(getApplicationContext(), editText, false);
        persistText(saved);
        finish();
    }

    /**
     * Gives all six toolbar icons a gray tint when themeColor is -1 and a white tint for any other
     * color, loading each drawable fresh and tinting it with SRC_ATOP.
     */
    private void updateIcons() {
        // 기본 색상(-1)이면 회색 아이콘
        if (themeColor == -1) {
            Drawable back = getResources().getDrawable(R.drawable.ic_fullscreen_exit_white_48dp);
            back.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            backButton.setImageDrawable(back);

            Drawable revert = getResources().getDrawable(R.drawable.ic_restore_white_48dp);
            revert.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            revertButton.setImageDrawable(revert);

            Drawable paste = getResources().getDrawable(R.drawable.ic_content_paste_white_48dp);
            paste.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(paste);

            Drawable copy = getResources().getDrawable(R.drawable.ic_content_copy_white_48dp);
            copy.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(copy);

            Drawable remove = getResources().getDrawable(R.drawable.ic_delete_white_48dp);
            remove.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            removeButton.setImageDrawable(remove);

            Drawable save = getResources().getDrawable(R.drawable.ic_save_white_48dp);
            save.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(save);

        } else {
            // custom
            Drawable back = getResources().getDrawable(R.drawable.ic_fullscreen_exit_white_48dp);
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            backButton.setImageDrawable(back);

            Drawable revert = getResources().getDrawable(R.drawable.ic_restore_white_48dp);
            revert.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            revertButton.setImageDrawable(revert);

            Drawable paste = getResources().getDrawable(R.drawable.ic_content_paste_white_48dp);
            paste.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(paste);

            Drawable copy = getResources().getDrawable(R.drawable.ic_content_copy_white_48dp);
            copy.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(copy);

            Drawable remove = getResources().getDrawable(R.drawable.ic_delete_white_48dp);
            remove.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            removeButton.setImageDrawable(remove);

            Drawable save = getResources().getDrawable(R.drawable.ic_save_white_48dp);
            save.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(save);

        }
    }

    /**
     * When save is true, the current field text is written; otherwise savedText is written, both
     * under the same preference key. PieMemoService is then started 150 ms after the write.
     */
    private void persistText(final boolean save) {
        if (save) {
            ClipboardHelper.putStringPreference(getApplicationContext(), IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_TEXT,
                    editText.getText().toString());
        } else {
            ClipboardHelper.putStringPreference(getApplicationContext(), IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_TEXT, savedText);
        }

        // 150ms 후 서비스 시작
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(getApplicationContext(), PieMemoService.class));
            }
        }, 150);

    }

    /**
     * Deletes at most one stored memo whose decoded text and color both match the current ones, so
     * saving the same memo again does not leave two copies. It then adds the escaped text as a new
     * entry.
     */
    private void saveMemo() {

        MemoStore store = new MemoStore(this);
        List<MemoItem> memoList = store.getAllMemos();

        // 같은 내용이 이미 있다면 삭제
        for (MemoItem item : memoList) {
            // The stored text holds the escape tokens, so it is decoded before the comparison.
            if (item.text.replace(IntentExtras.SINGLE_QUOTE_TOKEN, "'").replace(IntentExtras.DOUBLE_QUOTE_TOKEN, "\"")
                    .replace(IntentExtras.SEMICOLON_TOKEN, ";").equals(editText.getText().toString())
                    && item.color == themeColor) {
                store.deleteMemo(item.id);
                break;
            }
        }
        MemoItem memoItem = new MemoItem();
        memoItem.text = editText.getText().toString();
        // Quotes and semicolons are swapped for tokens before storage; "a;b" is stored as a, the
        // semicolon token, b, and the loop above reverses the swap to compare.
        memoItem.text = memoItem.text.replace("'", IntentExtras.SINGLE_QUOTE_TOKEN);
        memoItem.text = memoItem.text.replace("\"", IntentExtras.DOUBLE_QUOTE_TOKEN);
        memoItem.text = memoItem.text.replace(";", IntentExtras.SEMICOLON_TOKEN);
        memoItem.color = themeColor;

        store.addMemo(memoItem);

        // Shown before the caller exits the editor.
        Toast.makeText(this, "Saved.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {

            // 메모장 종료
            exitEditor(false);

        } else if (v == revertButton) {

            // Only restores the field; nothing is persisted until an exit.
            editText.setText(savedText);

        } else if (v == saveButton) {
            // Empty text is refused with a toast; nothing is stored, persisted or finished.
            if (editText.getText().length() > 0) {
                saveMemo();
                exitEditor(true);
                // Runs after exitEditor has called finish; the activity object stays usable until
                // it is destroyed.
                savedText = editText.getText().toString();
            } else {
                Toast.makeText(this, "no content.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == copyButton) {

            // 메모 복사
            ClipboardHelper.copyToClipboard(EditMemo.this, ClipboardHelper.getText(editText));
        } else if (v == pasteButton) {

            // 메모 붙여넣기
            ClipboardHelper.pasteFromClipboard(getApplicationContext(), editText, null);

        } else if (v == removeButton) {

            // 입력 내용 지우기
            Toast.makeText(this, "no content.", Toast.LENGTH_SHORT).show();
            // Clears the field without persisting; savedText is unchanged, so revert can still
            // bring the text back.
            editText.setText("");
        }
    }
}
