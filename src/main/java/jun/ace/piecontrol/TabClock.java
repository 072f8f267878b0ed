/*
 * Builds the clock settings screen from the clocksettings XML and trims it to fit the stored clock
 * style. onCreate loads the XML, then initClockStyle reads the style and hands it to
 * initPreferences, which attaches listeners, tints the color icons and removes or adds preferences
 * for the Pie style or for any other style. pickColor, restartService and showBackColorDialog are
 * package-visible so that helper listener classes given this activity can reach them. Without pro,
 * an AdView follows the lifecycle: it loads on resume, stops on pause and is destroyed on destroy.
 */
package jun.ace.piecontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jun.ace.colorpicker.ColorPickerDialog;
import jun.ace.prefs.AppPrefs;
import jun.ace.prefs.PieClockStyle;
import jun.ace.prefs.PieMemoStyle;
import jun.ace.prefs.RingClockStyle;
import jun.ace.prefs.ViewCleaner;

@SuppressLint("NewApi")
public class TabClock extends PreferenceActivity  {
    private CheckBoxPreference hourFormatPref;
    
    PreferenceScreen clockScreen;
    PreferenceCategory settingsCategory;
    PreferenceCategory backgroundCategory;
    
    AdView adView;
    
    CheckBoxPreference amPmPref;
    CheckBoxPreference textMemosPref;
    CheckBoxPreference textRanColorsPref;
    CheckBoxPreference backPieColorsPref;
    CheckBoxPreference backRanColorsPref;
    Preference textNormalColorsPref;
    Preference backBBsPref;
    Preference bbRoundsPref;
    Preference normalColorsPref;
    Preference lineColorsPref;
    
    ListPreference clockStylePref;
    
    PieClockStyle pieClockStyle;
    PieMemoStyle pieMemoStyle;
    RingClockStyle ringClockStyle;
    
    /**
     * Holds the dialog from the latest showBackColorDialog call, and each call replaces it.
     */
    AlertDialog dialog;
    
    /**
     * Only valid after setContentView(R.layout.admob_view); in pro mode adView stays null, which
     * is why every later use is guarded by AppPrefs.isPro.
     */
    private void initAd(){
    	adView = (AdView) findViewById(R.id.ADMobAD);
    }
    
    private int delayMillis;
    private void initClockStyle(){
    	// Delay before the service is started again after restartService stops it; see
    	// UpdateHandler.
    	delayMillis = 200;
    	Context ctx = getApplicationContext();
    	// This string alone picks the layout in initPreferences: only the exact value "Pie"
    	// selects the Pie set, and any other value selects the ring set.
    	String clockStyle = AppPrefs.readString(ctx, "clock_style", "style", "Pie");
    	
    	clockStylePref = (ListPreference) findPreference("clock_style");
    	clockStylePref.setOnPreferenceChangeListener(changeListener);
        clockStylePref.setSummary(clockStyle);
        
        // All three style preferences are built here, but initPreferences adds only the ones the
        // current style needs.
        pieClockStyle = new PieClockStyle(ctx);
        pieMemoStyle = new PieMemoStyle(ctx);
        ringClockStyle = new RingClockStyle(ctx);

        initPreferences(clockStyle);
    }

    /**
     * Needs addPreferencesFromResource to have run first, otherwise findPreference returns null
     * and the casts and setter calls throw.
     */
    private void initPreferences(String clockStyle){
    	clockScreen = (PreferenceScreen) findPreference("clockmain");
        settingsCategory = (PreferenceCategory) findPreference("clocksetting");
		hourFormatPref = (CheckBoxPreference) findPreference("hourformats");
		hourFormatPref.setOnPreferenceChangeListener(changeListener);
    	amPmPref = (CheckBoxPreference) findPreference("ampms");
    	amPmPref.setOnPreferenceChangeListener(changeListener);
    	
    	backBBsPref = findPreference("backBBs");
    	backBBsPref.setIcon(getResources().getDrawable(R.drawable.ic_launcher_pro));
    	// backBBs and bbRounds each get their own BackBBsClickListener instance.
    	backBBsPref.setOnPreferenceClickListener(new BackBBsClickListener(this));

    	bbRoundsPref = findPreference("bbRounds");
    	bbRoundsPref.setIcon(getResources().getDrawable(R.drawable.ic_launcher_pro));
    	bbRoundsPref.setOnPreferenceClickListener(new BackBBsClickListener(this));
        
    	textMemosPref = (CheckBoxPreference) findPreference("clocktextmemos");
    	textMemosPref.setOnPreferenceChangeListener(changeListener);
    	
    	textRanColorsPref = (CheckBoxPreference) findPreference("clocktextrancolors");
    	textRanColorsPref.setOnPreferenceChangeListener(changeListener);

    	backgroundCategory = (PreferenceCategory) findPreference("clockbackground");
        backPieColorsPref = (CheckBoxPreference) findPreference("backpiecolors");
        backPieColorsPref.setOnPreferenceChangeListener(changeListener);
        backRanColorsPref = (CheckBoxPreference) findPreference("backrancolors");
        backRanColorsPref.setOnPreferenceChangeListener(changeListener);
        
        setupColorIcons();

        // Negative orders place the style preferences at the top of the category
        if(clockStyle.equals("Pie")){
        	// Pie drops the whole background category and the text memo and random text color
        	// toggles, then orders the pie clock style above the pie memo style (-2 before -1).
        	clockScreen.removePreference(backgroundCategory);
        	
        	settingsCategory.removePreference(textMemosPref);
        	settingsCategory.removePreference(textRanColorsPref);

        	settingsCategory.addPreference(pieClockStyle);
        	settingsCategory.addPreference(pieMemoStyle);
        	
        	pieClockStyle.setOrder(-2);
        	pieMemoStyle.setOrder(-1);
        }else{
        	// Any other style drops the background-block, round and AM/PM entries and adds only
        	// the ring clock style at the top.
        	settingsCategory.removePreference(backBBsPref);
        	settingsCategory.removePreference(bbRoundsPref);
        	settingsCategory.removePreference(amPmPref);
        	
        	settingsCategory.addPreference(ringClockStyle);
        	ringClockStyle.setOrder(-1);
        }
    }
    
    /**
     * A field initializer runs at construction, before onCreate, so this listener exists when the
     * init methods attach it; the same instance serves every listened preference.
     */
    Preference.OnPreferenceChangeListener changeListener = new ClockPrefChangeListener(this);
    
    /**
     * Tints each icon with its stored color, then re-tints any whose stored value is 0. A Drawable
     * holds one color filter, so the later call replaces the earlier one; for example, a stored 0
     * for clocknormalcolor ends with the qc_normal resource color.
     */
    private void setupColorIcons(){
		Drawable ncicon = getResources().getDrawable(R.drawable.colorbackn);
		Drawable tcicon = getResources().getDrawable(R.drawable.clocktexticon);
		Drawable lcicon = getResources().getDrawable(R.drawable.colorbackl);

    	normalColorsPref = findPreference("clocknormalcolors");
    	ncicon.setColorFilter(AppPrefs.getInt(getApplicationContext(), "clocknormalcolor", "color"), PorterDuff.Mode.SRC_ATOP);
        normalColorsPref.setIcon(ncicon);
    	normalColorsPref.setOnPreferenceClickListener(new NormalColorClickListener(this));

        textNormalColorsPref = findPreference("clocktextnormalcolors");
        tcicon.setColorFilter(AppPrefs.getInt(getApplicationContext(), "clocktextnormalcolor", "color"), PorterDuff.Mode.SRC_ATOP);
        textNormalColorsPref.setIcon(tcicon);
        textNormalColorsPref.setOnPreferenceClickListener(new TextColorClickListener(this));

        lineColorsPref = findPreference("clocklinecolors");
        lcicon.setColorFilter(AppPrefs.getInt(getApplicationContext(), "clocklinecolor", "color"), PorterDuff.Mode.SRC_ATOP);
        lineColorsPref.setIcon(lcicon);
        lineColorsPref.setOnPreferenceClickListener(new LineColorClickListener(this));
        
        // A stored color of 0 means none was chosen; tint with the default colors
        if(AppPrefs.getInt(getApplicationContext(), "clocknormalcolor", "color") == 0){
        	ncicon.setColorFilter(getResources().getColor(R.color.qc_normal), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
        if(AppPrefs.getInt(getApplicationContext(), "clocktextnormalcolor", "color") == 0){
			tcicon.setColorFilter(getResources().getColor(R.color.qc_sub), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		if(AppPrefs.getInt(getApplicationContext(), "clocklinecolor", "color") == 0){
			lcicon.setColorFilter(getResources().getColor(R.color.qc_sub), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
    }

	/**
	 * Opens the picker preset to the stored color for the key. Alpha is editable, so saved colors
	 * can be translucent.
	 */
	final void pickColor(String key){
		// The OK listener receives the key and the dialog so it can read the chosen color back;
		// setButton and setButton2 are the older setters for the positive and negative buttons.
		final ColorPickerDialog colorDialog = 
				new ColorPickerDialog(this, AppPrefs.getInt(getApplicationContext(), key, "color"));
		colorDialog.setAlphaSliderVisible(true);
		colorDialog.setButton(getString(android.R.string.ok), new ColorOkListener(this, key, colorDialog));
		colorDialog.setButton2(getString(android.R.string.cancel), new DialogCancelListener(this));
		colorDialog.show();
	}

	/**
	 * Created with the activity, so restartService can post to it at any time; the message is
	 * handled by UpdateHandler.
	 */
	Handler handler = new UpdateHandler(this);
	
	final void restartService() {
		// The action intent is limited to this package, so only this app's service can match it.
		// With delayMillis at 200, message 0 arrives about 200 ms after the stop request.
		stopService(new Intent("ServiceController").setPackage(getPackageName()));
		handler.sendEmptyMessageDelayed(0, delayMillis);
	}
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PreferenceActivity shows preferences in the list of the current content view, so the ad
		// layout is set before the XML is added.
		if(!AppPrefs.isPro){
	    	setContentView(R.layout.admob_view);
			initAd();
		}
		addPreferencesFromResource(R.xml.clocksettings);
		// Runs after the XML is loaded, because initClockStyle looks up preferences by key.
		initClockStyle();
	}

	@Override
	protected void onDestroy() {
		if(!AppPrefs.isPro){
			adView.destroy();
		}
		// Runs before super.onDestroy, while the window and its views still exist.
		ViewCleaner.cleanUp(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		if(!AppPrefs.isPro){
	        // Pairs with loadAd in onResume, so ads load only while the screen is in the
	        // foreground.
	        adView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		// A new ad is requested on every resume, to match the stop call in onPause.
		if(!AppPrefs.isPro){
			AdRequest adRequest = new AdRequest();
	        adView.loadAd(adRequest);
		}
		super.onResume();
	}

	final void showBackColorDialog(){
		Context context = getApplicationContext();
    	// findViewById searches this activity's views; when it returns null, the layout is
    	// inflated with no parent.
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
    	View layout = inflater.inflate(R.layout.dialog_pro_custom,(ViewGroup) findViewById(R.id.layout_root));
        // show() returns the built AlertDialog, so the field refers to the dialog on screen. It
        // has three buttons: market, cancel and backup save.
        dialog = new AlertDialog.Builder(this)
    	.setIcon(R.drawable.ic_launcher_pro)
    	.setTitle(R.string.clock_backcolor_title)
    	.setMessage(R.string.pro_dia)
    	.setView(layout)
    	.setPositiveButton(getResources().getString(R.string.pro_market), new MarketClickListener(this))
    	.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this))
    	.setNeutralButton(R.string.backup_save, new BackupSaveListener(this))
    	.show();
	}
	
}
