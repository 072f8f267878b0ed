/*
 * Top-level tab screen that hosts four tabs, each backed by its own activity, with PieController
 * as the first tab. onCreate builds the tabs, starts LoadingTask and shows the guide until
 * "guide_check" is saved. applyDefaults fills in a starter button layout when no slot has been
 * assigned. It then always stops the "ServiceController" service and schedules message 0 on
 * handler. Leaving the screen asks ServiceController to refresh.
 */
package jun.ace.piecontrol;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;

import jun.ace.prefs.AppList;
import jun.ace.prefs.AppPrefs;
import jun.ace.prefs.ViewCleaner;
import jun.ace.service.ServiceController;

public class SettingTab extends TabActivity {

	Context appContext;
	/**
	 * The guide dialog last shown; onDestroy dismisses it if one was shown.
	 */
	AlertDialog dialog;

	/**
	 * Seeding happens only when all ten slot names, both button sets plus their "box" slots, equal
	 * the button_disabled string. If even one slot holds another name, only the service stop and
	 * the delayed message run.
	 */
	final void applyDefaults(){

		String disable = getResources().getString(R.string.button_disabled);

		// Only fill in the defaults when every button slot is disabled
		if (disable.equals(AppPrefs.readString(getApplicationContext(), "first", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "second", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "third", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "fourth", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "box", "appname"))  &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "first2", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "second2", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "third2", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "fourth2", "appname")) &&
				disable.equals(AppPrefs.readString(getApplicationContext(), "box2", "appname"))) {

				AppPrefs.putBoolean(getApplicationContext(), "clocks", true);

				// Each slot stores an index, a name and an entry taken from the same AppList
				// position. The indices used are 1, 2, 6, 10 and 11, so AppList must hold at least
				// 12 entries or this throws ArrayIndexOutOfBoundsException. Only the first set is
				// seeded; the "2" slots stay disabled.
				AppPrefs.putInt(getApplicationContext(), "first", 1);
				AppPrefs.putString(getApplicationContext(), "first", "appname", AppList.getInstance(appContext).getAppNames()[1]);
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[1], "first");

				AppPrefs.putInt(getApplicationContext(), "second", 2);
				AppPrefs.putString(getApplicationContext(), "second", "appname", AppList.getInstance(appContext).getAppNames()[2]);
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[2], "second");

				AppPrefs.putInt(getApplicationContext(), "third", 6);
				AppPrefs.putString(getApplicationContext(), "third", "appname", AppList.getInstance(appContext).getAppNames()[6]);
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[6], "third");
				// Entry 6 is saved a second time, under "wifiicon" as well as "third".
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[6], "wifiicon");

				AppPrefs.putInt(getApplicationContext(), "fourth", 10);
				AppPrefs.putString(getApplicationContext(), "fourth", "appname", AppList.getInstance(appContext).getAppNames()[10]);
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[10], "fourth");

				AppPrefs.putInt(getApplicationContext(), "box", 11);
				AppPrefs.putString(getApplicationContext(), "box", "appname", AppList.getInstance(appContext).getAppNames()[11]);
				AppPrefs.saveApp(getApplicationContext(), AppList.getInstance(appContext).getAppEntries()[11], "box");

			// These flags are still inside the if, so they are set only on the seeding path.
			// "clocks" and "clock" are separate keys, and both are set to true.
			AppPrefs.putBoolean(getApplicationContext(), "longicon", true);
			AppPrefs.putBoolean(getApplicationContext(), "anim", true);
			AppPrefs.putBoolean(getApplicationContext(), "clock", true);
			AppPrefs.putBoolean(getApplicationContext(), "piecontrolleft", true);
			ServiceController.getInstance(appContext);
		}
		// Runs on every call. removeMessages before the send means that calls within 200 ms of
		// each other leave only one pending message. For example, calls at 0 ms and 100 ms deliver
		// a single message at 300 ms.
		stopService(new Intent("ServiceController").setPackage(getPackageName()));
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * Built with this activity while the object is being constructed, so it exists before onCreate
	 * or applyDefaults can use it.
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * showCheck is true for the first-run guide, so GuideCheckListener gets a visible checkbox.
	 * From the menu it is false and the box is hidden.
	 */
	private void showGuide(boolean showCheck) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_guide,
				(ViewGroup) findViewById(R.id.layout_root));

		CheckBox check = (CheckBox) layout.findViewById(R.id.guide_check);
		check.setOnCheckedChangeListener(new GuideCheckListener(this));

		if (!showCheck) {
			check.setVisibility(View.GONE);
		} else {
			check.setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder aDialog = new AlertDialog.Builder(SettingTab.this)
			.setTitle(R.string.app_name)
			.setView(layout)
			.setPositiveButton(android.R.string.ok, new GuideOkListener(this));

		dialog = aDialog.show();

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept for applyDefaults and onResume, which pass it to AppList and ServiceController.
		appContext = this.getApplicationContext();
		TabHost tabHost = getTabHost();

		TabHost.TabSpec spec;
		Intent intent;

		// Main Tab
		intent = new Intent(this, PieController.class);
		spec = tabHost.newTabSpec("maintab").setIndicator(getResources().getString(R.string.tab3)).setContent(intent);
		tabHost.addTab(spec);

		// Clock tab
		intent = new Intent(this, TabClock.class);
		spec = tabHost.newTabSpec("clocktab").setIndicator(getResources().getString(R.string.tab4)).setContent(intent);
		tabHost.addTab(spec);

		// button tab
		intent = new Intent(this, TabButtons.class);
		spec = tabHost.newTabSpec("buttontab").setIndicator(getResources().getString(R.string.tab1)).setContent(intent);
		tabHost.addTab(spec);

		// Button Tab
		intent = new Intent(this, TabButtons2.class);
		spec = tabHost.newTabSpec("buttontab2").setIndicator(getResources().getString(R.string.tab2)).setContent(intent);
		tabHost.addTab(spec);

		// Runs after all four tabs are added and is given this activity.
		new LoadingTask(this).execute();

		// The guide appears on every creation until "guide_check" is saved as true.
		if (!AppPrefs.getBoolean(getApplicationContext(), "guide_check")) {
			showGuide(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_help, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity is destroyed keeps its window from outliving
		// the activity.
		if (dialog != null)
			dialog.dismiss();
		ViewCleaner.cleanUp(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_settings:
			showGuide(false);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Runs before super.onPause each time the tab screen leaves the foreground, after any
		// changes made in its tabs.
		ServiceController.getInstance(getApplicationContext()).refresh();
		super.onPause();
	}

	@Override
	protected void onResume() {
		ServiceController.getInstance(appContext);

		super.onResume();
	}

}
