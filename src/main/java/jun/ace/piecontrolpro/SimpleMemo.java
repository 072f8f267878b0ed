/*
 * Shows a memo editor whose background color, text and icon tints follow the current color,
 * together with a list of saved memos read from MemoStore. Launch extras supply the starting text
 * and color, which is white by default. onCreate loads the stored memos before building the views
 * because refreshList walks that list. Saving, removing and recoloring rebuild the list the same
 * way: clear childLayout, reload from the store, then re-inflate every row. Memo text is stored
 * with quotes and semicolons replaced by tokens and turned back on display, and a memo can be
 * pinned as a notification that cannot be swiped away and that reopens this screen with the same
 * text and color.
 */
package jun.ace.piecontrolpro;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import jun.ace.piecontrol.R;
import jun.ace.util.AppHelper;
import jun.ace.util.EditTextHelper;
import jun.ace.util.MemoItem;
import jun.ace.util.MemoStore;

public class SimpleMemo extends Activity {

	/**
	 * [멤버 변수 부분]
	 */
	private ImageButton addNotiButton;
	private ImageButton addWindowsButton;
	private ImageButton saveButton;
	private ImageButton copyButton;
	private ImageButton pasteButton;
	private ImageButton colorButton;
	private ImageButton removeTextButton;
	EditText memoText;
	LinearLayout mainLayout;
	private LinearLayout childLayout;

	/**
	 * Current background color as ARGB. It is compared exactly with Color.WHITE to choose gray or
	 * white icons, and it is saved with each memo and in prefs.
	 */
	int color;
	String initialText;
	Dialog dialog;
	/**
	 * Raw list of MemoItem taken from MemoStore; refreshList decodes each item's text in place, so
	 * after a refresh it holds display text, not the stored form.
	 */
	private ArrayList memos;
	private MemoStore memoStore;

	/**
	 * [메모 데이터 부분]
	 */
	private void loadMemos() {
		memos = memoStore.getAllMemos();
	}

	final void removeMemo(int id) {
		memoStore.deleteMemo(id);
		// refreshList only appends rows, so the old rows must be cleared first or every memo would
		// appear twice.
		childLayout.removeAllViews();
		loadMemos();
		refreshList();
	}

	/**
	 * [시각적 구성요소 부분]
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation" })
	final void applyColor(int r, int g, int b) {
		// Alpha is fixed at 255; for example applyColor(255, 255, 255) yields Color.WHITE, so
		// updateIconColors then switches the toolbar icons to gray.
		color = Color.argb(255, r, g, b);
		mainLayout.setBackgroundColor(color);
		updateIconColors();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	final void showNotification(int notiId, String text, int color) {

		// 기본 설정
		long when = System.currentTimeMillis();
		Notification noti = new Notification(R.drawable.ic_memo_noti,
				text, when);
		noti.flags |= Notification.FLAG_NO_CLEAR; // 사용자가 삭제할 수 없다.
		
		// Notification.priority exists only from API 16, hence the version check.
		if(Build.VERSION.SDK_INT>15)
			noti.priority = Notification.PRIORITY_MIN;

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 노티 바 설정
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.memo_noti_view);
		// Tints the root of the custom layout with the memo color by invoking setBackgroundColor
		// through RemoteViews.
		remoteViews.setInt(R.id.noti_mainView, "setBackgroundColor",
				(color)); 
		remoteViews.setTextViewText(R.id.textView, text);
		noti.contentView = remoteViews;
		// Wires the layout's cancel button to a broadcast carrying notiId, which NotiBroadCast
		// uses to cancel this same notification.
		setNotiCancelAction(remoteViews, notiId);

		// Intent 설정
		Intent intent = new Intent(SimpleMemo.this, SimpleMemo.class);
		// Tapping the notification reopens this activity with the memo text and color, which
		// onCreate reads back as its initial state.
		intent.putExtra(AppConstants.EXTRA_MEMO_TEXT, text);
		intent.putExtra(AppConstants.EXTRA_MEMO_COLOR, color);

		Random rand = new Random();
		// The request code is random in 0..4595; with FLAG_UPDATE_CURRENT, a PendingIntent that
		// lands on a code already in use has its extras replaced.
		int requestCode = rand.nextInt(4596);
		PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		noti.contentIntent = contentIntent;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		// From API 26 a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("memo", getString(R.string.memo_channel), NotificationManager.IMPORTANCE_MIN));
			// recoverBuilder turns the legacy Notification into a Builder so the channel id can be
			// set; re-creating an existing channel id does not add a second channel.
			noti = Notification.Builder.recoverBuilder(this, noti).setChannelId("memo").build();
		}
		// Posting again with the same notiId replaces that notification.
		notificationManager.notify(notiId, noti);
	}

	private void setNotiCancelAction(RemoteViews view, int notiId) {

		// Broadcast action "MemoNotiAction1" with extra "notiID", kept to this app so the manifest
		// receiver gets it. NotiBroadCast reads that key to cancel the notification.
		Intent intent = new Intent("MemoNotiAction1");
		intent.setPackage(getPackageName());
		intent.putExtra("notiID", notiId);
		Random rand = new Random();
		int requestCode = rand.nextInt(4596);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(R.id.noti_cancel, pendingIntent);

	}

	/**
	 * Must run after setContentView and loadMemos, because the lookups need the inflated layout
	 * and refreshList iterates memos.
	 */
	private void initViews() {
		// 가공전 변수
		mainLayout = (LinearLayout) findViewById(R.id.mainView);
		childLayout = (LinearLayout) findViewById(R.id.main_child_View);
		memoText = (EditText) findViewById(R.id.memoText);

		addNotiButton = (ImageButton) findViewById(R.id.bt_add_noti);
		addWindowsButton = (ImageButton) findViewById(R.id.bt_add_windows);
		saveButton = (ImageButton) findViewById(R.id.bt_save);
		copyButton = (ImageButton) findViewById(R.id.bt_copy);
		pasteButton = (ImageButton) findViewById(R.id.bt_paste);
		colorButton = (ImageButton) findViewById(R.id.bt_color);
		removeTextButton = (ImageButton) findViewById(R.id.bt_remove_text);

		// 가공후 변수
		memoText.setText(initialText);
		mainLayout.setBackgroundColor(color);
		refreshList();
		updateIconColors();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	final void updateIconColors() {
		// Exact ARGB match only, so a near-white such as argb(255, 254, 255, 255) gets white
		// icons. Each of the seven icons is reloaded from resources before it is tinted.
		if (color == Color.WHITE) {
			Drawable addNotiIcon = getResources().getDrawable(R.drawable.ic_add_noti);
			addNotiIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			addNotiButton.setImageDrawable(addNotiIcon);

			Drawable addWindowsIcon = getResources().getDrawable(R.drawable.ic_add_windows);
			addWindowsIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			addWindowsButton.setImageDrawable(addWindowsIcon);

			Drawable pasteIcon = getResources().getDrawable(
					R.drawable.ic_content_paste);
			pasteIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			pasteButton.setImageDrawable(pasteIcon);

			Drawable copyIcon = getResources().getDrawable(R.drawable.ic_content_copy);
			copyIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			copyButton.setImageDrawable(copyIcon);

			Drawable colorIcon = getResources().getDrawable(R.drawable.ic_colorpicker);
			colorIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			colorButton.setImageDrawable(colorIcon);

			Drawable saveIcon = getResources().getDrawable(R.drawable.ic_memo_save);
			saveIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			saveButton.setImageDrawable(saveIcon);
			
			Drawable removeTextIcon = getResources().getDrawable(R.drawable.ic_remove_text);
			removeTextIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
			removeTextButton.setImageDrawable(removeTextIcon);

		} else {
			Drawable addNotiIcon = getResources().getDrawable(R.drawable.ic_add_noti);
			addNotiIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			addNotiButton.setImageDrawable(addNotiIcon);

			Drawable addWindowsIcon = getResources().getDrawable(R.drawable.ic_add_windows);
			addWindowsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			addWindowsButton.setImageDrawable(addWindowsIcon);

			Drawable pasteIcon = getResources().getDrawable(
					R.drawable.ic_content_paste);
			pasteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			pasteButton.setImageDrawable(pasteIcon);

			Drawable copyIcon = getResources().getDrawable(R.drawable.ic_content_copy);
			copyIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			copyButton.setImageDrawable(copyIcon);

			Drawable colorIcon = getResources().getDrawable(R.drawable.ic_colorpicker);
			colorIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			colorButton.setImageDrawable(colorIcon);

			Drawable saveIcon = getResources().getDrawable(R.drawable.ic_memo_save);
			saveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			saveButton.setImageDrawable(saveIcon);
			
			Drawable removeTextIcon = getResources().getDrawable(R.drawable.ic_remove_text);
			removeTextIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			removeTextButton.setImageDrawable(removeTextIcon);
		}
	}

	/**
	 * Appends one inflated row per memo to childLayout without clearing it, so any caller that
	 * rebuilds must call removeAllViews first.
	 */
	private void refreshList() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Iterator iterator = memos.iterator();
		while (iterator.hasNext()) {
			MemoItem item = (MemoItem) iterator.next();

			RelativeLayout container = (RelativeLayout) inflater.inflate(
					R.layout.memo_list_item, null);

			// 메모 부분 설정
			TextView memo_title = (TextView) container
					.findViewById(R.id.textItem);
			memo_title.setBackgroundColor(item.color);
			// The tag joins the text and the color with a fixed separator. It is set before the
			// decoding below, so it carries the stored, still-encoded text.
			memo_title.setTag(item.text + "     @@ "
					+ item.color);
			memo_title.setOnClickListener(new MemoItemClickListener(this));

			// 리스트 아이템 지우기 버튼 설정
			ImageButton memo_remove = (ImageButton) container
					.findViewById(R.id.bt_item_remove);
			// The remove button carries the memo's store id.
			memo_remove.setTag(item.id);
			memo_remove.setOnClickListener(new MemoRemoveClickListener(this));
			// White rows get a gray remove icon; every other color gets a white one.
			if (item.color == Color.WHITE) {
				Drawable d = getResources().getDrawable(
						R.drawable.ic_listitem_remove2);
				d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
				memo_remove.setImageDrawable(d);
			} else {
				Drawable d = getResources().getDrawable(
						R.drawable.ic_listitem_remove);
				d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				memo_remove.setImageDrawable(d);
			}

			// 저장용 토큰을 원래 문자로 되돌린다.
			item.text = item.text.replace(AppConstants.QUOTE_TOKEN, "'");
			item.text = item.text.replace(AppConstants.DQUOTE_TOKEN, "\"");
			item.text = item.text
					.replace(AppConstants.SEMICOLON_TOKEN, ";");

			// The decoded text is written back into the cached MemoItem, which saveMemo later
			// compares with the editor text.
			memo_title.setText(item.text);
			childLayout.addView(container);
		}
	}

	/**
	 * Function binding event-listeners between uiElements
	 */
	private void bindListeners() {
		addNotiButton.setOnClickListener(new AddNotiClickListener(this));
		addWindowsButton.setOnClickListener(new AddWindowsClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		copyButton.setOnClickListener(new CopyClickListener(this));
		pasteButton.setOnClickListener(new PasteClickListener(this));
		colorButton.setOnClickListener(new ColorClickListener(this));
		removeTextButton.setOnClickListener(new RemoveTextClickListener(this));
	}

	final void saveMemo() {

		// Only the text goes to prefs here; saveAndClose writes the color as well.
		AppHelper.putString(getApplicationContext(), AppConstants.PREF_FILE,
				AppConstants.PREF_TEXT, memoText.getText().toString());

		Iterator iterator = memos.iterator();
		while (iterator.hasNext()) {
			MemoItem item = (MemoItem) iterator.next();
			// Compares against cached items whose text refreshList has already decoded. A memo
			// with the same text and color is therefore deleted and re-added below instead of
			// being duplicated, and only the first match is removed.
			if (item.text.equals(memoText.getText().toString())
					&& item.color == color) {
				memoStore.deleteMemo(item.id);
				break;
			}

		}

		// 저장 전에 특수문자를 토큰으로 바꾼다.
		MemoItem memoItem = new MemoItem();
		// Encodes before storing; for example, the text it's; becomes it, QUOTE_TOKEN, s,
		// SEMICOLON_TOKEN.
		memoItem.text = memoText.getText().toString();
		memoItem.text = memoItem.text.replace("'",
				AppConstants.QUOTE_TOKEN);
		memoItem.text = memoItem.text.replace("\"",
				AppConstants.DQUOTE_TOKEN);
		memoItem.text = memoItem.text
				.replace(";", AppConstants.SEMICOLON_TOKEN);
		memoItem.color = color;
		memoStore.addMemo(memoItem);
		// Same rebuild as in removeMemo: clear the rows, reload so the new item and its id appear,
		// then re-inflate.
		childLayout.removeAllViews();
		loadMemos();
		refreshList();
	}

	/**
	 * Color and text are written to prefs, and the remaining work runs 150 ms later via
	 * FinishTask.
	 */
	final void saveAndClose() {
		AppHelper.putInt(getApplicationContext(), AppConstants.PREF_FILE,
				AppConstants.PREF_COLOR, color);
		AppHelper.putString(getApplicationContext(), AppConstants.PREF_FILE,
				AppConstants.PREF_TEXT, memoText.getText().toString());
		// The Handler is bound to the calling thread's looper, which is the main thread when this
		// runs from a click.
		new Handler().postDelayed(new FinishTask(this), 150);
	}

	final void showColorDialog() {

		// A new Dialog is built on each call and kept in the package-visible dialog field.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.color_view);

		LinearLayout mainView = (LinearLayout) dialog
				.findViewById(R.id.color_main);

		ImageButton bt_white = (ImageButton) dialog.findViewById(R.id.bt_white);
		ImageButton bt_red = (ImageButton) dialog.findViewById(R.id.bt_red);
		ImageButton bt_orange = (ImageButton) dialog
				.findViewById(R.id.bt_orange);
		ImageButton bt_yellow = (ImageButton) dialog
				.findViewById(R.id.bt_yellow);
		ImageButton bt_gray = (ImageButton) dialog.findViewById(R.id.bt_gray);
		ImageButton bt_sky = (ImageButton) dialog.findViewById(R.id.bt_sky);
		ImageButton bt_blue = (ImageButton) dialog.findViewById(R.id.bt_bluer);
		ImageButton bt_green = (ImageButton) dialog.findViewById(R.id.bt_green);

		// MULTIPLY tints the dialog background with the current color; with white, where every
		// channel is 255, it stays unchanged.
		mainView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		bt_white.setOnClickListener(new WhiteColorListener(this));
		bt_red.setOnClickListener(new RedColorListener(this));
		bt_orange.setOnClickListener(new OrangeColorListener(this));
		bt_yellow.setOnClickListener(new YellowColorListener(this));
		bt_gray.setOnClickListener(new GrayColorListener(this));
		bt_sky.setOnClickListener(new SkyColorListener(this));
		bt_blue.setOnClickListener(new BlueColorListener(this));
		bt_green.setOnClickListener(new GreenColorListener(this));

		dialog.show();

	}

	/**
	 * [제어 로직 영역]
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("SimpleMemo", "onCreate");
		setContentView(R.layout.memo_view);
		// The store must exist before loadMemos, and both extras must be read before initViews,
		// which displays them.
		memoStore = new MemoStore(this);
		initialText = this.getIntent().getStringExtra(
				AppConstants.EXTRA_MEMO_TEXT);
		// Without a color extra the memo starts white, which also selects gray icons.
		color = this.getIntent().getIntExtra(AppConstants.EXTRA_MEMO_COLOR,
				Color.WHITE);
		loadMemos();
		initViews();
		bindListeners();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Each attach in onResume is matched by this detach on the shared EditTextHelper instance.
		EditTextHelper.getInstance(getApplicationContext())
				.detach(memoText);
	}

	@Override
	public void onResume() {
		super.onResume();
		EditTextHelper.getInstance(getApplicationContext())
				.attach(memoText);
		
	}
}
