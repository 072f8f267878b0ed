/*
 * Lets the user edit a single memo whose text and color arrive as intent extras. The memo color
 * tints the rounded background, and it decides whether the toolbar icons are tinted gray or white.
 * The buttons revert, copy, paste or clear the text, or save it. Saving first drops a stored memo
 * with the same text and color, then stores the escaped text as a new memo. Every close path
 * writes a text to preferences before finishing: the edited text after a save, otherwise the text
 * the editor opened with.
 */
package jun.ace.piecontrolpro;

import android.app.Activity;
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

import java.util.ArrayList;

import jun.ace.piecontrol.R;
import jun.ace.util.AppHelper;
import jun.ace.util.EditTextHelper;
import jun.ace.util.MemoItem;
import jun.ace.util.MemoStore;

public class EditMemo extends Activity implements View.OnClickListener {
    private LinearLayout  mainView;
    EditText              memoText;
    private FrameLayout   editView;
    private LinearLayout  airButtonView;
    private ImageButton   backButton;
    private ImageButton   revertButton;
    private ImageButton   saveButton;
    private ImageButton   copyButton;
    private ImageButton   pasteButton;
    private ImageButton   removeButton;
    /**
     * ARGB color read from the intent, white when the extra is absent. It sets the background
     * filter, picks the icon tint and is stored with a saved memo.
     */
    private int           memoColor;
    /**
     * Text the editor opened with. Revert restores it, and the back paths write it back to
     * preferences. It is replaced by the edited text after a successful save.
     */
    private String        originalText;

    private Drawable background;
    
    /**
     * Must run after setContentView and after memoColor and originalText are read in onCreate,
     * because it uses both fields.
     */
    private void setupViews() {
        mainView = (LinearLayout)findViewById(R.id.mainView);
        airButtonView = (LinearLayout)findViewById(R.id.air_bt_view);
        editView = (FrameLayout)findViewById(R.id.edit_view);
        memoText = (EditText)findViewById(R.id.memoText);
        backButton = (ImageButton)findViewById(R.id.bt_back);
        copyButton = (ImageButton)findViewById(R.id.bt_copy);
        pasteButton = (ImageButton)findViewById(R.id.bt_paste);
        revertButton = (ImageButton)findViewById(R.id.bt_revert);
        saveButton = (ImageButton)findViewById(R.id.bt_save);
        removeButton = (ImageButton)findViewById(R.id.bt_remove_edit);
        
        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        
        ViewGroup.LayoutParams lp = editView.getLayoutParams();
        // Both panels get the same truncated width, for example 1080 / 1.8 = 600 px or 720 / 1.8 =
        // 400 px.
        lp.width = (int)(AppHelper.getScreenWidth(getApplicationContext()) / 1.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        editView.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = airButtonView.getLayoutParams();
        lp2.width = (int)(AppHelper.getScreenWidth(getApplicationContext()) / 1.8);
        airButtonView.setLayoutParams(lp2);
        
        memoText.setText(originalText);
        background = getResources().getDrawable(R.drawable.round_background);
        // SRC_ATOP paints memoColor only over the drawable's opaque pixels, so the rounded outline
        // of the shape is kept.
        background.setColorFilter(memoColor, PorterDuff.Mode.SRC_ATOP);
        mainView.setBackgroundDrawable(background);
        
        applyIconTint();
    }
    
    /**
     * Hides the keyboard and writes preferences before finish(). The save flag only chooses
     * whether the edited text or the original text is written.
     */
    private void closeEditor(boolean save){
        AppHelper.setKeyboardVisible(getApplicationContext(), memoText, false);
        persistMemo(save);
        finish();
    }
    
    private void applyIconTint(){
        // Only an exact match with Color.WHITE gets gray icons. A near-white memo color falls into
        // the else branch and gets white icons.
        if (memoColor == Color.WHITE) {
            Drawable backIcon = getResources().getDrawable(R.drawable.ic_back_edit);
            backIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            backButton.setImageDrawable(backIcon);

            Drawable revertIcon = getResources().getDrawable(R.drawable.ic_revert_edit);
            revertIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            revertButton.setImageDrawable(revertIcon);
            
            Drawable pasteIcon = getResources().getDrawable(R.drawable.ic_paste_edit);
            pasteIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(pasteIcon);
            
            Drawable copyIcon = getResources().getDrawable(R.drawable.ic_copy_edit);
            copyIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(copyIcon);
            
            Drawable removeIcon = getResources().getDrawable(R.drawable.ic_remove_text_air);
            removeIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            removeButton.setImageDrawable(removeIcon);
            
            Drawable saveIcon = getResources().getDrawable(R.drawable.ic_save_edit);
            saveIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(saveIcon);
        }
        else {
            Drawable backIcon = getResources().getDrawable(R.drawable.ic_back_edit);
            backIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            backButton.setImageDrawable(backIcon);

            Drawable revertIcon = getResources().getDrawable(R.drawable.ic_revert_edit);
            revertIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            revertButton.setImageDrawable(revertIcon);
            
            Drawable pasteIcon = getResources().getDrawable(R.drawable.ic_paste_edit);
            pasteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(pasteIcon);
            
            Drawable copyIcon = getResources().getDrawable(R.drawable.ic_copy_edit);
            copyIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(copyIcon);
            
            Drawable removeIcon = getResources().getDrawable(R.drawable.ic_remove_text_air);
            removeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            removeButton.setImageDrawable(removeIcon);
            
            Drawable saveIcon = getResources().getDrawable(R.drawable.ic_save_edit);
            saveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(saveIcon);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_memo);
        
        originalText = getIntent().getStringExtra(AppConstants.EXTRA_MEMO_TEXT);
        // A missing color extra behaves as a white memo, so the icons are gray.
        memoColor = getIntent().getIntExtra(AppConstants.EXTRA_MEMO_COLOR, Color.WHITE);

        setupViews();
    }

    /**
     * Writes the text under PREF_TEXT in PREF_FILE. With save true it writes the current field,
     * otherwise it restores originalText.
     */
    private void persistMemo(boolean save){
        // persist.
        if(save){
            AppHelper.putString(getApplicationContext(), AppConstants.PREF_FILE, AppConstants.PREF_TEXT, memoText.getText().toString());
        }
        else {
            AppHelper.putString(getApplicationContext(), AppConstants.PREF_FILE, AppConstants.PREF_TEXT, originalText);
        }
        
        // FinishTask is posted to the main thread 150 ms later. It runs after closeEditor has
        // already called finish().
        new Handler().postDelayed(new FinishTask(this), 150L);        
    }
    
    /**
     * Looks up an existing memo before adding, so re-saving identical text in the same color keeps
     * one entry rather than two.
     */
    private void saveMemo(){
        // check if the same memo exists.
        MemoStore store = new MemoStore(this);
        
        ArrayList<MemoItem> memos = store.getAllMemos();
        for(MemoItem item : memos){
            // Only the first memo with the same text and color is deleted. Saving it again then
            // replaces that entry instead of adding a second one. The stored text holds the
            // escape tokens, so it is decoded before the comparison.
            if(item.text.replace(AppConstants.QUOTE_TOKEN, "'").replace(AppConstants.DQUOTE_TOKEN, "\"")
                    .replace(AppConstants.SEMICOLON_TOKEN, ";").equals(memoText.getText().toString()) && item.color == memoColor){
                store.deleteMemo(item.id);
                break;
            }
        }

        // save.
        MemoItem mi = new MemoItem();
        mi.text = memoText.getText().toString();

        // replace escape chars.
        mi.text = mi.text.replace("'", AppConstants.QUOTE_TOKEN);
        mi.text = mi.text.replace("\"", AppConstants.DQUOTE_TOKEN);
        mi.text = mi.text.replace(";", AppConstants.SEMICOLON_TOKEN);
        
        // The duplicate check needs both text and color to match, so the same text saved in
        // another color becomes a separate memo.
        mi.color = memoColor;
        store.addMemo(mi);
        
        Toast.makeText(this, "Saved.", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onBackPressed() {
        // Behaves like the back button: the original text is written to preferences before the
        // activity closes.
        closeEditor(false);
        super.onBackPressed();
    }    
    
    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, so only the six views registered in setupViews
        // reach a branch.
        if(v == backButton) {
            closeEditor(false);
        }
        else if(v == revertButton) {
            // Changes only the field; preferences and the memo store are not touched.
            memoText.setText(originalText);
        }
        else if(v == saveButton) {
            // Empty text is refused with a toast, and neither the store nor preferences change.
            if(memoText.getText().length() > 0){
                saveMemo();
                // saveMemo runs first, so the store holds the memo before preferences get the same
                // text and the activity finishes.
                closeEditor(true);
                originalText = memoText.getText().toString();
            }
            else {
                Toast.makeText(this, "no content.", Toast.LENGTH_SHORT).show();
            }
        }
        else if(v == copyButton){
            AppHelper.copyToClipboard(this, AppHelper.getText(memoText));
        }
        else if(v == pasteButton){
            AppHelper.paste(getApplicationContext(), memoText, null);
        }
        else if(v == removeButton){
            // Clears the field only; nothing is persisted until a close path runs.
            Toast.makeText(this, "no content.", Toast.LENGTH_SHORT).show();
            memoText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // hide keyboard.
        EditTextHelper.getInstance(getApplicationContext()).hideKeyboard(memoText);
        
        // disable transition animation at start/finish.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard is shown 150 ms after resume through a posted KeyboardShower, rather than
        // directly inside onResume.
        new Handler().postDelayed(new KeyboardShower(this), 150L);
    }
}
