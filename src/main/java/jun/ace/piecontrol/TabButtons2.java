/*
 * Preference screen where the user assigns a title and icon to eight tap slots and eight
 * long-press slots, each a Preference found by key in setting_buttons2. onCreate loads the
 * preferences, then initPreferences binds every slot to its click handler and fills titles and
 * icons from the AppPrefs record stored under that slot's key. showListDialog opens a tabbed
 * picker (apps, tools, settings) for the slot named by currentKey, and pickImage with
 * onActivityResult can supply a custom icon for it. updateButtonState writes a chosen title and
 * icon back onto the matching slot. The fields currentKey, appName, isLong, userIcon and
 * pickedDrawable are shared between the dialog, its listeners and the image pick, so currentKey
 * must name the target slot before any of them run.
 */
package jun.ace.piecontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class TabButtons2 extends PreferenceActivity {
	/**
	 * Key of the slot being edited. initPreferences sets it to "start", which matches no bound
	 * key, so updateButtonState changes nothing until it is set to a real slot key. showListDialog
	 * treats any key containing "long" as a long-press slot.
	 */
	String currentKey;
	/**
	 * Tap-slot preferences, bound to the keys first2, second2, third2, fourth2 and box2 by the
	 * bind methods.
	 */
	Preference firstButton,secondButton,thirdButton,fourthButton,boxButton;
	/**
	 * Tap slots six2, seven2 and eight2; setButtonIcons always gives them the pro launcher icon
	 * instead of a stored one.
	 */
	private Preference sixButton,sevenButton,eightButton;
	/**
	 * Long-press partners of the tap slots, keyed as the tap key plus "long", for example
	 * first2long.
	 */
	Preference firstLongButton,secondLongButton,thirdLongButton,fourthLongButton,boxLongButton,sixLongButton,sevenLongButton,eightLongButton;
	AdView adView;
	int pendingState=0;
	/**
	 * Reset to 0 each time showListDialog opens.
	 */
	int selectedTab=0;
	/**
	 * Starts as the stored name of the slot being edited when the picker opens.
	 */
	String appName;
	/**
	 * True when currentKey contains "long"; hides the custom icon row and the positive button in
	 * the picker.
	 */
	boolean isLong;
	Context appContext;
	/**
	 * Keeps the picker dialog built by showListDialog after it is shown.
	 */
	AlertDialog listDialog;
	/**
	 * Preview button inside the picker; onActivityResult draws into it, so a pick result is only
	 * displayable after showListDialog has set it.
	 */
	ImageButton userIcon;
	
	AlertDialog proDialog;
	/**
	 * Both handlers receive this activity; restartService posts message 0 to uiHandler.
	 */
	Handler uiHandler=new UpdateHandler(this);
	Handler stopHandler=new StopHandler(this);
	/**
	 * Builds and immediately shows a dialog with market, cancel and backup-save buttons, each
	 * listener built with this activity.
	 */
	final void showProDialog(){
		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		// The custom layout is inflated with layout_root from the activity's own views as its
		// parent and then passed to the dialog with setView.
		View layout = factory.inflate(R.layout.dialog_pro_custom,(ViewGroup) findViewById(R.id.layout_root));
		OnClickListener marketClick = new MarketClickListener(this);
        OnClickListener cancelClick = new DialogCancelListener(this);
        OnClickListener saveClick = new BackupSaveListener(this);

        proDialog=new AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_launcher_pro)
            .setTitle(R.string.clock_backcolor_title)
            .setMessage(R.string.pro_dia)
            .setView(layout)
            .setPositiveButton(getResources().getString(R.string.pro_market), marketClick)
            .setNegativeButton(android.R.string.cancel, cancelClick)
            .setNeutralButton(R.string.backup_save, saveClick)
            .show();
	}
	/**
	 * Scales to a square of the dimension qc_icon_size as adjusted by AppPrefs.scaleSize; a 200 by
	 * 150 bitmap becomes iconSize by iconSize, so non-square images are stretched. The cast means
	 * any Drawable that is not a BitmapDrawable throws ClassCastException.
	 */
	private Drawable scaleToIcon(Drawable pickedDrawable) {
		int iconSize=AppPrefs.scaleSize(getApplicationContext(),getResources().getDimension(R.dimen.qc_icon_size));
		Bitmap original=((BitmapDrawable)pickedDrawable).getBitmap();
		Bitmap scaledBitmap=Bitmap.createScaledBitmap(original,iconSize, iconSize, true);
		return new BitmapDrawable(scaledBitmap);
	}
	/**
	 * Reads the image_data field of the record under key and picks one of three results: the
	 * disabled marker gives the plain colorback drawable, a non-empty string is Base64-decoded
	 * into a bitmap, and an empty string gives null, leaving the preference without an icon.
	 */
	private Drawable loadButtonIcon(String key) {
		Drawable drawable;
		String imageData=AppPrefs.readString(getApplicationContext(),key, "image_data");
		if (imageData.equals(getResources().getString(R.string.button_disabled))) {
			drawable=getResources().getDrawable(R.drawable.colorback);
		}else {
			if (!imageData.equalsIgnoreCase("")) {
				// Base64.decode throws IllegalArgumentException on malformed input, which is not
				// caught here.
				byte[] rawIcon=Base64.decode(imageData,Base64.DEFAULT);
				Bitmap image=BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length);
				drawable=new BitmapDrawable(image);
			}else {
				drawable=null;
			}
			if (drawable != null) {
				// Only decoded bitmaps get the grey overlay tint, alpha 100 of 255; the colorback
				// drawable for disabled slots is returned untinted.
				drawable.setColorFilter(Color.argb(100, 100, 100, 100),PorterDuff.Mode.OVERLAY);
			}
		}
		
		return drawable;
	}
	private void bindAdView() {
		adView= (AdView) findViewById(R.id.ADMobAD);
	}
	/**
	 * Showing a view also starts the from_left animation on it; hiding uses GONE, so the view
	 * takes no space and gets no animation.
	 */
	void setViewVisible(View view, boolean visible) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
			view.setAnimation(AppPrefs.loadAnimation(getApplicationContext(), R.anim.from_left));
		}else {
			view.setVisibility(View.GONE);
		}
	}
	// Applies the chosen title and icon to the preference whose key is currentKey
	void updateButtonState(String buttonTitle,Drawable iconDrawable) {
		// The icon passes through scaleToIcon, so it must be a BitmapDrawable, and gets the same
		// overlay tint as stored icons.
		Drawable scaledDrawable=scaleToIcon(iconDrawable);
		scaledDrawable.setColorFilter(Color.argb(100, 100, 100, 100), PorterDuff.Mode.OVERLAY);
		// Tap slots are checked before long-press slots and the first matching key wins; a key
		// matching none of the sixteen, such as "start", leaves everything unchanged.
		if (firstButton.getKey().equals(currentKey)) {
			firstButton.setTitle(buttonTitle);
			firstButton.setIcon(scaledDrawable);
			// Choosing the disabled title on a tap slot disables its long-press partner and
			// replaces its title; choosing anything else re-enables the partner and reloads its
			// stored title and icon, undoing an earlier disabled title.
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				firstLongButton.setEnabled(false);
				firstLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				firstLongButton.setEnabled(true);
				firstLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "first2long", "appname"));
				firstLongButton.setIcon(loadButtonIcon(firstLongButton.getKey()));
			}
		}else if (secondButton.getKey().equals(currentKey)) {
			secondButton.setTitle(buttonTitle);
			secondButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				secondLongButton.setEnabled(false);
				secondLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				secondLongButton.setEnabled(true);
				secondLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "second2long", "appname"));
				secondLongButton.setIcon(loadButtonIcon(secondLongButton.getKey()));
			}
		}else if (thirdButton.getKey().equals(currentKey)) {
			thirdButton.setTitle(buttonTitle);
			thirdButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				thirdLongButton.setEnabled(false);
				thirdLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				thirdLongButton.setEnabled(true);
				thirdLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "third2long", "appname"));
				thirdLongButton.setIcon(loadButtonIcon(thirdLongButton.getKey()));
			}
		}else if (fourthButton.getKey().equals(currentKey)) {
			fourthButton.setTitle(buttonTitle);
			fourthButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				fourthLongButton.setEnabled(false);
				fourthLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				fourthLongButton.setEnabled(true);
				fourthLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "fourth2long", "appname"));
				fourthLongButton.setIcon(loadButtonIcon(fourthLongButton.getKey()));
			}
		}else if (boxButton.getKey().equals(currentKey)) {
			boxButton.setTitle(buttonTitle);
			boxButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				boxLongButton.setEnabled(false);
				boxLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				boxLongButton.setEnabled(true);
				boxLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "box2long", "appname"));
				boxLongButton.setIcon(loadButtonIcon(boxLongButton.getKey()));
			}
		}else if (sixButton.getKey().equals(currentKey)) {
			sixButton.setTitle(buttonTitle);
			sixButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				sixLongButton.setEnabled(false);
				sixLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				sixLongButton.setEnabled(true);
				sixLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "six2long", "appname"));
				sixLongButton.setIcon(loadButtonIcon(sixLongButton.getKey()));
			}
		}else if (sevenButton.getKey().equals(currentKey)) {
			sevenButton.setTitle(buttonTitle);
			sevenButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				sevenLongButton.setEnabled(false);
				sevenLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				sevenLongButton.setEnabled(true);
				sevenLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "seven2long", "appname"));
				sevenLongButton.setIcon(loadButtonIcon(sevenLongButton.getKey()));
			}
		}else if (eightButton.getKey().equals(currentKey)) {
			eightButton.setTitle(buttonTitle);
			eightButton.setIcon(scaledDrawable);
			if (buttonTitle.equals(getResources().getString(R.string.button_disabled))) {
				eightLongButton.setEnabled(false);
				eightLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
			}else {
				eightLongButton.setEnabled(true);
				eightLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "eight2long", "appname"));
				eightLongButton.setIcon(loadButtonIcon(eightLongButton.getKey()));
			}
		}else if (firstLongButton.getKey().equals(currentKey)) {
			firstLongButton.setTitle(buttonTitle);
			firstLongButton.setIcon(scaledDrawable);
		}else if (secondLongButton.getKey().equals(currentKey)) {
			secondLongButton.setTitle(buttonTitle);
			secondLongButton.setIcon(scaledDrawable);
		}else if (thirdLongButton.getKey().equals(currentKey)) {
			thirdLongButton.setTitle(buttonTitle);
			thirdLongButton.setIcon(scaledDrawable);
		}else if (fourthLongButton.getKey().equals(currentKey)) {
			fourthLongButton.setTitle(buttonTitle);
			fourthLongButton.setIcon(scaledDrawable);
		}else if (boxLongButton.getKey().equals(currentKey)) {
			boxLongButton.setTitle(buttonTitle);
			boxLongButton.setIcon(scaledDrawable);
		}else if (sixLongButton.getKey().equals(currentKey)) {
			sixLongButton.setTitle(buttonTitle);
			sixLongButton.setIcon(scaledDrawable);
		}else if (sevenLongButton.getKey().equals(currentKey)) {
			sevenLongButton.setTitle(buttonTitle);
			sevenLongButton.setIcon(scaledDrawable);
		}else if (eightLongButton.getKey().equals(currentKey)) {
			eightLongButton.setTitle(buttonTitle);
			eightLongButton.setIcon(scaledDrawable);
		}
	}

	/**
	 * Same three cases as loadButtonIcon but without the overlay tint; showListDialog uses it for
	 * the untinted preview in the picker.
	 */
	private Drawable decodeButtonIcon(String key) {
		Drawable drawable=null;
		String imageData=AppPrefs.readString(getApplicationContext(),key, "image_data");
		if (imageData.equals(getResources().getString(R.string.button_disabled))) {
			drawable=getResources().getDrawable(R.drawable.colorback);
		}else if (!imageData.equalsIgnoreCase("")) {
			byte[] rawIcon = Base64.decode(imageData, Base64.DEFAULT);
			Bitmap image=BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length);
			drawable=new BitmapDrawable(image);
		}
		return drawable;
		
	}
	/**
	 * Every bind call must run before setButtonTitles and setButtonIcons, which dereference all
	 * sixteen fields, and the whole method needs the preference hierarchy already loaded by
	 * onCreate.
	 */
	private void initPreferences() {
		appContext=getApplicationContext();
		
		currentKey="start";
		bindFirstButton();
		bindSecondButton();
		bindThirdButton();
		bindFourthButton();
		bindBoxButton();
		bindSixButton();
		bindSevenButton();
		bindEightButton();
		bindFirstLongButton();
		bindSecondLongButton();
		bindThirdLongButton();
		bindFourthLongButton();
		bindBoxLongButton();
		bindSixLongButton();
		bindSevenLongButton();
		bindEightLongButton();
		
		setButtonTitles();
		setButtonIcons();
	}

	/**
	 * Each title is the appname field of the record stored under that slot's own key.
	 */
	private void setButtonTitles() {
		firstButton.setTitle(AppPrefs.readString(getApplicationContext(), "first2", "appname"));
		secondButton.setTitle(AppPrefs.readString(getApplicationContext(), "second2", "appname"));
		thirdButton.setTitle(AppPrefs.readString(getApplicationContext(), "third2", "appname"));
		fourthButton.setTitle(AppPrefs.readString(getApplicationContext(), "fourth2", "appname"));
		boxButton.setTitle(AppPrefs.readString(getApplicationContext(), "box2", "appname"));
		sixButton.setTitle(AppPrefs.readString(getApplicationContext(), "six2", "appname"));
		sevenButton.setTitle(AppPrefs.readString(getApplicationContext(), "seven2", "appname"));
		eightButton.setTitle(AppPrefs.readString(getApplicationContext(), "eight2", "appname"));
		firstLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "first2long", "appname"));
		secondLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "second2long", "appname"));
		thirdLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "third2long", "appname"));
		fourthLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "fourth2long", "appname"));
		boxLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "box2long", "appname"));
		sixLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "six2long", "appname"));
		sevenLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "seven2long", "appname"));
		eightLongButton.setTitle(AppPrefs.readString(getApplicationContext(), "eight2long", "appname"));
	}

	/**
	 * refreshLongButtons runs last because it reads the tap titles set by setButtonTitles and
	 * overwrites long-press titles for disabled tap slots.
	 */
	private void setButtonIcons() {
		firstButton.setIcon(loadButtonIcon(firstButton.getKey()));
		secondButton.setIcon(loadButtonIcon(secondButton.getKey()));
		thirdButton.setIcon(loadButtonIcon(thirdButton.getKey()));
		fourthButton.setIcon(loadButtonIcon(fourthButton.getKey()));
		boxButton.setIcon(loadButtonIcon(boxButton.getKey()));
		// These three tap slots ignore any stored image and always show the pro launcher icon,
		// while their long-press slots still load stored icons.
		sixButton.setIcon(getResources().getDrawable(R.drawable.ic_launcher_pro));
		sevenButton.setIcon(getResources().getDrawable(R.drawable.ic_launcher_pro));
		eightButton.setIcon(getResources().getDrawable(R.drawable.ic_launcher_pro));
		
		firstLongButton.setIcon(loadButtonIcon(firstLongButton.getKey()));
		secondLongButton.setIcon(loadButtonIcon(secondLongButton.getKey()));
		thirdLongButton.setIcon(loadButtonIcon(thirdLongButton.getKey()));
		fourthLongButton.setIcon(loadButtonIcon(fourthLongButton.getKey()));
		boxLongButton.setIcon(loadButtonIcon(boxLongButton.getKey()));
		sixLongButton.setIcon(loadButtonIcon(sixLongButton.getKey()));
		sevenLongButton.setIcon(loadButtonIcon(sevenLongButton.getKey()));
		eightLongButton.setIcon(loadButtonIcon(eightLongButton.getKey()));
		
		refreshLongButtons();
	}
	/**
	 * For each of the eight pairs, a tap slot titled with the disabled string disables its
	 * long-press slot and retitles it; otherwise the long-press slot is enabled and keeps the
	 * title setButtonTitles gave it.
	 */
	private void refreshLongButtons() {
		if (firstButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			firstLongButton.setEnabled(false);
			firstLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			firstLongButton.setEnabled(true);
		}
		if (secondButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			secondLongButton.setEnabled(false);
			secondLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			secondLongButton.setEnabled(true);
		}
		if (thirdButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			thirdLongButton.setEnabled(false);
			thirdLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			thirdLongButton.setEnabled(true);
		}
		if (fourthButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			fourthLongButton.setEnabled(false);
			fourthLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			fourthLongButton.setEnabled(true);
		}
		if (boxButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			boxLongButton.setEnabled(false);
			boxLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			boxLongButton.setEnabled(true);
		}
		if (sixButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			sixLongButton.setEnabled(false);
			sixLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			sixLongButton.setEnabled(true);
		}
		if (sevenButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			sevenLongButton.setEnabled(false);
			sevenLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			sevenLongButton.setEnabled(true);
		}
		if (eightButton.getTitle().equals(getResources().getString(R.string.button_disabled))) {
			eightLongButton.setEnabled(false);
			eightLongButton.setTitle(getResources().getString(R.string.button_dis_longclicktitle));
		}else {
			eightLongButton.setEnabled(true);
		}
	}

	/**
	 * Each bind method looks up its key; if the key is missing from setting_buttons2,
	 * findPreference returns null and setting the listener throws NullPointerException.
	 */
	private void bindFirstButton() {
		firstButton = findPreference("first2");
		firstButton.setOnPreferenceClickListener(new FirstButtonClick(this));
	}

	private void bindSecondButton() {
		secondButton = findPreference("second2");
		secondButton.setOnPreferenceClickListener(new SecondButtonClick(this));
	}

	private void bindThirdButton() {
		thirdButton = findPreference("third2");
		thirdButton.setOnPreferenceClickListener(new ThirdButtonClick(this));
	}

	private void bindFourthButton() {
		fourthButton = findPreference("fourth2");
		fourthButton.setOnPreferenceClickListener(new FourthButtonClick(this));
	}

	private void bindBoxButton() {
		boxButton = findPreference("box2");
		boxButton.setOnPreferenceClickListener(new BoxButtonClick(this));
	}
	private void bindSixButton() {
		sixButton = findPreference("six2");
		sixButton.setOnPreferenceClickListener(new SixButtonClick(this));
	}
	private void bindSevenButton() {
		sevenButton = findPreference("seven2");
		sevenButton.setOnPreferenceClickListener(new SevenButtonClick(this));
	}
	private void bindEightButton() {
		eightButton = findPreference("eight2");
		eightButton.setOnPreferenceClickListener(new EightButtonClick(this));
	}
	//long click
	private void bindFirstLongButton() {
		firstLongButton = findPreference("first2long");
		firstLongButton.setOnPreferenceClickListener(new FirstLongClick(this));
	}

	private void bindSecondLongButton() {
		secondLongButton = findPreference("second2long");
		secondLongButton.setOnPreferenceClickListener(new SecondLongClick(this));
	}

	private void bindThirdLongButton() {
		thirdLongButton = findPreference("third2long");
		thirdLongButton.setOnPreferenceClickListener(new ThirdLongClick(this));
	}

	private void bindFourthLongButton() {
		fourthLongButton = findPreference("fourth2long");
		fourthLongButton.setOnPreferenceClickListener(new FourthLongClick(this));
	}

	private void bindBoxLongButton() {
		boxLongButton = findPreference("box2long");
		boxLongButton.setOnPreferenceClickListener(new BoxLongClick(this));
	}
	private void bindSixLongButton() {
		sixLongButton = findPreference("six2long");
		sixLongButton.setOnPreferenceClickListener(new SixLongClick(this));
	}
	private void bindSevenLongButton() {
		sevenLongButton = findPreference("seven2long");
		sevenLongButton.setOnPreferenceClickListener(new SevenLongClick(this));
	}
	private void bindEightLongButton() {
		eightLongButton = findPreference("eight2long");
		eightLongButton.setOnPreferenceClickListener(new EightLongClick(this));
	}

	/**
	 * Stops the service matched by the ServiceController action within this package, then posts
	 * message 0 to uiHandler 200 ms later; what that message does is up to UpdateHandler.
	 */
	final void restartService() {
		stopService(new Intent("ServiceController").setPackage(getPackageName()));
		uiHandler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * Builds the picker for the slot in currentKey: three tab buttons switch between the app, tool
	 * and settings lists, each list item listener gets the list and the name label, and OK and
	 * cancel close it.
	 */
	final void showListDialog() {
		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		View sLayout = factory.inflate(R.layout.dia_list,(ViewGroup) findViewById(R.id.listrelative));
		isLong=currentKey.contains("long");
		View appLayout=sLayout.findViewById(R.id.app_list_layout);
		View toolLayout=sLayout.findViewById(R.id.tool_list_layout);
		View settingsLayout=sLayout.findViewById(R.id.setting_list_layout);
		Button appTab=(Button) sLayout.findViewById(R.id.apptab);
		Button toolTab=(Button) sLayout.findViewById(R.id.tooltab);
		Button settingsTab=(Button) sLayout.findViewById(R.id.settingstab);
		userIcon=(ImageButton) sLayout.findViewById(R.id.user_icon);
		TextView userAppName=(TextView) sLayout.findViewById(R.id.user_app_name);
		LinearLayout userIconView=(LinearLayout) sLayout.findViewById(R.id.user_icon_layout);
		
		// Clears the previous selection and custom image so a new dialog never reuses the last
		// slot's pick.
		selectedTab=0;
		pickedDrawable=null;
		// The custom icon row is only offered for tap slots and only in the pro build.
		if (isLong||!AppPrefs.isPro) {
			userIconView.setVisibility(View.GONE);
		}
		appName=AppPrefs.readString(getApplicationContext(), currentKey, "appname");
		// The preview shows the stored icon without the tint used on the preference rows.
		userIcon.setImageDrawable(decodeButtonIcon(currentKey));
		userAppName.setText(AppPrefs.readString(getApplicationContext(), currentKey, "appname"));

		// The app tab starts selected and disabled so it cannot be reselected; each tab listener
		// receives its own layout and button first, then the other two.
		appTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected_focused_holo));
		toolTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_holo));
		settingsTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator_holo));
		appTab.setEnabled(false);
		userIcon.setOnClickListener(new UserIconClickListener(this));
		appTab.setOnClickListener(new AppTabClickListener(this,appLayout,toolLayout,settingsLayout,appTab,toolTab,settingsTab));
		toolTab.setOnClickListener(new ToolTabClickListener(this,toolLayout,appLayout, settingsLayout, toolTab, appTab, settingsTab));
		settingsTab.setOnClickListener(new SettingsTabClickListener(this,settingsLayout,toolLayout, appLayout, settingsTab, toolTab, appTab));
		
		ListView lv=(ListView) sLayout.findViewById(R.id.list);
		// Each list adapter gets two parallel arrays from the AppList singleton, one of labels and
		// one of matching entries or values.
		lv.setAdapter(new AppListAdapter(this,AppList.getInstance(appContext).getAppNames(),AppList.getInstance(appContext).getAppEntries()));
		lv.setOnItemClickListener(new AppItemClickListener(this,lv,userAppName));
		
		ListView settingsList=(ListView) sLayout.findViewById(R.id.setting_list);
		settingsList.setAdapter(new AppListAdapter(this,AppList.getInstance(appContext).getSettingItems(),AppList.getInstance(appContext).getSettingValues()));
		settingsList.setOnItemClickListener(new SettingItemClickListener(this,settingsList,userAppName));
		
		ListView toolList=(ListView) sLayout.findViewById(R.id.tool_list);
		toolList.setAdapter(new AppListAdapter(this,AppList.getInstance(appContext).getToolItems(),AppList.getInstance(appContext).getToolValues()));
		toolList.setOnItemClickListener(new ToolItemClickListener(this,toolList,userAppName));
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(sLayout);
		// The OK listener receives the app and tool lists but not the settings list.
		dialog.setPositiveButton(android.R.string.ok, new OkClickListener(this,lv,toolList));
		dialog.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
		listDialog=dialog.create();
		listDialog.show();
		// getButton only returns the button after show() has created it, which is why this hide
		// follows listDialog.show().
		if (isLong||!AppPrefs.isPro) {
			listDialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
		}
	}

	
	/**
	 * Full-size image from the last pick, unscaled; cleared by showListDialog and set by
	 * onActivityResult.
	 */
	Drawable pickedDrawable;
	/**
	 * Asks an image picker for content cropped at aspect 1:1 with PNG output written to the temp
	 * file; request code 0 is the only code onActivityResult handles.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// crop the picked image to a square

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1); 

		intent.putExtra("output", getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); 
		startActivityForResult(intent,0);
	}

	/**
	 * Null when getTempFile has no file, in which case the output extra carries null.
	 */
	private Uri getTempUri() {

	    File file = getTempFile();
	    return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Returns null when external storage is not mounted, and getTempUri then asks for no output
	 * file. If createNewFile fails, the path is still returned and the failure is ignored.
	 */
	private File getTempFile() {
		File file = null;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        file =new File(Environment.getExternalStorageDirectory(),"temp.jpg");
	        try {
	            file.createNewFile();
	        } catch (IOException e) {}
	    }
	    return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    switch (requestCode) {
	        case 0:
	            if (resultCode == RESULT_OK){
	                if (data != null) {
	                    // Reads the image back from the same fixed external path that getTempFile
	                    // built, ignoring the returned data. The data != null check only gates
	                    // this step, and no image there keeps the icon.
	                    Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/temp.jpg");
	                    if (photo == null)
	                        break;
	                    Drawable pickedDrawable=new BitmapDrawable(photo);
	                    // The preview gets the scaled icon while the field keeps the full-size
	                    // drawable.
	                    userIcon.setImageDrawable(scaleToIcon(pickedDrawable));
	                    this.pickedDrawable=pickedDrawable;
	                    }
	            }

	        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppPrefs.isPro) {
			setContentView(R.layout.admob_view);
			bindAdView();
		}
		addPreferencesFromResource(R.xml.setting_buttons2);
		initPreferences();
	}

	@Override
	protected void onDestroy() {
		// adView is only bound in the non-pro path of onCreate, so destroy is gated by the same
		// flag.
		if (!AppPrefs.isPro) {
			adView.destroy();
		}
		// Clears references in the view tree and requests a garbage collection before the activity
		// is torn down by super.onDestroy.
		ViewCleaner.cleanUp(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops the ad loading before super.onPause. This only happens when an adView was bound.
		if (!AppPrefs.isPro) {
			adView.stopLoading();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (!AppPrefs.isPro) {
			// A fresh ad request is sent on every resume, matching the stop in onPause.
			AdRequest ad=new AdRequest();
			adView.loadAd(ad);
		}
		super.onResume();
	}
}
