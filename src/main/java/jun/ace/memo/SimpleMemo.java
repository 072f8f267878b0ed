/*
 * Runs a memo screen in which the user types a note, picks a background color, and saves it to a
 * store whose memos are listed underneath for reloading or deleting. onCreate reads the starting
 * text and color from the launching intent, loads the stored memos, binds the views, then wires
 * the buttons, and that order matters because each step uses fields the earlier one fills. The
 * memos list, the memo color and the container views are shared by every handler, and each change
 * to the store is followed by clearing the container, reloading and re-rendering the list. A memo
 * can also be pinned as a custom notification whose tap reopens this screen with the same text and
 * color, or handed to a floating window service through preferences.
 */
package jun.ace.memo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import jun.ace.common.IntentExtras;
import jun.ace.piecontrol.R;
import jun.ace.service.PieMemoService;
import jun.ace.tools.ClipboardHelper;
import jun.ace.tool.AppLog;
import jun.ace.util.MemoItem;
import jun.ace.util.MemoStore;

public class SimpleMemo extends Activity {

    // memos
    private ArrayList<MemoItem> memos;
    // db control
    private MemoStore store;
    // main view
    private LinearLayout mainView;
    // list container
    private LinearLayout listContainer;
    // memo text
    private EditText memoText;

    /**
     * Replaced by a new dialog on every showColorDialog call; the color buttons' listeners dismiss
     * it through this field.
     */
    Dialog colorDialog;

    // noti button
    private ImageButton addNotiButton;
    // windows popup
    private ImageButton addWindowButton;
    // save text
    private ImageButton saveButton;
    // copy text
    private ImageButton copyButton;
    // paste text
    private ImageButton pasteButton;
    // change color
    private ImageButton colorButton;
    // remove text
    private ImageButton removeTextButton;

    // intent data
    private String memoContent;
    /**
     * ARGB color of the current memo; it defaults to -1 when the intent has no color extra, and -1
     * is the same int as Color.WHITE, so a fresh memo starts white with gray icons.
     */
    private int memoColor;

    /**
     * load memos
     */
    private void loadMemos() {
        // Replaces the list reference only; callers must clear listContainer and call
        // renderMemoList themselves, as deleteMemo and saveMemo do.
        memos = store.getAllMemos();
    }

    /**
     * delete memo from db
     */
    private void deleteMemo(int id) {
        store.deleteMemo(id);
        // renderMemoList only appends rows, so the old rows are removed first or every memo would
        // appear twice.
        listContainer.removeAllViews();
        loadMemos();
        renderMemoList();
    }

    /**
     * set memo color
     */
    private void setMemoColor(int r, int g, int b) {
        // Alpha is fixed at 255, so white (255, 255, 255) gives 0xFFFFFFFF, which is -1 and equals
        // Color.WHITE, and updateIconColors then switches the icons to gray.
        memoColor = Color.argb(255, r, g, b);
        // set main view color
        mainView.setBackgroundColor(memoColor);
        // update icon color
        updateIconColors();
    }

    /**
     * show notification
     */
    private void showNotification(int name, String content, int color) {
        // The int name is used both as the notification id in nm.notify and as the "notiID" the
        // cancel broadcast carries, so the cancel button finds this exact notification.
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.ic_event_note_white_48dp,
                content, when);
        // FLAG_NO_CLEAR keeps the memo from being removed by a clear-all, leaving the custom
        // cancel button as the way to dismiss it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        if (Build.VERSION.SDK_INT > 15) {
            // -2 is the lowest priority value, matching the minimum importance used for the
            // channel on API 26 and above.
            notification.priority = -2;
        }
        NotificationManager nm;
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews rv = new RemoteViews(this.getPackageName(), R.layout.memo_noti_view);

        // set noti view color
        rv.setInt(R.id.noti_mainView, "setBackgroundColor", color);
        // set text
        rv.setTextViewText(R.id.textView, content);
        // The custom RemoteViews layout replaces the standard notification content, so its
        // background and text come from the color and content set just above.
        notification.contentView = rv;
        // set noti cancel button
        attachCancelAction(rv, name);
        // set noti action
        Intent notificationIntent = new Intent(this, SimpleMemo.class);
        notificationIntent.putExtra(IntentExtras.EXTRA_MEMO_TEXT, content);
        notificationIntent.putExtra(IntentExtras.EXTRA_MEMO_COLOR, color);
        Random rand = new Random();
        // A PendingIntent is matched by request code and intent, so with FLAG_UPDATE_CURRENT a
        // shared code would overwrite an earlier notification's extras; a random code from 0 to
        // 4595 usually keeps each notification's text and color separate.
        int requestCode = rand.nextInt(4596);
        PendingIntent notiIntent = PendingIntent.getActivity(this, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Tapping the notification starts this activity again, and onCreate reads these two extras
        // to restore the memo's text and color.
        notification.contentIntent = notiIntent;
        // set vibrate - default
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // From API 26 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists with this id does not add a second one, so
            // running this on every notification is harmless.
            nm.createNotificationChannel(new NotificationChannel("memo", getString(R.string.memo_channel), NotificationManager.IMPORTANCE_MIN));
            // recoverBuilder turns the legacy Notification, with its flags, views and intents,
            // back into a builder so the channel id can be attached before it is posted.
            notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("memo").build();
        }
        // set noti
        nm.notify(name, notification);
    }


    /**
     * set cancel action in notification
     */
    private void attachCancelAction(RemoteViews rv, int name) {
        // This is a broadcast action matched by name, kept to this app so the manifest receiver
        // gets it. The receiver reads "notiID" to find the notification to cancel.
        Intent active = new Intent("MemoNotiAction1");
        active.setPackage(getPackageName());
        active.putExtra("notiID", name);

        Random rand = new Random();
        int requestCode = rand.nextInt(4596);
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                requestCode, active, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The PendingIntent is bound only to the cancel view inside the custom layout, so the rest
        // of the notification still opens the memo.
        rv.setOnClickPendingIntent(R.id.noti_cancel, actionPendingIntent);
    }

    /**
     * find all view
     */
    private void bindViews() {
        mainView = (LinearLayout) findViewById(R.id.mainView);
        listContainer = (LinearLayout) findViewById(R.id.main_child_View);
        memoText = (EditText) findViewById(R.id.memoText);

        addNotiButton = (ImageButton) findViewById(R.id.bt_add_noti);
        addWindowButton = (ImageButton) findViewById(R.id.bt_add_windows);
        saveButton = (ImageButton) findViewById(R.id.bt_save);
        copyButton = (ImageButton) findViewById(R.id.bt_copy);
        pasteButton = (ImageButton) findViewById(R.id.bt_paste);
        colorButton = (ImageButton) findViewById(R.id.bt_color);
        removeTextButton = (ImageButton) findViewById(R.id.bt_remove_text);

        // show intent data
        memoText.setText(memoContent);
        mainView.setBackgroundColor(memoColor);

        // memos must already be loaded here, which is why onCreate calls loadMemos before
        // bindViews.
        renderMemoList();
        // Runs after the intent color is applied so the icons match a white or colored starting
        // background.
        updateIconColors();
    }

    /**
     * update icon colors for the current memo color
     */
    private void updateIconColors() {
        // Only an exact white background gets gray icons, since white icons would not show on it;
        // every other color gets white icons.
        if(memoColor == Color.WHITE) {
            Drawable icon;
            icon = getResources().getDrawable(R.drawable.ic_event_note_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            addNotiButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_fullscreen_exit_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            addWindowButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_content_paste_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_content_copy_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_color_lens_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            colorButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_save_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_delete_white_48dp);
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            removeTextButton.setImageDrawable(icon);
        } else {
            Drawable icon;
            icon = getResources().getDrawable(R.drawable.ic_event_note_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            addNotiButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_fullscreen_exit_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            addWindowButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_content_paste_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            pasteButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_content_copy_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            copyButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_color_lens_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            colorButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_save_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            saveButton.setImageDrawable(icon);

            icon = getResources().getDrawable(R.drawable.ic_delete_white_48dp);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            removeTextButton.setImageDrawable(icon);
        }
    }

    /**
     * show memo list
     */
    private void renderMemoList() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(MemoItem mi : memos) {
            // Each memo gets its own inflated row holding a text view and a remove icon, appended
            // to listContainer at the end of the loop.
            RelativeLayout wrapper = (RelativeLayout) inflater.inflate(R.layout.memo_list_item, null);
            TextView view = (TextView) wrapper.findViewById(R.id.textItem);

            view.setBackgroundColor(mi.color);

            // The tag is built before the token decoding further down, so it holds the stored
            // text; for text "hi" and color -1 it is "hi     @@ -1", which the click handler
            // splits back into "hi" and "-1".
            view.setTag(mi.text + "     @@ " + mi.color);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = v.getTag().toString();
                    memoContent = data.split("     @@ ")[0];
                    memoColor = Integer.parseInt(data.split("     @@ ")[1]);

                    // The tag text still holds the stored tokens, so they are turned back into
                    // quotes and semicolons before it is shown for editing.
                    memoContent = memoContent.replace(IntentExtras.SINGLE_QUOTE_TOKEN, "'");
                    memoContent = memoContent.replace(IntentExtras.DOUBLE_QUOTE_TOKEN, "\"");
                    memoContent = memoContent.replace(IntentExtras.SEMICOLON_TOKEN, ";");

                    memoText.setText(memoContent);
                    mainView.setBackgroundColor(memoColor);

                    updateIconColors();
                }
            });

            ImageView imageView = (ImageView) wrapper.findViewById(R.id.bt_item_remove);
            // The store id is kept on the icon so the shared listener style can pass it to
            // deleteMemo without keeping a reference to the item.
            imageView.setTag(mi.id);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMemo((Integer) v.getTag());
                }
            });
            // -1 is the int value of white, so white rows get a gray delete icon and colored rows
            // a white one, as in updateIconColors.
            if(mi.color == -1) {
                // mutate() gives this row its own drawable state, so the color filter does not
                // spread to other users of the same icon.
                Drawable icon = getResources().getDrawable(R.drawable.ic_delete_white_48dp).mutate();
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                imageView.setImageDrawable(icon);
            } else {
                Drawable icon = getResources().getDrawable(R.drawable.ic_delete_white_48dp).mutate();
                icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                imageView.setImageDrawable(icon);
            }

            // This changes the item in the memos list, which is what lets saveMemo compare the
            // list's text with the plain text in the edit field.
            mi.text = mi.text.replace(IntentExtras.SINGLE_QUOTE_TOKEN, "'");
            mi.text = mi.text.replace(IntentExtras.DOUBLE_QUOTE_TOKEN, "\"");
            mi.text = mi.text.replace(IntentExtras.SEMICOLON_TOKEN, ";");

            view.setText(mi.text);

            listContainer.addView(wrapper);
        }
    }

    /**
     * set all listeners
     */
    private void setListeners() {
        addNotiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memoText.getText().length() > 0) {
                    // The memo is saved before the notification is built, and the notification
                    // gets a random id from 0 to 4595 with the field's current text and color.
                    saveMemo();
                    showNotification(new Random().nextInt(4596),
                            memoText.getText().toString(), memoColor);
                }  else {
                    Toast.makeText(getApplicationContext(), "no content.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        addWindowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and color are written to preferences before the memo is saved and the
                // activity finishes; the service itself starts 150 ms later from the posted
                // handler.
                openFloatingWindow();
                if(memoText.getText().length() > 0)
                    saveMemo();
                finish();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memoText.getText().length() > 0) {
                    saveMemo();
                } else {
                    Toast.makeText(getApplicationContext(), "no content.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(memoText.getText().length() > 0) {
                    ClipboardHelper.copyToClipboard(getApplicationContext(), ClipboardHelper.getText(memoText));
                    Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "no content.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pasteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes null as the third argument; the pasted text goes into memoText.
                ClipboardHelper.pasteFromClipboard(getApplicationContext(), memoText, null);
            }
        });

        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog();
            }
        });

        removeTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the edit field; stored memos and the list are left unchanged.
                memoText.setText("");
            }
        });
    }

    /**
     * save memo
     */
    private void saveMemo() {
        // The raw text is stored in preferences before the token encoding below, so that copy
        // keeps its quotes and semicolons.
        ClipboardHelper.putStringPreference(getApplicationContext(),
                IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_TEXT, memoText.getText().toString());

        // remove same text
        for(MemoItem mi : memos) {
            // Items in memos hold decoded text after rendering, so a memo with the same visible
            // text and color is found and deleted, and re-saving moves it rather than duplicating
            // it; only the first match is removed.
            if(mi.text.equals(memoText.getText().toString())
                    && mi.color == memoColor) {
                store.deleteMemo(mi.id);
                break;
            }
        }

        MemoItem mi = new MemoItem();
        mi.text = memoText.getText().toString();
        // Quotes and semicolons are stored as tokens, and renderMemoList and the row click handler
        // reverse this same mapping.
        mi.text = mi.text.replace("'", IntentExtras.SINGLE_QUOTE_TOKEN);
        mi.text = mi.text.replace("\"", IntentExtras.DOUBLE_QUOTE_TOKEN);
        mi.text = mi.text.replace(";", IntentExtras.SEMICOLON_TOKEN);
        mi.color = memoColor;
        store.addMemo(mi);
        // The list is cleared, reloaded and re-rendered so the rows show the store's state after
        // the delete and add.
        listContainer.removeAllViews();
        loadMemos();
        renderMemoList();
    }

    /**
     * open floating window
     */
    private void openFloatingWindow() {
        // Both values go to the same preferences file, and both are written before the service
        // start is posted.
        ClipboardHelper.putIntPreference(getApplicationContext(),
                IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_COLOR, memoColor);
        ClipboardHelper.putStringPreference(getApplicationContext(),
                IntentExtras.MEMO_PREFS, IntentExtras.MEMO_PREF_TEXT, memoText.getText().toString());

        Handler handler = new Handler();
        // The Handler is bound to the main thread's looper, so startService runs there after 150
        // ms, by which time the click handler has already called finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(getApplicationContext(), PieMemoService.class));
            }
        }, 150);
    }

    /**
     * show dialog
     */
    private void showColorDialog() {
        // A new dialog is built each time, so its background tint below always reflects the memo
        // color at the moment of opening.
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        colorDialog.setContentView(R.layout.color_view);

        // This local mainView is the dialog's container and shadows the activity's field of the
        // same name.
        LinearLayout mainView = (LinearLayout) colorDialog.findViewById(R.id.color_main);

        ImageButton white = (ImageButton) colorDialog.findViewById(R.id.bt_white);
        ImageButton red = (ImageButton) colorDialog.findViewById(R.id.bt_red);
        ImageButton orange = (ImageButton) colorDialog.findViewById(R.id.bt_orange);
        ImageButton yellow = (ImageButton) colorDialog.findViewById(R.id.bt_yellow);
        ImageButton gray = (ImageButton) colorDialog.findViewById(R.id.bt_gray);
        ImageButton sky = (ImageButton) colorDialog.findViewById(R.id.bt_sky);
        ImageButton bluer = (ImageButton) colorDialog.findViewById(R.id.bt_bluer);
        ImageButton green = (ImageButton) colorDialog.findViewById(R.id.bt_green);

        // MULTIPLY tints the dialog's existing background with the memo color; a white memo (-1)
        // leaves it unchanged.
        mainView.getBackground().setColorFilter(memoColor, PorterDuff.Mode.MULTIPLY);

        white.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each color button passes fixed RGB values to setMemoColor, which repaints the
                // screen and icons, and then closes the dialog.
                setMemoColor(255, 255, 255);
                colorDialog.dismiss();
            }
        });
        red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(245, 100, 71);
                colorDialog.dismiss();
            }
        });
        orange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(255, 186, 36);
                colorDialog.dismiss();
            }
        });
        yellow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(237, 237, 36);
                colorDialog.dismiss();
            }
        });
        gray.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(181, 196, 196);
                colorDialog.dismiss();
            }
        });
        sky.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(103, 204, 219);
                colorDialog.dismiss();
            }
        });
        bluer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(118, 219, 186);
                colorDialog.dismiss();
            }
        });
        green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMemoColor(187, 227, 54);
                colorDialog.dismiss();
            }
        });

        colorDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("SimpleMemo", "onCreate");
        setContentView(R.layout.memo_view);
        // The store must exist before loadMemos, and the intent extras must be read before
        // bindViews shows them.
        store = new MemoStore(this);

        // With no text extra this is null, which the EditText shows as empty text.
        memoContent = getIntent().getStringExtra(IntentExtras.EXTRA_MEMO_TEXT);
        memoColor = getIntent().getIntExtra(IntentExtras.EXTRA_MEMO_COLOR, -1);

        loadMemos();
        bindViews();
        // Listeners are attached last because the button fields are null until bindViews has found
        // them.
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes false for the memo field when the screen is paused.
        ClipboardHelper.setKeyboardVisible(getApplicationContext(), memoText, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false again on resume, so the screen does not open with the keyboard requested
        // through this helper.
        ClipboardHelper.setKeyboardVisible(getApplicationContext(), memoText, false);
    }
}
