/*
 * Main settings screen, built from action bar tabs bound to a ViewPager whose pages come from
 * SectionsPagerAdapter. For pro users onCreate starts a license check, and onResume runs a
 * LicenseTask each time; non-pro users get a banner ad instead. The options menu opens a guide
 * dialog or saves or loads settings through AppHelper. On pause the screen hides the PieRenderer,
 * FeatureManager and SelectionPanel overlays. It also finishes the activity unless FilePicker
 * reports a pick in progress. A picked file comes back through onActivityResult and is handed to
 * FilePicker.
 */
package jun.ace.piecontrolpro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import jun.ace.piecontrol.R;
import jun.ace.util.AppHelper;
import jun.ace.util.AppLocator;
import jun.ace.util.FilePicker;
import jun.ace.views.FeatureManager;
import jun.ace.views.PieRenderer;
import jun.ace.views.SelectionPanel;

public class PieControl extends Activity implements ActionBar.TabListener {
    private SectionsPagerAdapter pagerAdapter;
    private ViewPager            viewPager;

    private static final byte[]  salt           = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private LicenseChecker                              licenseChecker;
    private LicenseCheckerCallback                      policy;
    private AdView                                      adView;
    /**
     * Application context set in onCreate. onActivityResult reads it to reach the FilePicker
     * instance.
     */
    public static Context appContext;
    AlertDialog guideDialog;
    
    /**
     * The settings menu passes false, which hides the checkbox. Checkbox changes go to
     * GuideCheckListener, and OK goes to GuideOkListener.
     */
    final void showGuideDialog(boolean showCheckBox) {
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_guide, (ViewGroup) findViewById(R.id.layout_root));
        
        CheckBox cb = (CheckBox)v.findViewById(R.id.guide_check);
        cb.setOnCheckedChangeListener(new GuideCheckListener(this));

        if(!showCheckBox) {
            cb.setVisibility(View.GONE);
        }
        else {
            cb.setVisibility(View.VISIBLE);
        }
        
        // The dialog is kept in a field so onPause can dismiss it if it is still showing.
        guideDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.app_name)
        .setView(v)
        .setPositiveButton(android.R.string.ok, new GuideOkListener(this))
        .show();
    }
    
    /**
     * Only called for pro users. The result goes to the LicensePolicy callback, and the checker is
     * kept so onDestroy can release it.
     */
    private void initLicense(){
        policy = new LicensePolicy(this);
        
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseChecker = new LicenseChecker(
                this, new ServerManagedPolicy(
                        this, new AESObfuscator(salt, getPackageName(), deviceId)), 
                        "YOUR_BASE64_LICENSE_PUBLIC_KEY");
        licenseChecker.checkAccess(policy);
    }
    
    private void setupApplyButton(){
        ((Button)findViewById(R.id.apply)).setOnClickListener(new ApplyClickListener(this));
    }
    
    private void setupAds(){
        adView = (AdView)this.findViewById(R.id.adView);
        // Pro users get the view hidden and adView set to null, so onPause, onResume and onDestroy
        // skip all ad calls.
        if(!AppLocator.getInstance(getApplicationContext()).isPro()) {
            AdRequest adRequest = new AdRequest.Builder()
            .build();
            adView.loadAd(adRequest);
        }
        else {
            adView.setVisibility(View.GONE);
            adView = null;
        }
    }
    
    public void showUninstallDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PieControl");
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new UninstallOkListener(this));
        builder.setMessage(getApplicationContext().getResources().getString(R.string.uninstall));
        builder.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Handles only results for FilePicker's own request code that came back with RESULT_OK and
        // a non-null intent.
        if (requestCode == FilePicker.getInstance(appContext).getRequestCode() &&
            resultCode == Activity.RESULT_OK && 
            resultIntent != null) {
            
            // Below API 19 the whole intent goes to handleIntent; on 19 and above only its data
            // URI goes to handleUri.
            if(Build.VERSION.SDK_INT < 19){
                FilePicker.getInstance(appContext).handleIntent(resultIntent);
            }else if(resultIntent != null){
                FilePicker.getInstance(appContext).handleUri(resultIntent.getData());
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The license check starts before the layout is set, and only when AppLocator reports pro.
        if(AppLocator.getInstance(getApplicationContext()).isPro()){
            initLicense();
        }
        
        setContentView(R.layout.activity_pie_control);
        AppLocator.getInstance(getApplicationContext()).setActivity(this);
        appContext = getApplicationContext();
        
        setupAds();
        
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // One tab is added per adapter page. PageChangeListener keeps the selected tab in step
        // with swipes, and onTabSelected moves the pager when a tab is tapped.
        pagerAdapter = new SectionsPagerAdapter(this, getFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(actionBar));

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                    .setText(pagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
        
        setupApplyButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pie_control, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        // licenseChecker stays null unless initLicense ran, so the null check covers non-pro
        // users.
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
        
        if (adView != null) {
            adView.destroy();
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; anything else goes to the superclass result.
        boolean ret = true;
        
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            showGuideDialog(false);
        }
        else if(id == R.id.action_save) {
            AppHelper.saveSettings(getApplicationContext(), getPackageName());
        }
        else if(id == R.id.action_load) {
            AppHelper.loadSettings(getApplicationContext(), getPackageName());
        }
        else {
            ret = super.onOptionsItemSelected(item);
        }
        
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Overlays opened from this screen are hidden whenever it loses the foreground.
        PieRenderer.getInstance(getApplicationContext()).hide();
        FeatureManager.getInstance(getApplicationContext()).hide();
        SelectionPanel.getInstance(getApplicationContext()).hide();
        
        if(guideDialog != null && guideDialog.isShowing()){
            guideDialog.dismiss();
        }
        
        if(adView != null){
            adView.pause();
        }
        
        // Leaving the screen finishes it unless a file pick is flagged. The flag is then cleared,
        // so the next pause finishes normally.
        if(!FilePicker.getInstance(getApplicationContext()).isPicking()){
            finish();
        }
        
        FilePicker.getInstance(getApplicationContext()).setPicking(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new LicenseTask runs on every resume, whether or not the user is pro.
        new LicenseTask(this).execute();
        
        if(adView != null){
            adView.resume();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Switching away from a tab hides the SelectionPanel so it does not stay over another
        // page.
        SelectionPanel.getInstance(getApplicationContext()).hide();
    }
}
