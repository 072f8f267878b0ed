package jun.ace.views;

import android.app.Service;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import jun.ace.data.AreaDatabase;
import jun.ace.piecontrol.CornerArea;
import jun.ace.piecontrol.PieConfig;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.SideArea;
import jun.ace.piecontrol.TimeConfig;
import jun.ace.piecontrolpro.AppConstants;
import jun.ace.prefs.AppPrefs;
import jun.ace.serviceitem.ActiveArea;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.shortcut.ShortcutManager;
import jun.ace.tool.DisplayUtil;

/**
 * The one controller of the running pie service (ServiceController). The service attaches it on
 * create; then each start loads the shortcut groups and pie settings, the pie window and the
 * trigger windows are added once, and the settings screens change the strips through it
 * (ServiceController.getInstance, FeatureManager, PieRenderer, OverlayManager). While no service
 * is attached a change is only saved in the area table, for the next start.
 */
public class ControllerManager implements ComponentCallbacks {
    /**
     * One instance per process, built on the application context, so the service and the settings
     * screens share the same strips and flags.
     */
    private static ControllerManager instance;
    private final Context context;
    private ActiveArea area;
    /**
     * pieAdded and triggersShown make addPie and showTriggers run once per attach; release sets
     * both back to false.
     */
    private boolean pieAdded, triggersShown;

    private ControllerManager(Context context) {
        this.context = context;
    }

    public static synchronized ControllerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ControllerManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reuses an area table a settings change may already have opened while no service ran, so
     * saved rows and the running strips share one table.
     */
    public void attach(Service service) {
        ServiceHub.attach(context);
        ServiceHub.areaTable = areaTable();
        ServiceHub.shortcuts = new ShortcutManager(service);
        area = new ActiveArea(service, (WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        ServiceHub.activeArea = area;
        // Registered so a rotation refreshes the strips; release unregisters it.
        context.registerComponentCallbacks(this);
    }

    private AreaDatabase areaTable() {
        if (ServiceHub.areaTable == null) {
            ServiceHub.areaTable = new AreaDatabase(context);
        }
        return ServiceHub.areaTable;
    }

    /**
     * Loads both shortcut groups and fresh pie and clock settings, so a repeated start or a
     * refresh never adds the minimum sizes twice.
     */
    public void start() {
        // Before attach, or after release, start does nothing.
        if (area == null)
            return;
        ShortcutManager shortcuts = ServiceHub.shortcuts;
        shortcuts.initSide();
        shortcuts.loadSide();
        shortcuts.addSideItems();
        shortcuts.initCorner();
        shortcuts.loadCorner();
        shortcuts.addCornerItems();
        // Each pie gets a PieConfig object of its own, so adding the minimum sizes to one does not
        // change the other.
        area.setSidePie(buildPie());
        area.setCornerPie(buildPie());
        area.setSideTime(buildTime());
        area.setCornerTime(buildTime());
    }

    void addPie() {
        // A second call after the pie window is added does nothing until release.
        if (area == null || pieAdded)
            return;
        area.createPieView();
        area.createPreview();
        area.addPieView();
        pieAdded = true;
    }

    void hidePie() {
        if (area != null)
            area.hidePie();
    }

    void showTriggers() {
        if (area == null || triggersShown)
            return;
        // The strips are enabled before their windows are built.
        area.setSideEnabled(true);
        area.setCornerEnabled(true);
        area.initSideArea();
        area.addSideArea();
        area.initCornerArea();
        area.addCornerArea();
        // Offsets are computed only after both the side and the corner windows are added.
        area.computeOffsets();
        area.refreshArea();
        area.refreshCornerMinSize();
        triggersShown = true;
    }

    void removeTriggers() {
        // Does nothing while the triggers are off, so release can call it in any state.
        if (area == null || !triggersShown)
            return;
        area.removeSideArea();
        area.removeCornerArea();
        area.setSideEnabled(false);
        area.setCornerEnabled(false);
        triggersShown = false;
    }

    boolean isShowing() {
        return triggersShown;
    }

    /**
     * Removes every window still there and lets go of the service.
     */
    void release() {
        if (area == null)
            return;
        removeTriggers();
        // removeAll runs only if addPie ran since the last attach.
        if (pieAdded)
            area.removeAll();
        context.unregisterComponentCallbacks(this);
        // With area null every other call does nothing until the next attach. The area table
        // stays, so settings changes are still saved.
        area = null;
        ServiceHub.activeArea = null;
        ServiceHub.shortcuts = null;
        pieAdded = false;
        triggersShown = false;
    }

    public void enableLeft() {
        setEnable("LEFT", 1);
    }

    public void disableLeft() {
        setEnable("LEFT", 0);
    }

    public void enableRight() {
        setEnable("RIGHT", 1);
    }

    public void disableRight() {
        setEnable("RIGHT", 0);
    }

    public void enableBottom() {
        setEnable("BOTTOM", 1);
    }

    public void disableBottom() {
        setEnable("BOTTOM", 0);
    }

    /**
     * Writes the flag (1 on, 0 off) into both orientation rows of the edge, then saves them.
     */
    private void setEnable(String edge, int enable) {
        for (SideArea row : rows(edge)) {
            row.enable = enable;
        }
        saveAndApply(edge);
    }

    /**
     * A signed offset from the middle of the edge, as the settings store it.
     */
    void setPosition(String edge, int offset) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Long and short edges are taken by size, so the result does not depend on the current
        // rotation.
        int longEdge = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        for (SideArea row : rows(edge)) {
            // A side strip in portrait (H) and the bottom strip in landscape (V) run along the
            // long edge; the other two run along the short edge. For example, on a 1080x2340
            // screen with offset -100, AREA_LEFTH gets 1070 and AREA_LEFTV gets 440.
            boolean vertical = row.name.endsWith("V");
            row.position = offset + (vertical != edge.equals("BOTTOM") ? shortEdge : longEdge) / 2;
        }
        saveAndApply(edge);
    }

    /**
     * A negative width or height leaves that dimension as it is; FeatureManager passes -1 for the
     * one it does not set.
     */
    void setSize(String edge, int width, int height) {
        for (SideArea row : rows(edge)) {
            if (width >= 0)
                row.width = width;
            if (height >= 0)
                row.height = height;
        }
        saveAndApply(edge);
    }

    void setDefault() {
        // The rows are reset, the active-area preferences are cleared, and the three edges are
        // saved and shown again. LEFT and RIGHT between them cover SIDE.
        areaTable().resetSides();
        context.getSharedPreferences(AppConstants.PREF_ACTIVE_AREA, Context.MODE_PRIVATE).edit().clear().apply();
        saveAndApply("LEFT");
        saveAndApply("RIGHT");
        saveAndApply("BOTTOM");
    }

    /**
     * "LEFT", "RIGHT" or both of "SIDE" (the two side strips move together), "BOTTOM".
     */
    private SideArea[] rows(String edge) {
        AreaDatabase table = areaTable();
        if (edge.equals("SIDE")) {
            // Left before right, H before V.
            return new SideArea[]{table.sideArea("AREA_LEFTH"), table.sideArea("AREA_LEFTV"),
                    table.sideArea("AREA_RIGHTH"), table.sideArea("AREA_RIGHTV")};
        }
        // The edge forms the row names, for example "AREA_BOTTOMH" and "AREA_BOTTOMV".
        return new SideArea[]{table.sideArea("AREA_" + edge + "H"), table.sideArea("AREA_" + edge + "V")};
    }

    /**
     * Both orientations' rows are saved; the strip on screen takes the one of the current
     * orientation (the other is the object it reads after a rotation).
     */
    private void saveAndApply(String edge) {
        // Landscape takes the V rows, portrait the H rows.
        String suffix = DisplayUtil.isLandscape(context) ? "V" : "H";
        for (SideArea row : rows(edge)) {
            areaTable().save(row);
            // While the triggers are off, a change is only saved.
            if (triggersShown && row.name.endsWith(suffix))
                area.refreshSideArea(row);
        }
    }

    /**
     * Reloads the shortcut groups, the pie settings and the areas into the running pie.
     */
    public void refresh() {
        if (area == null)
            return;
        // start builds new configs, so a refresh does not add the minimum sizes a second time.
        start();
        if (triggersShown) {
            area.refreshArea();
            area.refreshCornerMinSize();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only strips on screen are refreshed; when they are off there is nothing to move.
        if (triggersShown)
            area.refreshArea();
    }

    /**
     * Nothing is held that could be freed.
     */
    @Override
    public void onLowMemory() {
    }

    /**
     * The pie's settings, as the pro settings panels save them. ActiveArea adds the minimum sizes.
     */
    public PieConfig buildPie() {
        Resources res = context.getResources();
        // The defaults follow the width in the current orientation. For example, at 1080 wide the
        // pie is 216, the icon 180 and the long icon 108.
        int width = res.getDisplayMetrics().widthPixels;
        SharedPreferences size = prefs(AppConstants.SIZE_PREFS);
        SharedPreferences vibe = prefs(AppConstants.VIBE_PREFS);
        PieConfig config = new PieConfig();
        config.pieSize = size.getInt(AppConstants.KEY_PIE_SIZE, width / 5);
        config.iconSize = size.getInt(AppConstants.KEY_ICON_SIZE, width / 6);
        config.longIconSize = size.getInt(AppConstants.KEY_LONG_ICON_SIZE, width / 10);
        config.popupSize = config.iconSize;
        // ColorSettingView saves each colour in a preference file of its own, under KEY_COLOR.
        config.itemColor = prefs(AppConstants.NORMAL_COLOR_PREFS).getInt(AppConstants.KEY_COLOR, res.getColor(R.color.oldpie_item));
        config.selectedColor = prefs(AppConstants.FOCUS_COLOR_PREFS).getInt(AppConstants.KEY_COLOR, res.getColor(R.color.oldpie_item_selected));
        config.strokeColor = prefs(AppConstants.LINE_COLOR_PREFS).getInt(AppConstants.KEY_COLOR, res.getColor(R.color.oldpie_item_stroke));
        // The vibration settings run 0 to 10; the pie vibrates for that many tens of ms, or not
        // at all while the old settings' vibration flag is off.
        int tens = AppPrefs.getBoolean(context, "piecontrolvibe") ? 10 : 0;
        // With the flag on, the defaults give 20 for launch and 10 for select; with the flag off,
        // both are 0.
        config.launchVibration = vibe.getInt(AppConstants.KEY_NORMAL_VIBE, 2) * tens;
        config.selectVibration = vibe.getInt(AppConstants.KEY_FOCUS_VIBE, 1) * tens;
        config.longPressTimeout = prefs(AppConstants.LONG_DELAY_PREFS).getInt(AppConstants.KEY_LONG_DELAY, 1000);
        config.animationEnabled = AppPrefs.getBoolean(context, AppConstants.KEY_ANIM);
        config.longIconEnabled = AppPrefs.getBoolean(context, AppConstants.KEY_LONG_ICON);
        // These four are always on and are not read from any setting.
        config.longPressEnabled = true;
        config.launchEffect = true;
        config.strokeEnabled = true;
        config.gapEnabled = true;
        return config;
    }

    public TimeConfig buildTime() {
        SharedPreferences colors = prefs(AppConstants.PREF_CLOCK_COLOR);
        TimeConfig config = new TimeConfig();
        config.timeTextSize = prefs(AppConstants.PREF_CLOCK_SIZE).getInt(AppConstants.KEY_CLOCK_SIZE, 0);
        // TabClock's text and line colours (0 when none was chosen) come before the pro panel's.
        config.timeColor = clockColor("clocktextnormalcolor", colors.getInt(AppConstants.KEY_CLOCK_TEXT_COLOR, Color.WHITE));
        // The date and the battery text always share the time colour.
        config.dateColor = config.timeColor;
        config.batteryTextColor = config.timeColor;
        config.batteryColor = clockColor("clocklinecolor", colors.getInt(AppConstants.KEY_CLOCK_BATTERY_COLOR,
                context.getResources().getColor(R.color.oldpie_battery)));
        config.use24Hour = AppPrefs.getBoolean(context, AppConstants.KEY_CLOCK_HOUR_FORMAT);
        config.showClock = AppPrefs.getBoolean(context, "clock");
        config.showBattery = true;
        return config;
    }

    /**
     * A saved 0, which is transparent black, counts as no choice and falls back to the other
     * value.
     */
    private int clockColor(String tabClockName, int otherwise) {
        int color = AppPrefs.getInt(context, tabClockName, "color");
        return color != 0 ? color : otherwise;
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
