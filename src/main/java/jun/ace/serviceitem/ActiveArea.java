/*
 * Builds and drives the transparent overlay windows along the screen sides and in the corners that
 * open a pie menu when touched. The init methods load size configs from ServiceHub.areaTable and
 * create one holder window per side and two per corner, each tagged with a number. The add methods
 * attach those windows, and createPieView, createPreview and addPieView do the same for the pie
 * and the launch preview. Touches on any holder go through areaTouchListener to dispatchPieEvent,
 * which aligns and fills the PieView and then forwards the event to it. The refresh methods push
 * config sizes and positions through updateViewLayout, so the windows must already be attached and
 * computeOffsets must have run before any refresh.
 */
package jun.ace.serviceitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jun.ace.piecontrol.CornerArea;
import jun.ace.piecontrol.PieConfig;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.SideArea;
import jun.ace.piecontrol.TimeConfig;
import jun.ace.shortcut.PieView;
import jun.ace.tool.AppLog;
import jun.ace.tool.DisplayUtil;

/**
 * Holder tags are fixed: 1 left, 2 right, 3 bottom, 4 top-left, 5 top-right, 6 bottom-left and 7
 * bottom-right. showPie uses the tag to choose the side or corner shortcut group.
 */
public class ActiveArea {
    private WindowManager windowManager;
    private Context context;
    private Resources resources;
    /**
     * Each corner is a pair of windows with the same gravity and tag. The plain one is sized width
     * by thickness and the Alt one thickness by height, so together they cover the horizontal and
     * vertical strips of that corner.
     */
    private RelativeLayout leftHolder, rightHolder, bottomHolder, topLeft,
            topLeftAlt, topRight, topRightAlt, bottomLeft, bottomLeftAlt,
            bottomRight, bottomRightAlt;
    /**
     * Side params are changed in place by the set*Height, set*Width and set*Position helpers and
     * then resent. The corner helpers instead edit whatever getLayoutParams returns on the
     * attached corner view.
     */
    private WindowManager.LayoutParams leftParams, rightParams, bottomParams,
            topLeftParams, topRightParams, bottomLeftParams, bottomRightParams,
            topLeftAltParams, topRightAltParams, bottomLeftAltParams,
            bottomRightAltParams;
    /**
     * One listener serves every holder window; the view it receives tells which area was touched.
     */
    public View.OnTouchListener areaTouchListener;
    private PieView pieView;
    private WindowManager.LayoutParams pieParams;
    private CornerArea topLeftConfig, topRightConfig, bottomLeftConfig,
            bottomRightConfig;
    /**
     * Each side has a single holder window but two configs. V configs are applied by
     * refreshSideVertical and H configs by refreshSideHorizontal, and whichever ran last decides
     * the holder's size and position.
     */
    private SideArea leftHConfig, rightHConfig, bottomHConfig, leftVConfig,
            rightVConfig, bottomVConfig;
    /**
     * Set through setSidePie, setCornerPie, setSideTime and setCornerTime, which first add the
     * minimum dimension resources to them; showPie hands them to the pie.
     */
    private PieConfig sidePie, cornerPie;
    private TimeConfig sideTime, cornerTime;
    /**
     * touching becomes true on ACTION_DOWN and can be reset from outside through setTouching. The
     * enabled flags only gate the refresh and removeAll paths; they never add or remove windows
     * themselves.
     */
    private boolean sideEnabled, cornerEnabled, touching;
    private final String logTag = "ActiveArea";
    private ImageView previewImage;
    /**
     * Keeps the most recently posted hide task so that the next showLaunchIcon can cancel it
     * before posting its own.
     */
    private Runnable hidePreview;
    /**
     * Evaluates to 650 ms.
     */
    private final int hideDelayMs = 1300 / 2;
    private WindowManager.LayoutParams imageParams;
    /**
     * Each is half of a screen dimension, filled in by computeOffsets and subtracted from config
     * positions. A config position counted from one edge thus becomes an offset from the middle;
     * for example, width 1080 gives 540, and a position of 200 becomes -340.
     */
    private int rightOffset, bottomOffset, leftOffset, bottomRightOffset;

    /**
     * Only stores the collaborators and builds the shared touch listener; no window is created
     * until the init and create methods run.
     */
    public ActiveArea(Context context, WindowManager manager) {
        this.context = context;
        resources = context.getResources();
        windowManager = manager;

        areaTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A down starts a gesture, so the moves that follow are passed on.
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    // An up is passed on even when touching is false, so the pie always gets the
                    // end of a gesture.
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves that arrive with no down, or after setTouching(false), are dropped
                        // here and never reach the pie.
                        if (!touching)
                            return false;
                        break;
                    // Cancel and every other action stop here without reaching the pie.
                    default:
                        return false;
                }
                dispatchPieEvent(v, gravityForView(v), event);
                return false;//event is not consumed here
            }
        };
    }

    /**
     * Replaces all six side config references with fresh lookups from ServiceHub.areaTable. Holder
     * windows are not touched until one of the apply or refresh methods runs.
     */
    public void loadSideAreaConfigs() {
        leftVConfig = ServiceHub.areaTable.sideArea("AREA_LEFTV");
        rightVConfig = ServiceHub.areaTable.sideArea("AREA_RIGHTV");
        bottomVConfig = ServiceHub.areaTable.sideArea("AREA_BOTTOMV");
        leftHConfig = ServiceHub.areaTable.sideArea("AREA_LEFTH");
        rightHConfig = ServiceHub.areaTable.sideArea("AREA_RIGHTH");
        bottomHConfig = ServiceHub.areaTable.sideArea("AREA_BOTTOMH");
    }

    /**
     * Sets both the height and the width of the preview's own layout params to size, then
     * reassigns them, so the preview becomes square. createPreview must have run first, because
     * previewImage is used directly.
     */
    public void setPopupSize(int size) {
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        previewImage.getLayoutParams().height = size;
        previewImage.getLayoutParams().width = size;

        previewImage.setLayoutParams(params);
    }

    /**
     * A down prepares the pie, first its alignment from the holder's tag and gravity, then its
     * data via showPie, then its visibility, and finally receives the event too. Move and up are
     * only forwarded, and any other action returns without reaching the pie. v must carry an
     * Integer tag, which every create*Area and create*Corner method sets.
     */
    public void dispatchPieEvent(View v, int gravity, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pieView.setAlignment((Integer) v.getTag(), gravity);
                showPie((Integer) v.getTag());
                pieView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return;
        }
        // Runs for every accepted action; on a down it runs after the pie has its data and is
        // visible.
        pieView.setPieEvent(event);
    }

    /**
     * Matches by reference against the stored holders, and both pieces of a corner give the same
     * gravity. Any view that matches none, including the bottom-right pair, falls through to
     * BOTTOM | RIGHT.
     */
    private int gravityForView(View v) {
        if (v == leftHolder) {
            return Gravity.LEFT;
        } else if (v == rightHolder) {
            return Gravity.RIGHT;
        } else if (v == bottomHolder) {
            return Gravity.BOTTOM;
        } else if (v == topLeft || v == topLeftAlt) {
            return Gravity.TOP | Gravity.LEFT;
        } else if (v == topRight || v == topRightAlt) {
            return Gravity.TOP | Gravity.RIGHT;
        } else if (v == bottomLeft || v == bottomLeftAlt) {
            return Gravity.BOTTOM | Gravity.LEFT;
        } else {
            return Gravity.BOTTOM | Gravity.RIGHT;
        }
    }

    /**
     * Checks c's id against the four corner configs in order, stores c in the first match and
     * shows or hides both pieces of that corner from c.enable. An id matching none changes
     * nothing, and the corner configs must be loaded (non-null) or the comparisons fail.
     */
    public void refreshCornerArea(CornerArea c) {
        AppLog.log(logTag, "refreshEnableCORNER : " + c.name);
        if (topLeftConfig.id == c.id) {
            topLeftConfig = c;
            setTopLeftCornerVisibility(visibilityFor(topLeftConfig.enable));
        } else if (topRightConfig.id == c.id) {
            topRightConfig = c;
            setTopRightCornerVisibility(visibilityFor(topRightConfig.enable));
        } else if (bottomLeftConfig.id == c.id) {
            bottomLeftConfig = c;
            setBottomLeftCornerVisibility(visibilityFor(bottomLeftConfig.enable));
        } else if (bottomRightConfig.id == c.id) {
            bottomRightConfig = c;
            setBottomRightCornerVisibility(visibilityFor(bottomRightConfig.enable));
        }
    }

    /**
     * Both pieces get the same code, so the corner is shown or hidden as a whole.
     */
    private void setTopLeftCornerVisibility(int code) {
        topLeftAlt.setVisibility(code);
        topLeft.setVisibility(code);
    }

    private void setTopRightCornerVisibility(int code) {
        topRightAlt.setVisibility(code);
        topRight.setVisibility(code);
    }

    private void setBottomLeftCornerVisibility(int code) {
        bottomLeftAlt.setVisibility(code);
        bottomLeft.setVisibility(code);
    }

    private void setBottomRightCornerVisibility(int code) {
        bottomRightAlt.setVisibility(code);
        bottomRight.setVisibility(code);
    }

    /**
     * Checks s's id against the six side configs in order, stores s in the first match and applies
     * it to the shared holder right away. If the config of the other orientation was in effect,
     * that holder now shows s's values until the next refreshArea.
     */
    public void refreshSideArea(SideArea s) {
        AppLog.log(logTag, "refreshAreaSIDE : " + leftVConfig.name);
        if (leftVConfig.id == s.id) {
            leftVConfig = s;
            applyLeftVArea();
        } else if (leftHConfig.id == s.id) {
            leftHConfig = s;
            applyLeftHArea();
        } else if (rightVConfig.id == s.id) {
            rightVConfig = s;
            applyRightVArea();
        } else if (rightHConfig.id == s.id) {
            rightHConfig = s;
            applyRightHArea();
        } else if (bottomVConfig.id == s.id) {
            bottomVConfig = s;
            applyBottomVArea();
        } else if (bottomHConfig.id == s.id) {
            bottomHConfig = s;
            applyBottomHArea();
        }
    }

    /**
     * Tags 1 to 3 load the side group with sidePie and sideTime. Tags 4 to 7, and any other value,
     * load the corner group with cornerPie and cornerTime.
     */
    private void showPie(int tag) {
        switch (tag) {
            case 1:
            case 2:
            case 3:
                AppLog.log(logTag, "SIDE");
                pieView.setData(ServiceHub.shortcuts.getSideGroup(), sidePie, sideTime);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                AppLog.log(logTag, "CORNER");
                pieView.setData(ServiceHub.shortcuts.getCornerGroup(), cornerPie, cornerTime);
                break;
        }
    }

    /**
     * The TimeConfig passed in is changed in place; passing the same object twice adds the minimum
     * text size twice.
     */
    public void setSideTime(TimeConfig t) {
        t.timeTextSize += resources.getDimensionPixelSize(R.dimen.time_min_size);
        sideTime = t;
    }

    /**
     * Adds the minimum dimensions to the passed PieConfig itself before storing it. For example, a
     * pieSize of 100 and a pie_min_size of 80 px leave pieSize at 180, and a second call with the
     * same object would reach 260.
     */
    public void setSidePie(PieConfig config) {
        config.pieSize += resources.getDimensionPixelSize(R.dimen.pie_min_size);
        config.innerSize += resources.getDimensionPixelSize(R.dimen.inner_min_size);
        config.iconSize += resources.getDimensionPixelSize(R.dimen.icon_min_size);
        config.longIconSize += resources.getDimensionPixelSize(R.dimen.longicon_min_size);
        sidePie = config;
    }

    /**
     * Setting false makes the listener ignore moves until the next ACTION_DOWN.
     */
    public void setTouching(boolean touch) {
        touching = touch;
    }

    /**
     * A "screencapture" tag never shows a preview. A false show does nothing; it does not hide a
     * preview that is already showing. tag must be non-null.
     */
    public void showLaunchIcon(boolean show, Drawable drawable, String tag) {
        if (tag.equals("screencapture"))
            return;

        if (show) {
            // The preview is moved to the coordinates stored on ServiceHub before it is shown.
            // updateViewLayout here needs addPieView to have attached the preview.
            imageParams.x = ServiceHub.previewX;
            imageParams.y = ServiceHub.previewY;
            windowManager.updateViewLayout(previewImage, imageParams);
            previewImage.setImageDrawable(drawable);
            previewImage.setVisibility(View.VISIBLE);
            // A newer preview drops the pending hide of the earlier one.
            previewImage.removeCallbacks(hidePreview);
            // Stores the new hide task in hidePreview and schedules it in one step, so each shown
            // preview disappears after hideDelayMs unless a newer one replaces it.
            previewImage.postDelayed(hidePreview = new Runnable() {
                public void run() {
                    previewImage.setVisibility(View.GONE);
                }
            }, hideDelayMs);
        }
    }

    /**
     * Creates the corner windows without attaching them; addCornerArea must follow before any
     * corner refresh.
     */
    public void initCornerArea() {
        AppLog.log(logTag, "initCornerValue");
        loadCornerAreaConfigs();
        createTopLeftCorner();
        createTopRightCorner();
        createBottomLeftCorner();
        createBottomRightCorner();
    }

    /**
     * Replaces the four corner config references; the corner windows keep their current sizes
     * until a refresh runs.
     */
    public void loadCornerAreaConfigs() {
        topLeftConfig = ServiceHub.areaTable.cornerArea("AREA_TL");
        topRightConfig = ServiceHub.areaTable.cornerArea("AREA_TR");
        bottomLeftConfig = ServiceHub.areaTable.cornerArea("AREA_BL");
        bottomRightConfig = ServiceHub.areaTable.cornerArea("AREA_BR");
    }

    /**
     * Only a config whose id matches the top-left corner triggers a resize, and its sizes are then
     * copied to all four corners. Size updates for other corner ids are ignored here.
     */
    public void refreshCornerSize(CornerArea c) {
        AppLog.log(logTag, "refreshSzieCORNER : " + c.name);
        if (topLeftConfig.id == c.id) {
            applyCornerSize(c);
        }
    }

    /**
     * Copies the sizes into every stored corner config first, so a later refreshCornerMinSize uses
     * the same values, and then resizes the windows. height goes to the Alt pieces, width to the
     * plain pieces, and thickness to the other side of each piece.
     */
    private void applyCornerSize(CornerArea c) {
        AppLog.log(logTag, "refreshSize : refreshSizeCORNERV");
        topLeftConfig.height = c.height;
        topRightConfig.height = c.height;
        bottomLeftConfig.height = c.height;
        bottomRightConfig.height = c.height;
        topLeftConfig.width = c.width;
        topRightConfig.width = c.width;
        bottomLeftConfig.width = c.width;
        bottomRightConfig.width = c.width;
        topLeftConfig.thickness = c.thickness;
        topRightConfig.thickness = c.thickness;
        bottomLeftConfig.thickness = c.thickness;
        bottomRightConfig.thickness = c.thickness;
        setCornerHeights(c.height);
        setCornerWidths(c.width);
        setCornerSizes(c.thickness);
    }

    /**
     * Like setSideTime, this changes the passed TimeConfig in place.
     */
    public void setCornerTime(TimeConfig t) {
        t.timeTextSize += resources.getDimensionPixelSize(R.dimen.time_min_size);
        cornerTime = t;
    }

    /**
     * Same in-place growth as setSidePie, stored for the corner group.
     */
    public void setCornerPie(PieConfig config) {
        config.pieSize += resources.getDimensionPixelSize(R.dimen.pie_min_size);
        config.innerSize += resources.getDimensionPixelSize(R.dimen.inner_min_size);
        config.iconSize += resources.getDimensionPixelSize(R.dimen.icon_min_size);
        config.longIconSize += resources.getDimensionPixelSize(R.dimen.longicon_min_size);
        cornerPie = config;
    }

    /**
     * Only records the flag. It does not add or remove the side windows, and while it is false
     * refreshSide* and removeAll skip the sides.
     */
    public void setSideEnabled(boolean enabled) {
        sideEnabled = enabled;
    }

    public void setCornerEnabled(boolean enabled) {
        cornerEnabled = enabled;
    }

    /**
     * Loads the six side configs and creates the left, right and bottom holders; addSideArea must
     * attach them before any refresh pushes layout updates.
     */
    public void initSideArea() {
        AppLog.log(logTag, "initSideValue");
        loadSideAreaConfigs();
        createLeftArea();
        createRightArea();
        createBottomArea();
    }

    /**
     * Requires initSideArea to have created the holders and params.
     */
    public void addSideArea() {
        AppLog.log(logTag, "addSideArea");
        windowManager.addView(leftHolder, leftParams);
        windowManager.addView(rightHolder, rightParams);
        windowManager.addView(bottomHolder, bottomParams);
    }

    public void addCornerArea() {
        AppLog.log(logTag, "addCornerArea");
        windowManager.addView(topLeft, topLeftParams);
        windowManager.addView(topLeftAlt, topLeftAltParams);
        windowManager.addView(topRight, topRightParams);
        windowManager.addView(topRightAlt, topRightAltParams);
        windowManager.addView(bottomLeft, bottomLeftParams);
        windowManager.addView(bottomLeftAlt, bottomLeftAltParams);
        windowManager.addView(bottomRight, bottomRightParams);
        windowManager.addView(bottomRightAlt, bottomRightAltParams);
    }

    /**
     * Requires createPieView and createPreview. Both windows are attached hidden, and later become
     * visible only through a touch-down or showLaunchIcon.
     */
    public void addPieView() {
        windowManager.addView(pieView, pieParams);
        windowManager.addView(previewImage, imageParams);
        previewImage.setVisibility(View.GONE);
        pieView.setVisibility(View.GONE);
    }

    /**
     * Detaches the three side windows and drops every side reference. After this, sideEnabled must
     * be false or initSideArea and addSideArea must run again, because the refresh and remove
     * paths use these fields without null checks.
     */
    public void removeSideArea() {
        windowManager.removeView(leftHolder);
        windowManager.removeView(rightHolder);
        windowManager.removeView(bottomHolder);
        leftVConfig = null;
        rightVConfig = null;
        bottomVConfig = null;
        leftHConfig = null;
        rightHConfig = null;
        bottomHConfig = null;
        leftHolder = null;
        rightHolder = null;
        bottomHolder = null;
        leftParams = null;
        rightParams = null;
        bottomParams = null;
    }

    /**
     * Same for the corners: the eight windows are detached and all corner configs, views and
     * params are nulled, so cornerEnabled must be false or initCornerArea and addCornerArea must
     * run again.
     */
    public void removeCornerArea() {
        windowManager.removeView(topLeft);
        windowManager.removeView(topLeftAlt);
        windowManager.removeView(topRight);
        windowManager.removeView(topRightAlt);
        windowManager.removeView(bottomLeft);
        windowManager.removeView(bottomLeftAlt);
        windowManager.removeView(bottomRight);
        windowManager.removeView(bottomRightAlt);
        topLeftConfig = null;
        topRightConfig = null;
        bottomLeftConfig = null;
        bottomRightConfig = null;
        topLeft = null;
        topLeftAlt = null;
        topRight = null;
        topRightAlt = null;
        bottomLeft = null;
        bottomLeftAlt = null;
        bottomRight = null;
        bottomRightAlt = null;
        topLeftParams = null;
        topRightParams = null;
        bottomLeftParams = null;
        bottomRightParams = null;
        topLeftAltParams = null;
        topRightAltParams = null;
        bottomLeftAltParams = null;
        bottomRightAltParams = null;
    }

    /**
     * Creates a full-screen, non-focusable overlay window for the pie and gives PieView the window
     * manager and params; addPieView attaches it.
     */
    public void createPieView() {
        pieParams = new WindowManager.LayoutParams();
        pieParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        pieParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        pieParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // TYPE_APPLICATION_OVERLAY is used from Android O on, and TYPE_SYSTEM_ALERT on older
        // releases. The same choice is repeated for every window in this class.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            pieParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            pieParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        pieParams.format = PixelFormat.TRANSLUCENT;
        pieView = new PieView(context, windowManager, pieParams);
    }

    /**
     * Builds the launch preview window. It is not focusable and not touchable, so touches pass to
     * what lies beneath, and it uses the toast animation when it appears or hides. Its x and y are
     * set later by showLaunchIcon.
     */
    public void createPreview() {
        previewImage = new ImageView(context);
        // The view gets its own ViewGroup.LayoutParams here, so setPopupSize can read and resize
        // them even before the window is attached.
        previewImage.setLayoutParams(new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageParams = new WindowManager.LayoutParams();
        imageParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        imageParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        imageParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            imageParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            imageParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        imageParams.format = PixelFormat.TRANSLUCENT;
        imageParams.windowAnimations = android.R.style.Animation_Toast;
    }

    /**
     * A landscape display gets the V side configs, and any other orientation gets the H configs.
     */
    public void refreshArea() {
        if (DisplayUtil.isLandscape(context)) {
            refreshSideVertical();
        } else {
            refreshSideHorizontal();
        }
    }

    /**
     * Does nothing while the sides are disabled. Otherwise it applies the three V configs, then
     * clears the pie's touching state, makes the pie visible and queues a task on the pie's
     * message queue that hides it again.
     */
    public void refreshSideVertical() {
        if (!sideEnabled)
            return;

        AppLog.log(logTag, "refreshSideV");
        applyLeftVArea();
        applyRightVArea();
        applyBottomVArea();
        if (pieView != null) {
            pieView.setTouching(false);
            pieView.setVisibility(View.VISIBLE);
            pieView.post(new Runnable() {
                public void run() {
                    pieView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Same as refreshSideVertical, but with the three H configs.
     */
    public void refreshSideHorizontal() {
        if (!sideEnabled)
            return;

        AppLog.log(logTag, "refreshSideH");
        applyLeftHArea();
        applyRightHArea();
        applyBottomHArea();
        if (pieView != null) {
            pieView.setTouching(false);
            pieView.setVisibility(View.VISIBLE);
            pieView.post(new Runnable() {
                public void run() {
                    pieView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each setter resends the layout separately, so one apply makes three updateViewLayout calls
     * on the holder. With a rightOffset of 540, a position of 300 puts the holder at y = -240.
     */
    private void applyLeftVArea() {
        setLeftVisibility(visibilityFor(leftVConfig.enable));
        setLeftHeight(leftVConfig.height);
        setLeftWidth(leftVConfig.width);
        setLeftPosition(leftVConfig.position - rightOffset);
    }

    /**
     * The right holder's y is its config position minus rightOffset.
     */
    private void applyRightVArea() {
        setRightVisibility(visibilityFor(rightVConfig.enable));
        setRightHeight(rightVConfig.height);
        setRightWidth(rightVConfig.width);
        setRightPosition(rightVConfig.position - rightOffset);
    }

    /**
     * The bottom holder's x is its config position minus bottomOffset, which is half the screen
     * height.
     */
    private void applyBottomVArea() {
        setBottomVisibility(visibilityFor(bottomVConfig.enable));
        setBottomHeight(bottomVConfig.height);
        setBottomWidth(bottomVConfig.width);
        setBottomPosition(bottomVConfig.position - bottomOffset);
    }

    /**
     * The left holder's y is its config position minus leftOffset, which is half the screen
     * height.
     */
    private void applyLeftHArea() {
        setLeftVisibility(visibilityFor(leftHConfig.enable));
        setLeftHeight(leftHConfig.height);
        setLeftWidth(leftHConfig.width);
        setLeftPosition(leftHConfig.position - leftOffset);
    }

    /**
     * Uses leftOffset, just as applyLeftHArea does.
     */
    private void applyRightHArea() {
        setRightVisibility(visibilityFor(rightHConfig.enable));
        setRightHeight(rightHConfig.height);
        setRightWidth(rightHConfig.width);
        setRightPosition(rightHConfig.position - leftOffset);
    }

    /**
     * The bottom holder's x is its config position minus bottomRightOffset, which is half the
     * screen width.
     */
    private void applyBottomHArea() {
        setBottomVisibility(visibilityFor(bottomHConfig.enable));
        setBottomHeight(bottomHConfig.height);
        setBottomWidth(bottomHConfig.width);
        setBottomPosition(bottomHConfig.position - bottomRightOffset);
    }

    /**
     * Does nothing while corners are disabled. Otherwise it shows or hides each corner and sets
     * minimum sizes on the views. With width 120, height 150 and thickness 20, topLeft is at least
     * 120 by 20 and topLeftAlt at least 20 by 150.
     */
    public void refreshCornerMinSize() {
        if (!cornerEnabled)
            return;

        AppLog.log(logTag, "refreshCornerV");
        setTopLeftCornerVisibility(visibilityFor(topLeftConfig.enable));
        setTopRightCornerVisibility(visibilityFor(topRightConfig.enable));
        setBottomLeftCornerVisibility(visibilityFor(bottomLeftConfig.enable));
        setBottomRightCornerVisibility(visibilityFor(bottomRightConfig.enable));
        topLeftAlt.setMinimumHeight(topLeftConfig.height);
        topLeftAlt.setMinimumWidth(topLeftConfig.thickness);
        topLeft.setMinimumWidth(topLeftConfig.width);
        topLeft.setMinimumHeight(topLeftConfig.thickness);
        topRightAlt.setMinimumHeight(topRightConfig.height);
        topRightAlt.setMinimumWidth(topRightConfig.thickness);
        topRight.setMinimumWidth(topRightConfig.width);
        topRight.setMinimumHeight(topRightConfig.thickness);
        bottomLeftAlt.setMinimumHeight(bottomLeftConfig.height);
        bottomLeftAlt.setMinimumWidth(bottomLeftConfig.thickness);
        bottomLeft.setMinimumWidth(bottomLeftConfig.width);
        bottomLeft.setMinimumHeight(bottomLeftConfig.thickness);
        bottomRightAlt.setMinimumHeight(bottomRightConfig.height);
        bottomRightAlt.setMinimumWidth(bottomRightConfig.thickness);
        bottomRight.setMinimumWidth(bottomRightConfig.width);
        bottomRight.setMinimumHeight(bottomRightConfig.thickness);
    }

    /**
     * Reads the screen size once. Until this runs all four offsets are 0 and config positions are
     * used unchanged. On a 1080 by 2340 screen, rightOffset and bottomRightOffset become 540, and
     * bottomOffset and leftOffset become 1170.
     */
    public void computeOffsets() {
        rightOffset = DisplayUtil.getScreenWidth(windowManager)/2;
        bottomOffset = DisplayUtil.getScreenHeight(windowManager)/2;
        leftOffset = DisplayUtil.getScreenHeight(windowManager)/2;
        bottomRightOffset = DisplayUtil.getScreenWidth(windowManager)/2;
    }

    /**
     * Removes the side and corner windows only while their flag is set, so the flags must match
     * what is attached. The pie and preview are detached but their fields stay set.
     */
    public void removeAll() {
        if (sideEnabled)
            removeSideArea();
        if (cornerEnabled)
            removeCornerArea();
        if (pieView != null)
            windowManager.removeView(pieView);
        if (previewImage != null)
            windowManager.removeView(previewImage);
    }

    /**
     * Closes an open pie at once, as a finished gesture does.
     */
    public void hidePie() {
        if (pieView != null) {
            // The pie is made inactive before it is hidden.
            pieView.setActive(false);
            pieView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the gesture flag that the listener and setTouching maintain.
     */
    public boolean isTouchEnabled() {
        return touching;
    }

    /**
     * Only 1 shows the area; 0 or any other value makes it INVISIBLE rather than GONE.
     */
    private int visibilityFor(int enable) {
        return enable == 1 ? View.VISIBLE : View.INVISIBLE;
    }

    private void setBottomVisibility(int code) {
        bottomHolder.setVisibility(code);
    }

    private void setLeftVisibility(int code) {
        leftHolder.setVisibility(code);
    }

    private void setRightVisibility(int code) {
        rightHolder.setVisibility(code);
    }

    /**
     * Changes the stored params and resends them, so the left holder must be attached. The side
     * width and height setters below work the same way.
     */
    private void setLeftHeight(int size) {
        AppLog.log(logTag, "setLeftHeight : " + size);
        leftParams.height = size;
        windowManager.updateViewLayout(leftHolder, leftParams);
    }

    private void setRightHeight(int size) {
        AppLog.log(logTag, "setRightHeight : " + size);
        rightParams.height = size;
        windowManager.updateViewLayout(rightHolder, rightParams);
    }

    private void setBottomHeight(int size) {
        AppLog.log(logTag, "setBottomHeight : " + size);
        bottomParams.height = size;
        windowManager.updateViewLayout(bottomHolder, bottomParams);
    }

    private void setLeftWidth(int size) {
        AppLog.log(logTag, "setLeftWidth : " + size);
        leftParams.width = size;
        windowManager.updateViewLayout(leftHolder, leftParams);
    }

    private void setRightWidth(int size) {
        AppLog.log(logTag, "setRightWidth : " + size);
        rightParams.width = size;
        windowManager.updateViewLayout(rightHolder, rightParams);
    }

    private void setBottomWidth(int size) {
        AppLog.log(logTag, "setBottomWidth : " + size);
        bottomParams.width = size;
        windowManager.updateViewLayout(bottomHolder, bottomParams);
    }

    /**
     * Side holders move along y, while setBottomPosition moves the bottom holder along x.
     */
    private void setLeftPosition(int sy) {
        AppLog.log(logTag, "setLeftPosition : " + sy);
        leftParams.y = sy;
        windowManager.updateViewLayout(leftHolder, leftParams);
    }

    private void setRightPosition(int sy) {
        AppLog.log(logTag, "setRightPosition : " + sy);
        rightParams.y = sy;
        windowManager.updateViewLayout(rightHolder, rightParams);
    }

    private void setBottomPosition(int sx) {
        AppLog.log(logTag, "setBottomPosition : " + sx);
        bottomParams.x = sx;
        windowManager.updateViewLayout(bottomHolder, bottomParams);
    }

    /**
     * Sets the height of the four Alt pieces on the params each attached view reports, then
     * resends each one.
     */
    private void setCornerHeights(int size) {
        topLeftAlt.getLayoutParams().height = size;
        topRightAlt.getLayoutParams().height = size;
        bottomLeftAlt.getLayoutParams().height = size;
        bottomRightAlt.getLayoutParams().height = size;

        windowManager.updateViewLayout(topLeftAlt, topLeftAlt.getLayoutParams());
        windowManager.updateViewLayout(topRightAlt, topRightAlt.getLayoutParams());
        windowManager.updateViewLayout(bottomLeftAlt, bottomLeftAlt.getLayoutParams());
        windowManager.updateViewLayout(bottomRightAlt, bottomRightAlt.getLayoutParams());
    }

    /**
     * Sets the width of the four plain corner pieces and resends them.
     */
    private void setCornerWidths(int size) {
        topLeft.getLayoutParams().width = size;
        topRight.getLayoutParams().width = size;
        bottomLeft.getLayoutParams().width = size;
        bottomRight.getLayoutParams().width = size;

        windowManager.updateViewLayout(topLeft, topLeft.getLayoutParams());
        windowManager.updateViewLayout(topRight, topRight.getLayoutParams());
        windowManager.updateViewLayout(bottomLeft, bottomLeft.getLayoutParams());
        windowManager.updateViewLayout(bottomRight, bottomRight.getLayoutParams());
    }

    /**
     * Thickness becomes the Alt pieces' width and the plain pieces' height. All eight windows are
     * then resent, the plain pieces first and then the Alt pieces.
     */
    private void setCornerSizes(int size) {
        topLeftAlt.getLayoutParams().width = size;
        topLeft.getLayoutParams().height = size;

        topRightAlt.getLayoutParams().width = size;
        topRight.getLayoutParams().height = size;

        bottomLeftAlt.getLayoutParams().width = size;
        bottomLeft.getLayoutParams().height = size;

        bottomRightAlt.getLayoutParams().width = size;
        bottomRight.getLayoutParams().height = size;

        windowManager.updateViewLayout(topLeft, topLeft.getLayoutParams());
        windowManager.updateViewLayout(topRight,
                topRight.getLayoutParams());
        windowManager.updateViewLayout(bottomLeft,
                bottomLeft.getLayoutParams());
        windowManager.updateViewLayout(bottomRight,
                bottomRight.getLayoutParams());

        //alternatives
        windowManager.updateViewLayout(topLeftAlt,
                topLeftAlt.getLayoutParams());
        windowManager.updateViewLayout(topRightAlt,
                topRightAlt.getLayoutParams());
        windowManager.updateViewLayout(bottomLeftAlt,
                bottomLeftAlt.getLayoutParams());
        windowManager.updateViewLayout(bottomRightAlt,
                bottomRightAlt.getLayoutParams());
    }

    /**
     * The size stays WRAP_CONTENT until an apply method sets it. FLAG_LAYOUT_NO_LIMITS lets a
     * negative or large y place part of the window off screen, and tag 1 selects the side group.
     */
    private void createLeftArea() {
        leftHolder = new RelativeLayout(context);
        leftParams = new WindowManager.LayoutParams();
        leftParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        leftParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        leftParams.gravity = Gravity.LEFT;
        leftParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            leftParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            leftParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        leftParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        leftHolder.setTag(1);
        leftHolder.setOnTouchListener(areaTouchListener);
    }

    /**
     * Mirrors createLeftArea with RIGHT gravity and tag 2.
     */
    private void createRightArea() {
        rightHolder = new RelativeLayout(context);
        rightParams = new WindowManager.LayoutParams();
        rightParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        rightParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rightParams.gravity = Gravity.RIGHT;
        rightParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            rightParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            rightParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        rightParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        rightHolder.setTag(2);
        rightHolder.setOnTouchListener(areaTouchListener);
    }

    /**
     * Mirrors the other sides with BOTTOM gravity and tag 3, and is the only holder given a
     * background colour.
     */
    private void createBottomArea() {
        bottomHolder = new RelativeLayout(context);
        bottomParams = new WindowManager.LayoutParams();
        bottomParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomParams.gravity = Gravity.BOTTOM;
        bottomParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            bottomParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            bottomParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        bottomParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        bottomHolder.setTag(3);
        bottomHolder.setBackgroundColor(resources.getColor(R.color.color_areatest));
        bottomHolder.setOnTouchListener(areaTouchListener);
    }

    /**
     * Both pieces share TOP | LEFT gravity and tag 4, and unlike the side holders they are not
     * given FLAG_LAYOUT_NO_LIMITS. Their sizes come from refreshCornerMinSize or applyCornerSize.
     */
    private void createTopLeftCorner() {
        topLeft = new RelativeLayout(context);
        topLeftAlt = new RelativeLayout(context);
        topLeftParams = new WindowManager.LayoutParams();
        topLeftParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        topLeftParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
        topLeftParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            topLeftParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            topLeftParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        topLeftParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        topLeftAltParams = new WindowManager.LayoutParams();
        topLeftAltParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        topLeftAltParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        topLeftAltParams.gravity = Gravity.TOP | Gravity.LEFT;
        topLeftAltParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            topLeftAltParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            topLeftAltParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        topLeftAltParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        topLeft.setTag(4);
        topLeft.setOnTouchListener(areaTouchListener);
        topLeftAlt.setTag(4);
        topLeftAlt.setOnTouchListener(areaTouchListener);
    }

    /**
     * Same pair layout with TOP | RIGHT gravity and tag 5.
     */
    private void createTopRightCorner() {
        topRight = new RelativeLayout(context);
        topRightAlt = new RelativeLayout(context);
        topRightParams = new WindowManager.LayoutParams();
        topRightParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        topRightParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        topRightParams.gravity = Gravity.TOP | Gravity.RIGHT;
        topRightParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            topRightParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            topRightParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        topRightParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        topRightAltParams = new WindowManager.LayoutParams();
        topRightAltParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        topRightAltParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        topRightAltParams.gravity = Gravity.TOP | Gravity.RIGHT;
        topRightAltParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            topRightAltParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            topRightAltParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        topRightAltParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        topRight.setTag(5);
        topRight.setOnTouchListener(areaTouchListener);
        topRightAlt.setTag(5);
        topRightAlt.setOnTouchListener(areaTouchListener);
    }

    /**
     * Same pair layout with BOTTOM | LEFT gravity and tag 6.
     */
    private void createBottomLeftCorner() {
        bottomLeft = new RelativeLayout(context);
        bottomLeftAlt = new RelativeLayout(context);
        bottomLeftParams = new WindowManager.LayoutParams();
        bottomLeftParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomLeftParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomLeftParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLeftParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            bottomLeftParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            bottomLeftParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        bottomLeftParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        bottomLeftAltParams = new WindowManager.LayoutParams();
        bottomLeftAltParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomLeftAltParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomLeftAltParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLeftAltParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            bottomLeftAltParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            bottomLeftAltParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        bottomLeftAltParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        bottomLeft.setTag(6);
        bottomLeft.setOnTouchListener(areaTouchListener);
        bottomLeftAlt.setTag(6);
        bottomLeftAlt.setOnTouchListener(areaTouchListener);
    }

    /**
     * Same pair layout with BOTTOM | RIGHT gravity and tag 7.
     */
    private void createBottomRightCorner() {
        bottomRight = new RelativeLayout(context);
        bottomRightAlt = new RelativeLayout(context);
        bottomRightParams = new WindowManager.LayoutParams();
        bottomRightParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomRightParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomRightParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            bottomRightParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            bottomRightParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        bottomRightParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        bottomRightAltParams = new WindowManager.LayoutParams();
        bottomRightAltParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomRightAltParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomRightAltParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomRightAltParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            bottomRightAltParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            bottomRightAltParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        bottomRightAltParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        bottomRight.setTag(7);
        bottomRight.setOnTouchListener(areaTouchListener);
        bottomRightAlt.setTag(7);
        bottomRightAlt.setOnTouchListener(areaTouchListener);
    }
}
