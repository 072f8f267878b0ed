/*
 * Settings screen for the pie controls, built on PreferenceActivity. onCreate sets the ad layout
 * and loads the XML preference tree, then initPreferences looks up entries by key, attaches shared
 * listeners, adds preferences built in code, and removes entries that are hidden always or below
 * API 16. Each time the screen returns (onResume, or window focus regained), updateCheckStates
 * copies the saved AppPrefs flags into the checkboxes and re-applies the left, right and bottom
 * edge state to ServiceController. The listener and handler objects receive this activity and call
 * back into the package-level show* methods and checkAccessibility.
 */
package jun.ace.piecontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jun.ace.colorpicker.ColorPickerDialog;
import jun.ace.prefs.AppPrefs;
import jun.ace.prefs.ViewCleaner;
import jun.ace.service.ServiceController;

@SuppressLint("NewApi")
public class PieController extends PreferenceActivity {

	/**
	 * Looked up in onCreate and used by onPause, onResume and onDestroy, so those must never run
	 * before onCreate has set it.
	 */
	AdView adView;
	/**
	 * Holds the dialog most recently shown by any show* method; each new dialog replaces the
	 * reference to the previous one.
	 */
	AlertDialog dialog;

	private MultiSelectListPreference controlButtonsPref;
	/**
	 * Package-visible; it is set to 200 at the start of initPreferences.
	 */
	int buttonLimit;

	private PreferenceCategory pieCategory;
	private PreferenceCategory pieOptionCategory;
	private PreferenceCategory backupCategory;
	private PreferenceCategory activeCategory;

	private CheckBoxPreference pieControlLeftsBox;
	private CheckBoxPreference pieControlRightsBox;
	private CheckBoxPreference pieControlBottomBox;
	private CheckBoxPreference accessibilityBox;
	private CheckBoxPreference quickSettingBox;
	private CheckBoxPreference lockScreenBox;
	private CheckBoxPreference animsBox;
	private CheckBoxPreference longIconsBox;
	private CheckBoxPreference clocksBox;
	private CheckBoxPreference vibesBox;
	private CheckBoxPreference permissionsBox;

	Preference normalColorPref;
	Preference focusColorPref;
	Preference lineColorPref;

	private jun.ace.prefs.BackupPref backupPref;
	private jun.ace.prefs.RecentAppPref recentAppBox;
	private jun.ace.prefs.ActiveAppPref activeAppBox;
	private jun.ace.prefs.NotiPref notiPref;
	private jun.ace.prefs.ButtonPref buttonPref;

	private jun.ace.prefs.ClockTextPref clockTextPref;
	private jun.ace.prefs.ClockBackPref clockBackPref;

	private Preference notiInfoPref;
	private Preference recentAppPref;

	/**
	 * A single listener instance serves every checkbox and the control-buttons list.
	 */
	Preference.OnPreferenceChangeListener changeListener = new PrefChangeListener(this);

	Handler updateHandler = new UpdateHandler(this);

	Handler closeHandler = new CloseHandler(this);

	/**
	 * The order matters: initControlButtons must fill controlButtonsPref before initControlPrefs
	 * removes it from its category. initOptionPrefs must set pieOptionCategory before
	 * initClockPrefs and initTextPrefs add entries to it.
	 */
	private void initPreferences() {
		buttonLimit = 200;

		initControlButtons();
		initControlPrefs();
        initOptionPrefs();
        initActivePrefs();
        initClockPrefs();
        initTextPrefs();
        initBackupPref();
	}

	private void initControlButtons() {
		// The cast assumes the XML declares "controlbuttons" as a MultiSelectListPreference. A
		// missing key gives null, and the next line would then throw.
		controlButtonsPref = (MultiSelectListPreference) findPreference("controlbuttons");
		controlButtonsPref.setOnPreferenceChangeListener(changeListener);
	}

	private void initControlPrefs() {
		pieCategory = (PreferenceCategory)findPreference("pie");

		pieControlLeftsBox = (CheckBoxPreference) findPreference("piecontrollefts");
		pieControlLeftsBox.setOnPreferenceChangeListener(changeListener);

		pieControlRightsBox = (CheckBoxPreference) findPreference("piecontrolrights");
		pieControlRightsBox.setOnPreferenceChangeListener(changeListener);

		pieControlBottomBox = (CheckBoxPreference) findPreference("piecontrolbottom");
		pieControlBottomBox.setOnPreferenceChangeListener(changeListener);

		accessibilityBox = (CheckBoxPreference) findPreference("accessibility");
		accessibilityBox.setOnPreferenceChangeListener(changeListener);

		recentAppPref = findPreference("recent_app");
		recentAppPref.setOnPreferenceClickListener(new RecentAppClickListener(this));

		// The entry keeps its listener and stays in the field, but it is no longer shown on the
		// screen.
		pieCategory.removePreference(controlButtonsPref);

		// The accessibility box exists only on API 16+. updateCheckStates touches it only when
		// SDK_INT > 15, so both checks must stay in step.
		if (Build.VERSION.SDK_INT < 16) {
			pieCategory.removePreference(accessibilityBox);
		}

	}

	private void initOptionPrefs() {
		pieOptionCategory = (PreferenceCategory)findPreference("pieoption");

		lockScreenBox = (CheckBoxPreference) findPreference("lockscreens");
		lockScreenBox.setOnPreferenceChangeListener(changeListener);
		lockScreenBox.setEnabled(false);

		quickSettingBox = (CheckBoxPreference) findPreference("quick_setting");
		quickSettingBox.setOnPreferenceChangeListener(changeListener);

		animsBox = (CheckBoxPreference) findPreference("anims");
		animsBox.setOnPreferenceChangeListener(changeListener);

		longIconsBox = (CheckBoxPreference) findPreference("longicons");
		longIconsBox.setOnPreferenceChangeListener(changeListener);

		clocksBox = (CheckBoxPreference) findPreference("clocks");
		clocksBox.setOnPreferenceChangeListener(changeListener);

		vibesBox = (CheckBoxPreference) findPreference("piecontrolvibes");
		vibesBox.setOnPreferenceChangeListener(changeListener);

		permissionsBox = (CheckBoxPreference) findPreference("permissions");
		permissionsBox.setOnPreferenceChangeListener(changeListener);

		notiInfoPref = findPreference("noti_info");
		notiInfoPref.setOnPreferenceClickListener(new NotiInfoClickListener(this));

		// The permission and lock screen options are hidden
		pieOptionCategory.removePreference(permissionsBox);
		pieOptionCategory.removePreference(lockScreenBox);

		if (Build.VERSION.SDK_INT < 16) {
			pieOptionCategory.removePreference(quickSettingBox);
			pieOptionCategory.removePreference(notiInfoPref);
		}

	}

	private void initActivePrefs() {
		activeCategory = (PreferenceCategory) findPreference("active");
		// These preferences are built in code with the application context, so they are not in the
		// XML. buttonPref also receives this activity.
		recentAppBox = new jun.ace.prefs.RecentAppPref(getApplicationContext());
		activeAppBox = new jun.ace.prefs.ActiveAppPref(getApplicationContext());
		notiPref = new jun.ace.prefs.NotiPref(getApplicationContext());
		buttonPref = new jun.ace.prefs.ButtonPref(getApplicationContext(), PieController.this);


		activeCategory.addPreference(recentAppBox);
		activeCategory.addPreference(activeAppBox);
		activeCategory.addPreference(notiPref);
		activeCategory.addPreference(buttonPref);
	}

	private void initClockPrefs() {
		clockBackPref = new jun.ace.prefs.ClockBackPref(getApplicationContext());
		pieOptionCategory.addPreference(clockBackPref);
		// An order of -1 places the entry ahead of the XML entries, which get orders counting up
		// from 0 as they are added. clockTextPref also uses -1, so the framework's comparison
		// breaks the tie between the two.
		clockBackPref.setOrder(-1);
	}

	private void initTextPrefs() {
		clockTextPref = new jun.ace.prefs.ClockTextPref(getApplicationContext());
		pieOptionCategory.addPreference(clockTextPref);
		clockTextPref.setOrder(-1);
	}

	private void initBackupPref() {
		backupCategory = (PreferenceCategory)findPreference("backup");
		backupPref = new jun.ace.prefs.BackupPref(getApplicationContext(), PieController.this);
		backupCategory.addPreference(backupPref);
	}

	/**
	 * Runs on every onResume, so the icons pick up colors saved from the picker. Each icon is a
	 * drawable tinted with SRC_ATOP using the int stored under its key in the "color" store.
	 */
	private void initColorPrefs() {
		Drawable normalD = getResources().getDrawable(R.drawable.colorbackn);
		Drawable focusD = getResources().getDrawable(R.drawable.colorbackf);
		Drawable lineD = getResources().getDrawable(R.drawable.colorbackl);

		normalColorPref = findPreference("normalcolor");
		normalD.setColorFilter(AppPrefs.getInt(getApplicationContext(), "normalcolor", "color"), PorterDuff.Mode.SRC_ATOP);
		normalColorPref.setIcon(normalD);
		normalColorPref.setOnPreferenceClickListener(new NormalColorClickListener(this));

		focusColorPref = findPreference("focuscolor");
		focusD.setColorFilter(AppPrefs.getInt(getApplicationContext(), "focuscolor", "color"), PorterDuff.Mode.SRC_ATOP);
		focusColorPref.setIcon(focusD);
		focusColorPref.setOnPreferenceClickListener(new FocusColorClickListener(this));

		lineColorPref = findPreference("linecolor");
		lineD.setColorFilter(AppPrefs.getInt(getApplicationContext(), "linecolor", "color"), PorterDuff.Mode.SRC_ATOP);
		lineColorPref.setIcon(lineD);
		lineColorPref.setOnPreferenceClickListener(new LineColorClickListener(this));

		// Fall back to the default colors when none has been saved
		if (AppPrefs.getInt(getApplicationContext(), "normalcolor", "color") == 0) {
			normalD.setColorFilter(getResources().getColor(R.color.qc_normal), PorterDuff.Mode.SRC_ATOP);
		}
		if (AppPrefs.getInt(getApplicationContext(), "focuscolor", "color") == 0) {
			focusD.setColorFilter(getResources().getColor(R.color.qc_selected), PorterDuff.Mode.SRC_ATOP);
		}
		if (AppPrefs.getInt(getApplicationContext(), "linecolor", "color") == 0) {
			lineD.setColorFilter(getResources().getColor(R.color.qc_sub), PorterDuff.Mode.SRC_ATOP);
		}
	}

	private void initAdView() {
		adView = (AdView) findViewById(R.id.ADMobAD);
	}

	final void showColorPicker(final String target) {
		// The picker opens on the color currently saved under target, the same key that
		// initColorPrefs reads.
		ColorPickerDialog colorDialog = new ColorPickerDialog(PieController.this, AppPrefs.getInt(getApplicationContext(), target, "color"));
        // With the alpha slider on, the chosen int carries alpha as well as RGB, and the SRC_ATOP
        // icon tint shows it.
        colorDialog.setAlphaSliderVisible(true);

        // The OK listener is given the target key and the dialog itself, so it can read the chosen
        // color from the dialog.
        colorDialog.setButton(getString(android.R.string.ok), new ColorOkListener(this, target, colorDialog));

        colorDialog.setButton2(getString(android.R.string.cancel), new DialogCancelListener(this));


        colorDialog.show();
	}

	public final void showProDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_pro_custom,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder aDialog = new AlertDialog.Builder(PieController.this)
			.setIcon(R.drawable.ic_launcher_pro)
			.setTitle(R.string.clock_backcolor_title)
			.setMessage(R.string.pro_dia)
			.setView(layout)
			.setPositiveButton(getResources().getString(R.string.pro_market), new MarketClickListener(this))
			.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this))
            .setNeutralButton(R.string.backup_save, new BackupSaveListener(this));

			dialog = aDialog.show();
	}

	/**
	 * Called from onResume and whenever the window regains focus. The AppPrefs keys differ from
	 * the checkbox keys ("piecontrolleft" against "piecontrollefts", "anim" against "anims",
	 * "clock" against "clocks"). So each box's own saved value is overwritten here from AppPrefs.
	 * Only the three edge flags also drive ServiceController, and every call re-sends enable or
	 * disable for each edge.
	 */
	private void updateCheckStates() {
		if (AppPrefs.getBoolean(getApplicationContext(), "piecontrolleft")) {
			pieControlLeftsBox.setChecked(true);
			ServiceController.getInstance(getApplicationContext()).enableLeft();

		} else {
			pieControlLeftsBox.setChecked(false);
			ServiceController.getInstance(getApplicationContext()).disableLeft();
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "piecontrolright")) {
			pieControlRightsBox.setChecked(true);
			ServiceController.getInstance(getApplicationContext()).enableRight();

		} else {
			pieControlRightsBox.setChecked(false);
			ServiceController.getInstance(getApplicationContext()).disableRight();
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "piecontrolbottom")) {
			pieControlBottomBox.setChecked(true);
			ServiceController.getInstance(getApplicationContext()).enableBottom();

		} else {
			pieControlBottomBox.setChecked(false);
			ServiceController.getInstance(getApplicationContext()).disableBottom();
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "quick_setting")) {
			quickSettingBox.setChecked(true);
		} else {
			quickSettingBox.setChecked(false);
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "anim")) {
			animsBox.setChecked(true);
		} else {
			animsBox.setChecked(false);
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "longicon")) {
			longIconsBox.setChecked(true);
		} else {
			longIconsBox.setChecked(false);
		}

		if (AppPrefs.getBoolean(getApplicationContext(), "clock")) {
			clocksBox.setChecked(true);

		} else {
			clocksBox.setChecked(false);

		}

		if (AppPrefs.getBoolean(getApplicationContext(), "piecontrolvibe")) {
			vibesBox.setChecked(true);
		} else {
			vibesBox.setChecked(false);
		}

		// Quick setting depends on the accessibility service being enabled
		if (Build.VERSION.SDK_INT > 15) {
			// If the accessibility service was turned off outside this app, the checkbox and both
			// saved flags are cleared, and quick setting is locked until the service is enabled
			// again.
			if (AppPrefs.isAccessibilityEnabled(getApplicationContext())) {
				accessibilityBox.setChecked(true);
				quickSettingBox.setEnabled(true);

			} else {
				accessibilityBox.setChecked(false);
				quickSettingBox.setChecked(false);
				quickSettingBox.setEnabled(false);
				AppPrefs.putBoolean(getApplicationContext(), "accessibility", false);
				AppPrefs.putBoolean(getApplicationContext(), "quick_setting", false);
			}
		}
	}

	/**
	 * Returns true only while accessibility is on. Otherwise it shows the prompt first and returns
	 * false, so the caller can refuse the change.
	 */
	final boolean checkAccessibility() {
		if (!AppPrefs.isAccessibilityEnabled(getApplicationContext())) {
			showAccessDialog();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same dialog shape as showAccessOffDialog. The two differ only in the inflated layout; both
	 * positive buttons go to AccessSettingsListener.
	 */
	private void showAccessDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_custom,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder aDialog = new AlertDialog.Builder(PieController.this)
			.setTitle(R.string.app_name)
			.setView(layout)
			.setPositiveButton(getResources().getString(R.string.pie_acc_button), new AccessSettingsListener(this))
			.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));

		dialog = aDialog.show();
	}

	final void showAccessOffDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_custom_off,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder aDialog = new AlertDialog.Builder(PieController.this)
			.setTitle(R.string.app_name)
			.setView(layout)
			.setPositiveButton(getResources().getString(R.string.pie_acc_button), new AccessSettingsListener(this))
			.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));

		dialog = aDialog.show();
	}

	/**
	 * Like the accessibility dialogs, but the positive button uses NotiOffSettingsListener.
	 */
	final void showNotiOffDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_custom_noti_off,
				(ViewGroup) findViewById(R.id.layout_root));

		AlertDialog.Builder aDialog = new AlertDialog.Builder(PieController.this)
			.setTitle(R.string.app_name)
			.setView(layout)
			.setPositiveButton(getResources().getString(R.string.pie_acc_button), new NotiOffSettingsListener(this))
			.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));

		dialog = aDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Stops the service whose action is "ServiceAppBox". setPackage limits the Intent to this
		// app, which Android 5.0 and later require for service Intents.
		stopService(new Intent("ServiceAppBox").setPackage(getPackageName()));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view is set before the preferences are loaded. initAdView looks up the ad
		// view in this layout, so it must run after setContentView.
		setContentView(R.layout.admob_view);
		initAdView();

		// Must come before initPreferences, because findPreference returns null until the tree is
		// loaded.
		addPreferencesFromResource(R.xml.setting);
		this.initPreferences();
	}

	@Override
	protected void onDestroy() {
		// The ad view is released before super.onDestroy tears the window down; ViewCleaner then
		// walks the same decor view.
		adView.destroy();
		ViewCleaner.cleanUp(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.stopLoading();
	}

	@Override
	protected void onResume() {
		// 설정 창 복귀 & 초기화
		updateCheckStates();
		// A new ad request is sent on every resume, matching stopLoading in onPause.
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		// The color icons are rebuilt here, so colors saved while the screen was away appear when
		// it comes back.
		initColorPrefs();

		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus, for example after one of this screen's dialogs closes, need not pass
		// through onResume. Re-syncing here shows the current accessibility and flag state.
		if (hasFocus) {
			updateCheckStates();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
