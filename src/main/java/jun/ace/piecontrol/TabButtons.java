/*
 * Lets the user assign an app, tool or setting entry to five short-press buttons (first, second,
 * third, fourth, box) and their five long-press partners. Each assignment is shown as a preference
 * whose title and icon are read from stored per-key "appname" and "image_data" values. onCreate
 * loads the ten preferences and gives each a click listener plus one shared change listener.
 * showSelectionDialog builds a three-tab picker for whatever key selectedKey holds, and
 * updateButton redraws just the preference matching that key. pickImage and onActivityResult load
 * a cropped picture into the dialog's userIcon, and the ad view is started, stopped and destroyed
 * with the lifecycle only when AppPrefs.isPro is false.
 */
package jun.ace.piecontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;

import jun.ace.prefs.AppList;
import jun.ace.prefs.AppListAdapter;
import jun.ace.prefs.AppPrefs;
import jun.ace.prefs.ViewCleaner;

@SuppressLint("NewApi")
public class TabButtons extends PreferenceActivity {
	/**
	 * Application context, stored by initPreferences and later passed to AppList.getInstance when
	 * the picker lists are built.
	 */
	Context context;
	/**
	 * Short-press preferences, found by the keys "first", "second", "third", "fourth" and "box" in
	 * the init methods.
	 */
	Preference firstPreference;
	Preference secondPreference;
	Preference thirdPreference;
	Preference fourthPreference;
	Preference boxPreference;
	/**
	 * Long-press partners of the short-press preferences, found by the same keys with "long"
	 * appended, e.g. "firstlong".
	 */
	Preference firstLongPreference;
	Preference secondLongPreference;
	Preference thirdLongPreference;
	Preference fourthLongPreference;
	Preference boxLongPreference;
	/**
	 * Key of the preference being edited; updateButton, showSelectionDialog and loadRawButtonIcon
	 * all branch or read storage on it.
	 */
	String selectedKey;
	/**
	 * Last picker dialog created by showSelectionDialog.
	 */
	AlertDialog dialog;
	/**
	 * Icon button inside the current picker dialog; onActivityResult writes the picked image here,
	 * so a dialog must have been shown first.
	 */
	ImageButton userIcon;
	/**
	 * Unscaled picked image; showSelectionDialog resets it to null each time a dialog opens.
	 */
	Drawable userIconDrawable;
	/**
	 * A single listener instance shared by all ten preferences.
	 */
	Preference.OnPreferenceChangeListener changeListener = new ButtonChangeListener(
			this);
	Handler refreshHandler = new IconHandler(this);
	Handler updateHandler = new UpdateHandler(this);
	/**
	 * Stored "appname" of selectedKey, captured when the picker opens.
	 */
	String appName;
	/**
	 * Reset to 0 on every call to showSelectionDialog.
	 */
	int selectedIndex = 0;
	/**
	 * True when selectedKey contains "long": "secondlong" gives true, "second" gives false.
	 */
	boolean longPressMode;
	int state = 0;
	/**
	 * ADMob ad view
	 */
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without pro, the ad layout becomes the content view before the preferences are added, so
		// the preference list is placed into that layout; initAdView must come after
		// setContentView so findViewById can see the AdView.
		if (!AppPrefs.isPro) {
			// initialize AD
			this.setContentView(R.layout.admob_view);
			initAdView();
		}
		// initPreferences has to run after the XML is loaded, because findPreference returns null
		// for keys not yet in the hierarchy.
		this.addPreferencesFromResource(R.xml.setting_buttons);
		initPreferences();
	}

	@Override
	protected void onDestroy() {
		// adView is only assigned when not pro, so every ad call is guarded by the same flag.
		if (!AppPrefs.isPro) {
			adView.destroy();
		}
		//release resource
		ViewCleaner.cleanUp(getWindow().getDecorView());
		// Asks for a garbage collection once the view tree has been cleaned up, before the
		// activity finishes destroying.
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (!AppPrefs.isPro) {
			adView.stopLoading();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (!AppPrefs.isPro) {
			// A fresh ad request on every resume pairs with stopLoading in onPause.
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
		super.onResume();
	}

	/**
	 * initialize AD
	 */
	private void initAdView() {
		adView = (AdView) this.findViewById(R.id.ADMobAD);
	}
	
	/**
	 *  change the visibility state of a view with animation
	 */
	void animateVisibility(View view, boolean visibility) {
		// Showing plays the from_left animation; hiding switches to GONE at once with no
		// animation.
		Animation anim;
		if (visibility) {
			view.setVisibility(View.VISIBLE);
			anim = AppPrefs.loadAnimation(this.getApplicationContext(),
					R.anim.from_left);
			view.setAnimation(anim);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * scale icon to the configured icon size
	 */
	private Drawable scaleIcon(Drawable inputDrawable) {
		// The same size is used for width and height, so the result is always square whatever the
		// input's aspect ratio.
		int size = AppPrefs.scaleSize(this.getApplicationContext(),
				this.getResources().getDimension(R.dimen.qc_icon_size));
		// The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException
		// here.
		Bitmap bitmap = ((BitmapDrawable) inputDrawable).getBitmap();
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		return new BitmapDrawable(newBitmap);
	}

	/**
	 * load from stored image_data
	 */
	private Drawable loadButtonIcon(String name) {
		// Three outcomes: stored data equal to the button_disabled string gives the colorback
		// drawable with no filter; an empty string gives null, so the preference shows no icon;
		// anything else is Base64-decoded into a bitmap and given a translucent grey overlay (argb
		// 100,100,100,100).
		Drawable drawable = null;
		Bitmap bitmap;
		String imageData = AppPrefs.readString(getApplicationContext(), name,
				"image_data");
		// smear if button disabled
		if (imageData
				.equals(getResources().getString(R.string.button_disabled))) {
			drawable = this.getResources().getDrawable(R.drawable.colorback);
		}
		// normal condition
		else {
			if (!imageData.equalsIgnoreCase("")) {
				// Base64.decode throws IllegalArgumentException on malformed input, and
				// decodeByteArray returns null for bytes that are not an image.
				byte[] buffer = Base64.decode(imageData, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				drawable = new BitmapDrawable(bitmap);
			}
			if (drawable != null) {
				drawable.setColorFilter(Color.argb(100, 100, 100, 100),
						PorterDuff.Mode.OVERLAY);
			}
		}
		return drawable;
	}

	/**
	 * Scales and tints the new icon, then updates only the preference whose key equals
	 * selectedKey. For a short-press key it also resyncs the long-press partner: if appname is the
	 * disabled marker, the partner is disabled and retitled; otherwise it is re-enabled with its
	 * stored name and icon. Example: selectedKey "third" with a normal app name sets
	 * thirdPreference and restores thirdLongPreference from "thirdlong". A long-press key updates
	 * only itself, and a key matching none, such as "start", changes nothing.
	 */
	void updateButton(String appname, Drawable icon) {
		// icon must be a BitmapDrawable because scaleIcon casts it.
		icon = this.scaleIcon(icon);
		icon.setColorFilter(Color.argb(100, 100, 100, 100),
				PorterDuff.Mode.OVERLAY);
		if (firstPreference.getKey().equals(selectedKey)) {
			firstPreference.setTitle(appname);
			firstPreference.setIcon(icon);
			if (appname.equals(this.getResources().getString(
					R.string.button_disabled))) {
				firstLongPreference.setEnabled(false);
				firstLongPreference.setTitle(this.getResources().getString(
						R.string.button_dis_longclicktitle));
			} else {
				// The title is re-read from storage because disabling earlier overwrote it with
				// the button_dis_longclicktitle text.
				firstLongPreference.setEnabled(true);
				firstLongPreference.setTitle(AppPrefs.readString(
						getApplicationContext(), "firstlong", "appname"));
				firstLongPreference.setIcon(this.loadButtonIcon(firstLongPreference
						.getKey()));
			}
		} else if (secondPreference.getKey().equals(selectedKey)) {
			secondPreference.setTitle(appname);
			secondPreference.setIcon(icon);
			if (appname.equals(this.getResources().getString(
					R.string.button_disabled))) {
				secondLongPreference.setEnabled(false);
				secondLongPreference.setTitle(this.getResources().getString(
						R.string.button_dis_longclicktitle));
			} else {
				secondLongPreference.setEnabled(true);
				secondLongPreference.setTitle(AppPrefs.readString(getApplicationContext(), "secondlong","appname"));
				secondLongPreference.setIcon(this.loadButtonIcon(secondLongPreference.getKey()));
			}
		} else if (thirdPreference.getKey().equals(selectedKey)) {
			thirdPreference.setTitle(appname);
			thirdPreference.setIcon(icon);
			if (appname.equals(this.getResources().getString(
					R.string.button_disabled))) {
				thirdLongPreference.setEnabled(false);
				thirdLongPreference.setTitle(this.getResources().getString(
						R.string.button_dis_longclicktitle));
			} else {
				thirdLongPreference.setEnabled(true);
				thirdLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
						"thirdlong", "appname"));
				thirdLongPreference.setIcon(this.loadButtonIcon(thirdLongPreference.getKey()));
			}
		} else if (fourthPreference.getKey().equals(selectedKey)) {
			fourthPreference.setTitle(appname);
			fourthPreference.setIcon(icon);
			if (appname.equals(this.getResources().getString(
					R.string.button_disabled))) {
				fourthLongPreference.setEnabled(false);
				fourthLongPreference.setTitle(this.getResources().getString(
						R.string.button_dis_longclicktitle));
			} else {
				fourthLongPreference.setEnabled(true);
				fourthLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
						"fourthlong", "appname"));
				fourthLongPreference.setIcon(this.loadButtonIcon(fourthLongPreference.getKey()));
			}
		} else if (boxPreference.getKey().equals(selectedKey)) {
			boxPreference.setTitle(appname);
			boxPreference.setIcon(icon);
			if (appname.equals(this.getResources().getString(
					R.string.button_disabled))) {
				boxLongPreference.setEnabled(false);
				boxLongPreference.setTitle(this.getResources().getString(
						R.string.button_dis_longclicktitle));
			} else {
				boxLongPreference.setEnabled(true);
				boxLongPreference.setTitle(
						AppPrefs.readString(getApplicationContext(), "boxlong", "appname"));
				boxLongPreference.setIcon(this.loadButtonIcon(boxLongPreference
						.getKey()));
			}
		} else if (firstLongPreference.getKey().equals(selectedKey)) {
			firstLongPreference.setTitle(appname);
			firstLongPreference.setIcon(icon);
		} else if (secondLongPreference.getKey().equals(selectedKey)) {
			secondLongPreference.setTitle(appname);
			secondLongPreference.setIcon(icon);
		} else if (thirdLongPreference.getKey().equals(selectedKey)) {
			thirdLongPreference.setTitle(appname);
			thirdLongPreference.setIcon(icon);
		} else if (fourthLongPreference.getKey().equals(selectedKey)) {
			fourthLongPreference.setTitle(appname);
			fourthLongPreference.setIcon(icon);
		} else if (boxLongPreference.getKey().equals(selectedKey)) {
			boxLongPreference.setTitle(appname);
			boxLongPreference.setIcon(icon);
		}
	}

	/**
	 * load stored user icon, without adding colorized filter
	 */
	private Drawable loadRawButtonIcon(String name) {
		// Same three outcomes as loadButtonIcon but with no overlay filter, so the dialog preview
		// shows the picture's true colours.
		Drawable drawable = null;
		Bitmap bitmap;
		String imageData = AppPrefs.readString(getApplicationContext(), name,
				"image_data");
		// smear if button disabled
		if (imageData
				.equals(getResources().getString(R.string.button_disabled))) {
			drawable = this.getResources().getDrawable(R.drawable.colorback);
		}
		// normal condition
		else {
			if (!imageData.equalsIgnoreCase("")) {
				byte[] buffer = Base64.decode(imageData, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				drawable = new BitmapDrawable(bitmap);
			}
		}
		return drawable;
	}

	private void initPreferences() {
		// context must be set before any picker is opened, since showSelectionDialog hands it to
		// AppList.
		this.context = this.getApplicationContext();
		// "start" equals none of the ten keys, so updateButton changes nothing until another key
		// is assigned.
		selectedKey = "start";
		// All ten fields are filled here before setTitles and setIcons dereference them.
		this.initFirstPreference();
		this.initSecondPreference();
		this.initThirdPreference();
		this.initFourthPreference();
		this.initBoxPreference();
		this.initFirstLongPreference();
		this.initSecondLongPreference();
		this.initThirdLongPreference();
		this.initFourthLongPreference();
		this.initBoxLongPreference();
		this.setTitles();
		// setIcons runs after setTitles because its final step, updateLongPressState, decides by
		// comparing the titles just set.
		this.setIcons();
	}

	/**
	 * Each title is the stored "appname" under the preference's own key.
	 */
	private void setTitles() {
		firstPreference.setTitle(AppPrefs.readString(getApplicationContext(), "first",
				"appname"));
		secondPreference.setTitle(AppPrefs.readString(getApplicationContext(), "second",
				"appname"));
		thirdPreference.setTitle(AppPrefs.readString(getApplicationContext(), "third",
				"appname"));
		fourthPreference.setTitle(AppPrefs.readString(getApplicationContext(), "fourth",
				"appname"));
		boxPreference.setTitle(AppPrefs.readString(getApplicationContext(), "box",
				"appname"));
		firstLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
				"firstlong", "appname"));
		secondLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
				"secondlong", "appname"));
		thirdLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
				"thirdlong", "appname"));
		fourthLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
				"fourthlong", "appname"));
		boxLongPreference.setTitle(AppPrefs.readString(getApplicationContext(),
				"boxlong", "appname"));
	}

	/**
	 * Every icon goes through loadButtonIcon, so stored images appear with the grey overlay and
	 * empty data leaves no icon.
	 */
	private void setIcons() {
		this.firstPreference.setIcon(this.loadButtonIcon(firstPreference.getKey()));
		this.secondPreference.setIcon(this.loadButtonIcon(secondPreference.getKey()));
		this.thirdPreference.setIcon(this.loadButtonIcon(thirdPreference.getKey()));
		this.fourthPreference.setIcon(this.loadButtonIcon(fourthPreference.getKey()));
		this.boxPreference.setIcon(this.loadButtonIcon(boxPreference.getKey()));
		this.firstLongPreference.setIcon(this.loadButtonIcon(firstLongPreference.getKey()));
		this.secondLongPreference.setIcon(this.loadButtonIcon(secondLongPreference.getKey()));
		this.thirdLongPreference.setIcon(this.loadButtonIcon(thirdLongPreference.getKey()));
		this.fourthLongPreference.setIcon(this.loadButtonIcon(fourthLongPreference.getKey()));
		this.boxLongPreference.setIcon(this.loadButtonIcon(boxLongPreference.getKey()));
		// update state
		this.updateLongPressState();
	}

	/**
	 * enable/disabled long press preferences based on the short click
	 * preference
	 */
	private void updateLongPressState() {
		// A short-press title equal to the button_disabled string disables its long-press partner
		// and overwrites that partner's title; otherwise the partner is enabled and keeps the
		// title setTitles gave it. Example: "fourth" titled with the disabled text leaves
		// fourthlong greyed out with the long-click notice.
		if (firstPreference.getTitle().equals(
				this.getResources().getString(R.string.button_disabled))) {
			this.firstLongPreference.setEnabled(false);
			this.firstLongPreference.setTitle(this.getResources().getString(
					R.string.button_dis_longclicktitle));
		} else {
			this.firstLongPreference.setEnabled(true);
		}

		if (secondPreference.getTitle().equals(
				this.getResources().getString(R.string.button_disabled))) {
			this.secondLongPreference.setEnabled(false);
			this.secondLongPreference.setTitle(this.getResources().getString(
					R.string.button_dis_longclicktitle));
		} else {
			this.secondLongPreference.setEnabled(true);
		}

		if (thirdPreference.getTitle().equals(
				this.getResources().getString(R.string.button_disabled))) {
			this.thirdLongPreference.setEnabled(false);
			this.thirdLongPreference.setTitle(this.getResources().getString(
					R.string.button_dis_longclicktitle));
		} else {
			this.thirdLongPreference.setEnabled(true);
		}

		if (fourthPreference.getTitle().equals(
				this.getResources().getString(R.string.button_disabled))) {
			this.fourthLongPreference.setEnabled(false);
			this.fourthLongPreference.setTitle(this.getResources().getString(
					R.string.button_dis_longclicktitle));
		} else {
			this.fourthLongPreference.setEnabled(true);
		}

		if (boxPreference.getTitle().equals(
				this.getResources().getString(R.string.button_disabled))) {
			this.boxLongPreference.setEnabled(false);
			this.boxLongPreference.setTitle(this.getResources().getString(
					R.string.button_dis_longclicktitle));
		} else {
			this.boxLongPreference.setEnabled(true);
		}
	}

	/**
	 * Each init method follows one pattern: look up the key, attach the shared change listener,
	 * attach a click listener built with this activity. A key missing from setting_buttons makes
	 * findPreference return null and the next call throw.
	 */
	private void initFirstPreference() {
		firstPreference = this.findPreference("first");
		firstPreference.setOnPreferenceChangeListener(changeListener);
		firstPreference.setOnPreferenceClickListener(new FirstClickListener(this));
	}

	private void initSecondPreference() {
		secondPreference = this.findPreference("second");
		secondPreference.setOnPreferenceChangeListener(changeListener);
		secondPreference.setOnPreferenceClickListener(new SecondClickListener(this));
	}

	private void initThirdPreference() {
		thirdPreference = this.findPreference("third");
		thirdPreference.setOnPreferenceChangeListener(changeListener);
		thirdPreference.setOnPreferenceClickListener(new ThirdClickListener(this));
	}

	private void initFourthPreference() {
		fourthPreference = this.findPreference("fourth");
		fourthPreference.setOnPreferenceChangeListener(changeListener);
		fourthPreference.setOnPreferenceClickListener(new FourthClickListener(this));
	}

	private void initBoxPreference() {
		boxPreference = this.findPreference("box");
		boxPreference.setOnPreferenceChangeListener(changeListener);
		boxPreference.setOnPreferenceClickListener(new BoxClickListener(this));
	}

	private void initFirstLongPreference() {
		firstLongPreference = this.findPreference("firstlong");
		firstLongPreference.setOnPreferenceChangeListener(changeListener);
		firstLongPreference.setOnPreferenceClickListener(new FirstLongClickListener(this));
	}

	private void initSecondLongPreference() {
		secondLongPreference = this.findPreference("secondlong");
		secondLongPreference.setOnPreferenceChangeListener(changeListener);
		secondLongPreference.setOnPreferenceClickListener(new SecondLongClickListener(this));
	}

	private void initThirdLongPreference() {
		thirdLongPreference = this.findPreference("thirdlong");
		thirdLongPreference.setOnPreferenceChangeListener(changeListener);
		thirdLongPreference.setOnPreferenceClickListener(new ThirdLongClickListener(this));
	}

	private void initFourthLongPreference() {
		fourthLongPreference = this.findPreference("fourthlong");
		fourthLongPreference.setOnPreferenceChangeListener(changeListener);
		fourthLongPreference.setOnPreferenceClickListener(new FourthLongClickListener(this));
	}

	private void initBoxLongPreference() {
		boxLongPreference = this.findPreference("boxlong");
		boxLongPreference.setOnPreferenceChangeListener(changeListener);
		boxLongPreference.setOnPreferenceClickListener(new BoxLongClickListener(this));
	}

	/**
	 * Builds and shows a picker for selectedKey, with App, Tool and Settings tabs each backed by
	 * its own list. The stored name and raw icon for that key fill the preview row, and each list,
	 * tab and the icon button get listeners built with this activity and the views they need.
	 */
	final void showSelectionDialog() {
		LayoutInflater inflater = (LayoutInflater) this
				.getApplicationContext().getSystemService(
						LAYOUT_INFLATER_SERVICE);
		final View subView = inflater.inflate(R.layout.dia_list,
				(ViewGroup) findViewById(R.id.listrelative));
		// Must be computed before the visibility checks below, which hide the user icon row and
		// the OK button in long-press mode.
		longPressMode = selectedKey.contains("long");
		// load tab layout
		final View tab_app = subView.findViewById(R.id.app_list_layout);
		final View tab_tool = subView.findViewById(R.id.tool_list_layout);
		final View tab_settings = subView.findViewById(R.id.setting_list_layout);
		// load tab buttons
		final Button tabApp, tabTool, tabSettings;
		tabApp = (Button) subView.findViewById(R.id.apptab);
		tabTool = (Button) subView.findViewById(R.id.tooltab);
		tabSettings = (Button) subView.findViewById(R.id.settingstab);
		userIcon = (ImageButton) subView.findViewById(R.id.user_icon);
		final TextView textUserAppName = (TextView) subView
				.findViewById(R.id.user_app_name);
		final LinearLayout userIconLayout = (LinearLayout) subView
				.findViewById(R.id.user_icon_layout);
		// Per-dialog state is reset so a previous selection does not carry into this one.
		selectedIndex = 0;
		userIconDrawable = null;
		// The user icon row is hidden for long-press keys and when not pro; the OK button is
		// hidden under the same condition after the dialog is shown.
		if (longPressMode || !AppPrefs.isPro) {
			// hide user icon for long click mode or AD mode
			userIconLayout.setVisibility(View.GONE);
		}
		appName = AppPrefs.readString(getApplicationContext(), selectedKey, "appname");
		// update user icon
		userIcon.setImageDrawable(this.loadRawButtonIcon(selectedKey));
		// update user app name
		textUserAppName.setText(AppPrefs.readString(getApplicationContext(),
				selectedKey, "appname"));
		// update tab buttons background
		tabApp.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.tab_selected_focused_holo));
		tabTool.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.tab_indicator_holo));
		tabSettings.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.tab_indicator_holo));
		tabApp.setEnabled(false);
		// add listener to tab buttons
		userIcon.setOnClickListener(new UserIconClickListener(this));
		// Each tab listener receives its own layout and button first, followed by the other two,
		// so the argument order differs from one line to the next.
		tabApp.setOnClickListener(new AppTabClickListener(this, tab_app, tab_tool, tab_settings, tabApp, tabTool, tabSettings));
		tabTool.setOnClickListener(new ToolTabClickListener(this, tab_tool, tab_app, tab_settings, tabTool, tabApp, tabSettings));
		tabSettings.setOnClickListener(new SettingsTabClickListener(this, tab_settings, tab_tool, tab_app, tabSettings, tabTool, tabApp));
		// load application list
		final ListView lv = (ListView) subView.findViewById(R.id.list);
		// Each ListView gets parallel arrays from the AppList singleton: names paired with
		// entries, setting items with values, tool items with values.
		lv.setAdapter(new AppListAdapter(this, AppList
				.getInstance(context).getAppNames(), AppList.getInstance(context).getAppEntries()));
		lv.setOnItemClickListener(new AppItemClickListener(this, lv, textUserAppName));
		// load setting list
		final ListView settingLV = (ListView) subView
				.findViewById(R.id.setting_list);
		settingLV.setAdapter(new AppListAdapter(this, AppList.getInstance(
				context).getSettingItems(), AppList.getInstance(context).getSettingValues()));
		settingLV.setOnItemClickListener(new SettingItemClickListener(this, settingLV, textUserAppName));
		// load tool list
		final ListView toolLV = (ListView) subView
				.findViewById(R.id.tool_list);
		toolLV.setAdapter(new AppListAdapter(this, AppList.getInstance(
				context).getToolItems(), AppList.getInstance(context).getToolValues()));
		toolLV.setOnItemClickListener(new ToolItemClickListener(this, toolLV, textUserAppName));
		// launch dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(subView);
		// The OK listener is given the app and tool lists only, not the settings list.
		builder.setPositiveButton(android.R.string.ok, new OkClickListener(this, lv, toolLV));
		builder.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
		dialog = builder.create();
		// getButton only returns the positive button once the dialog has been shown, so hiding it
		// has to follow show().
		dialog.show();
		if (longPressMode || !AppPrefs.isPro) {
			// hide okay button for long click mode or AD mode
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Requests a square (aspect 1:1) crop saved as PNG to the temporary file URI; request code 0
	 * is the one onActivityResult handles. If external storage is not mounted, the output extra is
	 * null.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", this.getTempImageUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		this.startActivityForResult(intent, 0);
	}

	/**
	 * temporary photo picker target
	 */
	private Uri getTempImageUri() {
		File photo = this.getTempImageFile();
		return photo == null ? null : Uri.fromFile(photo);
	}

	/**
	 * temporary photo picker target
	 */
	private File getTempImageFile() {
		// Returns null when external storage is not mounted. createNewFile leaves an existing
		// temp.png in place, and an IOException is ignored, so the File is returned either way.
		File photo = null;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			photo = new File(android.os.Environment.getExternalStorageDirectory(),
					"temp.png");
			try {
				photo.createNewFile();
			} catch (IOException e) {
			}
		}
		return photo;
	}

	/**
	 * action after choosing an image
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Only request code 0, from pickImage, is acted on; other codes only reach the superclass.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK
					&& imageReturnedIntent != null) {
				// The image is read back from the same temp.png path that getTempImageFile passed
				// as the crop output, not from the returned intent; no image there keeps the icon.
				Bitmap photo = BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory()
						+ "/temp.png");
				if (photo == null)
					break;
				BitmapDrawable image = new BitmapDrawable(photo);
				// The preview shows the scaled copy, while userIconDrawable keeps the unscaled
				// image.
				this.userIcon.setImageDrawable(this.scaleIcon(image));
				this.userIconDrawable = image;
			}
		}
	}
}
