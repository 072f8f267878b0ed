/*
 * Draws a radial shortcut menu anchored to a screen edge or corner and turns touches on it into
 * shortcut launches. setAlignment picks one of seven anchor positions and its angle span. setData
 * then stores the items and configs, and applyConfig picks one of three touch listeners. Each
 * opening touch calls updateCenter and then setActive(true), which runs layoutItems to build the
 * ring paths and place the icons; onDraw then paints the sectors, the icons and the battery and
 * clock overlays. The listeners convert raw coordinates into an angle and radius around center
 * with toPolar, find the slice with findItemAt, and run the selected item on release, or run its
 * long action through longPressHandler after a hold. The fields selectedItem, expandedItem,
 * closing, touching and visible are shared by the listeners, the handlers, the animations and
 * onDraw.
 */
package jun.ace.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jun.ace.piecontrol.PieConfig;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.TimeConfig;
import jun.ace.serviceitem.ServiceHub;
import jun.ace.tool.AppLog;
import jun.ace.tool.DisplayUtil;

public class PieView extends LinearLayout {
    private final String TAG = "PieMenu";

    private final long longPressDelay = 100;

    private Paint strokePaint, itemPaint, highlightPaint;

    private ArrayList<ShortcutItem> allItems;//所有的
    private List<ShortcutItem> currentItems;//各监听显示的

    /**
     * Item count per ring level, read by 1-based level index in layoutItems.
     */
    private int[] itemCounts;
    private int maxLevel;//条
    private int innerRadius, ringWidth;//中心宽，条宽
    /**
     * touchBottom is the outer radius of the touch band, which reaches past the last ring by
     * touchLineWidth.
     */
    private int touchBottom, touchLineWidth;//底部
    /**
     * One sector outline per level, built by layoutItems and rotated into place for each slice by
     * drawItem.
     */
    private Path[] sectorPaths;

    /**
     * True between setActive(true) and setActive(false); while it is false, onDraw clears the
     * canvas and hides the view.
     */
    private boolean visible;

    /**
     * Listener for any controlStyle other than 1 or 2. One gesture opens the pie where the finger
     * lands, dragging selects a slice, and lifting launches that slice and closes the pie. DOWN
     * and UP return true so the rest of the gesture keeps arriving; MOVE always returns false.
     */
    View.OnTouchListener basicTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final float x = event.getRawX(), y = event.getRawY();
            final int action = event.getActionMasked();
            if (MotionEvent.ACTION_DOWN == action) {
                AppLog.info(TAG + "_ACTION_DOWN", x + ", " + y);
                //取得起始位置
                touchOriginX = DisplayUtil.getViewScreenX(v);
                touchOriginY = DisplayUtil.getViewScreenY(v);
                // The origin is stored before updateCenter, which subtracts it. A long press still
                // pending from an earlier selection is dropped.
                longPressHandler.removeMessages(0);
                updateCenter((int) x, (int) y);
                // setActive(true) resets the selection and runs layoutItems around the center just
                // computed.
                setActive(true);
                // Text positions are computed after setActive because computeTextPositions reads
                // sectorPaths.length, which layoutItems has just sized. A negative raw x skips
                // this refresh.
                if (x >= 0) updateClockIfEnabled();
                return true;
            } else if (MotionEvent.ACTION_UP == action) {
                AppLog.info(TAG + "ACTION_UP", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    // The selection is captured before resetSelection clears it.
                    final ShortcutItem item = selectedItem;
                    if (!closing) resetSelection();
                    // While a close animation runs, only the expanded item may launch; otherwise
                    // any selected item that has an icon launches.
                    if (item != null && item.getIcon() != null && (item == expandedItem || !closing)) {
                        setVibe(config.launchVibration);
                        ServiceHub.activeArea.showLaunchIcon(config.launchEffect, item.getIcon().getDrawable(), item.getRunKey());
                        item.run();
                    }
                    // Once the pie is visible, a release always closes it, whether or not anything
                    // launched.
                    setActive(false);
                }
                return true;
            } else if (MotionEvent.ACTION_CANCEL == action) {
                AppLog.info(TAG + "_ACTION_CANCEL", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    setActive(false);
                }
                // While closing is true the close animation finishes the state changes itself, so
                // the selection is only reset when no close is running.
                if (!closing) {
                    resetSelection();
                    invalidate();
                }
            } else if (MotionEvent.ACTION_MOVE == action) {
                // With no rings there is nothing to hit, and during a close animation moves are
                // ignored until it ends.
                if (maxLevel == 0) return false;

                if (closing) return false;

                // toPolar puts the angle in x and the radius in y. Outside the band from
                // innerRadius to touchBottom, the selection is dropped or an expanded item
                // collapses. Example: inner 100, ring 80, 2 levels and a touch line of 20 give a
                // bound of 280, so a radius of 290 deselects.
                final PointF polarPoint = toPolar(x, y);
                if (polarPoint.y < innerRadius || polarPoint.y > touchBottom) {
                    if (expandedItem != null) {
                        animateClose();
                    } else if (!closing) {
                        resetSelection();
                        invalidate();
                    }
                    return false;
                }
                // A point inside the band but in no slice, for example in a gap, keeps the current
                // selection.
                final ShortcutItem item = findItemAt(polarPoint);
                if (item == null)
                    return false;

                // Selecting only on change keeps the long-press countdown running while the finger
                // stays on one slice; moving to a new slice restarts it.
                if (selectedItem != item) {
                    longPressHandler.removeMessages(0);
                    selectItem(item);
                    invalidate();
                    return false;
                }
            }
            return false;
        }
    };
    /**
     * Listener for controlStyle 2. The first gesture only opens the pie: touching stays false, so
     * its moves and release neither select nor launch. A second touch-down on the open pie sets
     * touching and selects the slice under it, and its release launches. While activeArea reports
     * touch disabled, every event is consumed and ignored.
     */
    View.OnTouchListener gatedTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!ServiceHub.activeArea.isTouchEnabled()) return true;

            final float x = event.getRawX(), y = event.getRawY();
            final int action = event.getActionMasked();
            if (MotionEvent.ACTION_DOWN == action) {
                AppLog.info(TAG + "_ACTION_DOWN", x + ", " + y);
                //取得起始位置
                touchOriginX = DisplayUtil.getViewScreenX(v);
                touchOriginY = DisplayUtil.getViewScreenY(v);
                // A touch-down on a hidden pie opens it. Both branches return true, so the rest of
                // the gesture still arrives.
                if (!visible) {
                    updateCenter((int) x, (int) y);
                    setActive(true);
                    if (x >= 0) updateClockIfEnabled();
                    else return true;
                } else {
                    // A touch-down on the pie that is already open marks the second touch and
                    // selects at once, without waiting for a move.
                    touching = true;
                    if (maxLevel == 0) return false;

                    if (closing) return false;

                    final PointF polarPoint = toPolar(x, y);
                    if (polarPoint.y < innerRadius || polarPoint.y > touchBottom) {
                        if (expandedItem != null) {
                            animateClose();
                        } else if (!closing) {
                            resetSelection();
                            invalidate();
                        }
                        return false;
                    }
                    final ShortcutItem item = findItemAt(polarPoint);
                    // Here a touch-down off any slice still returns true, so the gesture is kept.
                    if (item == null)
                        return true;

                    if (selectedItem != item) {
                        longPressHandler.removeMessages(0);
                        selectItem(item);
                        invalidate();
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_UP == action) {
                AppLog.info(TAG + "ACTION_UP", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    final ShortcutItem item = selectedItem;
                    if (!closing) resetSelection();
                    if (item != null && item.getIcon() != null) {
                        // Only the release of the second touch launches; the release of the
                        // opening gesture leaves the pie open.
                        if (touching) {
                            setVibe(config.launchVibration);
                            ServiceHub.activeArea.showLaunchIcon(config.launchEffect, item.getIcon().getDrawable(), item.getRunKey());
                            // The close is posted on the main looper at least 25 ms later, so
                            // setActive(false) runs only after this handler and item.run() have
                            // returned.
                            closeHandler.sendEmptyMessageDelayed(0, 25);
                            item.run();
                        } else {
                            return true;
                        }
                    } else {
                        // A release with nothing selected closes the pie only if it ends the
                        // second touch.
                        if (touching) {
                            setActive(false);
                        }
                        return true;
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_CANCEL == action) {
                AppLog.info(TAG + "_ACTION_CANCEL", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    setActive(false);
                }
                if (!closing) {
                    resetSelection();
                    invalidate();
                }
            } else if (MotionEvent.ACTION_MOVE == action) {
                // Moves count only after a second touch-down has set touching.
                if (touching) {
                    if (maxLevel == 0) return false;

                    if (closing) return false;

                    final PointF polarPoint = toPolar(x, y);
                    if (polarPoint.y < innerRadius || polarPoint.y > touchBottom) {
                        if (expandedItem != null) {
                            animateClose();
                        } else if (!closing) {
                            resetSelection();
                            invalidate();
                        }
                        return false;
                    }
                    final ShortcutItem item = findItemAt(polarPoint);
                    if (item == null)
                        return false;

                    if (selectedItem != item) {
                        longPressHandler.removeMessages(0);
                        selectItem(item);
                        invalidate();
                        return false;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Listener for controlStyle 1. It opens and gates like gatedTouchListener, but it tracks moves
     * from the opening gesture, and a release launches any selected item whatever touching holds.
     * One drag can therefore open, pick and launch. With nothing selected, the pie closes only
     * when a second touch is released.
     */
    View.OnTouchListener gatedAltTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!ServiceHub.activeArea.isTouchEnabled()) return true;

            final float x = event.getRawX(), y = event.getRawY();
            final int action = event.getActionMasked();
            if (MotionEvent.ACTION_DOWN == action) {
                AppLog.info(TAG + "_ACTION_DOWN", x + ", " + y);
                //取得起始位置
                touchOriginX = DisplayUtil.getViewScreenX(v);
                touchOriginY = DisplayUtil.getViewScreenY(v);
                if (!visible) {
                    updateCenter((int) x, (int) y);
                    setActive(true);
                    if (x >= 0) updateClockIfEnabled();
                    else return true;
                } else {
                    touching = true;
                    if (maxLevel == 0) return false;

                    if (closing) return false;

                    final PointF polarPoint = toPolar(x, y);
                    if (polarPoint.y < innerRadius || polarPoint.y > touchBottom) {
                        if (expandedItem != null) {
                            animateClose();
                        } else if (!closing) {
                            resetSelection();
                            invalidate();
                        }
                        return false;
                    }
                    final ShortcutItem item = findItemAt(polarPoint);
                    if (item == null)
                        return true;

                    if (selectedItem != item) {
                        longPressHandler.removeMessages(0);
                        selectItem(item);
                        invalidate();
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_UP == action) {
                AppLog.info(TAG + "ACTION_UP", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    final ShortcutItem item = selectedItem;
                    if (!closing) resetSelection();
                    if (item != null && item.getIcon() != null) {
                        setVibe(config.launchVibration);
                        ServiceHub.activeArea.showLaunchIcon(config.launchEffect, item.getIcon().getDrawable(), item.getRunKey());
                        closeHandler.sendEmptyMessageDelayed(0, 25);
                        item.run();
                        return true;
                    } else {
                        if (touching) {
                            setActive(false);
                        }
                        return true;
                    }
                }
                return true;
            } else if (MotionEvent.ACTION_CANCEL == action) {
                AppLog.info(TAG + "_ACTION_CANCEL", x + ", " + y);
                longPressHandler.removeMessages(0);
                if (visible) {
                    setActive(false);
                }
                if (!closing) {
                    resetSelection();
                    invalidate();
                }
            } else if (MotionEvent.ACTION_MOVE == action) {
                if (maxLevel == 0) return false;

                if (closing) return false;

                final PointF polarPoint = toPolar(x, y);
                if (polarPoint.y < innerRadius || polarPoint.y > touchBottom) {
                    if (expandedItem != null) {
                        animateClose();
                    } else if (!closing) {
                        resetSelection();
                        invalidate();
                    }
                    return false;
                }
                final ShortcutItem item = findItemAt(polarPoint);
                if (item == null)
                    return false;

                if (selectedItem != item) {
                    longPressHandler.removeMessages(0);
                    selectItem(item);
                    invalidate();
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Radii, offsets and stroke widths for the battery arc and the time and date text, set by
     * setBatteryDraw and computeTextPositions.
     */
    private int batteryRadius, timeTextOffset, dateTextSize, batteryStrokeWidth, batteryRingOffset;

    /**
     * The strings are read again in computeTextPositions on each opening; the time start and sweep
     * are canvas degrees.
     */
    private String dateText, timeText;
    private float timeStartAngle, timeSweep;
    //边角时间设置
    private int batteryLevel, batteryStroke, emptyRadius, emptyRadiusNoBattery, emptyColor, timeAngleOffset;
    /**
     * Canvas-degree arcs: batterySweep is the full track, batteryProgressSweep is its filled part,
     * and angleInset trims the start of the arcs.
     */
    private float batteryStartAngle, batterySweep, batteryProgressSweep, angleInset;
    /**
     * Scratch path that is reset before each arc drawn or written along it.
     */
    private Path textPath;

    /**
     * Screen position of this view, captured on touch-down and subtracted from raw coordinates so
     * that they match center.
     */
    private int touchOriginX, touchOriginY;
    /**
     * position selects the anchor layout (1 to 7). A center.x below slop counts as the mirrored
     * side.
     */
    private int position, slop, defaultGap;

    /**
     * ringGap moves each sector's inner and outer edges in by that many pixels, and ringDirection
     * trims that many degrees at each angular end. sweepAngle and timeAngleOffset are in degrees.
     */
    private int sweepAngle, ringGap, ringDirection, timeRadius, configEmptyAngle;
    /**
     * Radian constants: rightAngle and diagonalAngle turn layout and hit tests for position 3 and
     * positions 4 to 7, and angleOffset is the empty margin at each end of the fan.
     */
    private float rightAngle, minAngle, defaultAngle, diagonalAngle, angleOffset;
    private Paint datePaint, timePaint, batteryTextPaint, batteryArcPaint;
    /**
     * The slice under the finger; longPressHandler also reads it when its delay ends.
     */
    private ShortcutItem selectedItem;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private Context context;

    /**
     * Runs on the main looper after config.longPressTimeout, posted by selectItem. If a slice is
     * still selected, it shows the long icon effect, runs the long action, vibrates, closes the
     * pie and tells activeArea the touch is over. A later UP then finds visible false and does
     * nothing more.
     */
    Handler longPressHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (selectedItem != null) {
                ServiceHub.activeArea.showLaunchIcon(config.launchEffect, selectedItem.getLongIcon().getDrawable(), selectedItem.getLongRunKey());
                selectedItem.runLong();
                setVibe(config.launchVibration);
                setActive(false);
                ServiceHub.activeArea.setTouching(false);
            }
        }
    };
    /**
     * When non-null, a move that leaves the band runs animateClose, and onDraw paints this item
     * last.
     */
    private ShortcutItem expandedItem;
    /**
     * Pie center in view coordinates, set by updateCenter; layout, polar conversion and drawing
     * all work around it.
     */
    private Point center;
    private int minSize;
    private PieConfig config;
    private TimeConfig theme;

    /**
     * Closes the pie after a delay; the gated listeners post to it right before running a launched
     * item.
     */
    Handler closeHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            setActive(false);
        }
    };
    /**
     * True while animateClose runs; during that time the listeners ignore moves and leave the
     * selection alone.
     */
    private boolean closing;
    /**
     * Set by a second touch-down in the gated listeners or from outside through setTouching, and
     * cleared whenever the pie closes.
     */
    boolean touching;
    /**
     * Sizes handed to each item's setLayout: the icon size for the inner view and the long-icon
     * size for the outer one, both filled in by applyConfig.
     */
    private ViewGroup.LayoutParams innerLayoutParams;
    private ViewGroup.LayoutParams outerLayoutParams;

    /**
     * Keeps the window manager, which supplies the display size, and the window params, which
     * setAlignment changes. setData must run before the first touch because setActive and the
     * listeners read config.
     */
    public PieView(final Context context, WindowManager windowManager, WindowManager.LayoutParams lp) {
        super(context);
        this.context = context;
        this.windowManager = windowManager;
        this.windowParams = lp;

        innerLayoutParams = new ViewGroup.LayoutParams(0, 0);
        outerLayoutParams = new ViewGroup.LayoutParams(0, 0);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initDefaults(context);
    }

    /**
     * Converts a fan angle in radians, where 0 is straight up, into canvas degrees, which run
     * clockwise from +x. q = 0 gives 270 (up), π/2 gives 180 (left) and π gives 90 (down).
     */
    private float toCanvasAngle(double qRad) {
        return (float) (270 - (180.0 * (qRad)) / Math.PI);
    }

    /**
     * The sweep argument acts as an end angle. The outer arc starts a new contour at startAngle
     * and runs (sweep - startAngle) degrees; the inner arc is joined by a line and runs back, and
     * close seals the ring sector. Example from layoutItems with gaps on and a π/4 slice: 269 to
     * 226 gives a -43° outer arc, which runs counterclockwise.
     */
    private Path buildSectorPath(float startAngle, float sweep, int outerRadius,
                                 int innerRadius, Point center) {

        RectF r = new RectF(center.x - outerRadius, center.y - outerRadius, center.x
                + outerRadius, center.y + outerRadius);
        RectF ri = new RectF(center.x - innerRadius, center.y - innerRadius, center.x
                + innerRadius, center.y + innerRadius);

        Path sectorPath = new Path();

        //add first arc
        sectorPath.arcTo(r, startAngle, sweep - startAngle, true);

        //add second arc
        sectorPath.arcTo(ri, sweep, startAngle - sweep);

        sectorPath.close();

        return sectorPath;
    }

    /**
     * Returns the angle in x and the radius in y around center, after moving raw coordinates into
     * view space. Example: center (1080, 500) and touch (980, 400) give xt = 100, yt = 100, radius
     * ≈ 141.4 and angle π/4; at (980, 600), yt = -100 and the angle is π - π/4 = 3π/4. When yt is
     * 0 the angle stays π/2, which also avoids asin(0/0) at the center itself.
     */
    private PointF toPolar(float x, float y) {
        x -= touchOriginX;
        y -= touchOriginY;

        PointF p = new PointF();
        p.x = (float) (Math.PI / 2);

        float xt = center.x - x;
        // On the mirrored side xt flips sign, so touches to the right of center give positive
        // angles.
        if (center.x < slop)
            xt = -xt;
        float yt = center.y - y;
        p.y = (float) Math.sqrt(xt * xt + yt * yt);
        if (yt > 0)
            p.x = (float) Math.asin(xt / p.y);
        else if (yt < 0)
            p.x = (float) (Math.PI - Math.asin(xt / p.y));
        return p;
    }

    /**
     * Square of side 2 × radius around center that bounds arcs drawn at that radius. For position
     * 1 the right edge of radius equals center.x + radius, since updateCenter sets center.x to 0
     * there. Any other position value leaves the rect at (0,0,0,0).
     */
    private RectF buildAnchorRect(int radius) {
        RectF rect = new RectF();
        if (position == 2) {
            rect.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        } else if (position == 1) {
            rect.set(center.x + radius * -1, center.y - radius, radius, center.y + radius);
        } else if (position == 3) {
            rect.set(center.x + radius * -1, center.y - radius, center.x + radius, center.y + radius);
        } else if (position == 6 || position == 7 || position == 4 || position == 5) {
            rect.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }
        return rect;
    }

    /**
     * Returns the first item with a positive type in currentItems whose slice holds the point, or
     * null when the list is null or nothing matches.
     */
    private ShortcutItem findItemAt(PointF ptQ) {
        if (currentItems != null) {
            for (ShortcutItem item : currentItems) {
                if (item.getType() > 0) {
                    if (hitTest(ptQ, item)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only antialiasing and the stroke width are set here; setPaint supplies the colors later.
     */
    private void initPaints() {

        itemPaint = new Paint();
        itemPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        Resources r = context.getResources();
        strokePaint.setStrokeWidth(r.getDimensionPixelSize(R.dimen.qc_stroke_size));
    }

    /**
     * Both strings follow an arc at timeRadius, outside the rings. The right-aligned time ends at
     * getTimeOffset() + 90, which is exactly getDateOffset(), so time and date meet there. The
     * time is pulled back by timeTextOffset / 3 (integer division) and the date pushed forward by
     * the same amount; an offset of 16 gives 5 px.
     */
    private void drawTimeAndDate(Canvas canvas) {
        textPath.reset();
        textPath.addArc(buildAnchorRect(timeRadius), timeStartAngle, timeSweep);
        canvas.drawTextOnPath(timeText, textPath, -1
                * (timeTextOffset / 3), 0, timePaint);
        textPath.reset();
        textPath.addArc(buildAnchorRect(timeRadius), (float) getDateOffset(), timeSweep);
        canvas.drawTextOnPath(dateText, textPath, timeTextOffset / 3, 0, datePaint);
    }

    /**
     * Items without an icon are skipped. The sector is drawn in a rotated, possibly flipped
     * canvas, and the icons in the plain one.
     */
    private void drawItem(Canvas canvas, ShortcutItem item) {
        if (item.getIcon() != null) {
            Paint p = item.isSelected() ? highlightPaint : itemPaint;
            int sr = canvas.save();
            // On the mirrored side the canvas is flipped about x = 0, which is where updateCenter
            // puts center for positions 1, 4 and 6.
            if (isMirrored()) {
                canvas.scale(-1, 1);
            }
            float rotation = 0;
            // Each level's path starts at straight up (canvas 270°), so rotating by the item's
            // start angle moves it into place. For positions 1 and 2 the rotation is minus the
            // edge in degrees: an edge of π/4 rotates by -45°. The bases 180, 225 and 315 add the
            // same quarter or eighth turn that layoutItems gives those positions' icons.
            if (position == 3) {
                rotation = toCanvasAngle(item.getRightEdge()) - 180;
            } else if (position == 1 || position == 2) {
                rotation = toCanvasAngle(item.getRightEdge()) - 270;
            } else if (position == 6 || position == 7) {//左下右下  角
                rotation = toCanvasAngle(item.getRightEdge()) - 225;
            } else if (position == 4 || position == 5) {//右上左上角度
                rotation = toCanvasAngle(item.getRightEdge()) - 315;
            }

            canvas.rotate(rotation, center.x, center.y);

            // getSide() is 1-based, hence the side - 1 index into sectorPaths.
            canvas.drawPath(sectorPaths[item.getSide() - 1], p);

            if (config.strokeEnabled) {
                canvas.drawPath(sectorPaths[item.getSide() - 1], strokePaint);
            }
            // Restoring before the icons keeps them upright; their positions already include the
            // mirroring from layoutItems.
            canvas.restoreToCount(sr);

            // The long icon is painted first so the main icon overlaps it. Each view is drawn by
            // hand after translating to its laid-out left/top.
            if (item.getLongIcon() != null && config.longIconEnabled) {
                View v2 = item.getLongIcon();
                int sr2 = canvas.save();
                canvas.translate(v2.getX(), v2.getY());
                v2.draw(canvas);
                canvas.restoreToCount(sr2);
            }

            View v = item.getIcon();
            int sr3 = canvas.save();
            canvas.translate(v.getX(), v.getY());
            v.draw(canvas);
            canvas.restoreToCount(sr3);
        }
    }

    /**
     * Moves the highlight to item with a select vibration and a click sound. It starts the
     * long-press countdown when the item has a long icon and long press is enabled. It does not
     * cancel an earlier countdown for a non-null item, so the listeners call removeMessages(0)
     * first. A null item cancels the countdown and clears the selection.
     */
    private void selectItem(ShortcutItem item) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        if (item != null) {
            setVibe(config.selectVibration);
            AppLog.debug("longlickHandler", item.getRunKey());
            if (item.hasLongIcon() && config.longPressEnabled) {
                longPressHandler.sendEmptyMessageDelayed(0, config.longPressTimeout);
            }


            playSoundEffect(SoundEffectConstants.CLICK);
            item.setSelected(true);
            selectedItem = item;
            // Publishes the icon's left/top relative to the display center; a left of 900 on a
            // 1080-wide display gives 360.
            ServiceHub.previewX = (int) item.getIcon().getX() - getDisplayWidth() / 2;
            ServiceHub.previewY = (int)item.getIcon().getY() - getDisplayHeight() / 2;
        } else {
            longPressHandler.removeMessages(0);
            selectedItem = null;
        }
    }

    /**
     * Over 100 ms, sets each other item with a positive type to a width of fraction × (edge -
     * getX()), where edge is item's getRightEdge(), and redraws each frame; l receives the end.
     * With a null item or list it returns without starting, so l never fires.
     */
    private void animateSpread(final ShortcutItem item, Animator.AnimatorListener l) {
        if (currentItems == null || item == null)
            return;

        final float edge = item.getRightEdge();

        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                for (ShortcutItem i : currentItems) {
                    if (i != item && i.getType() > 0) {
                        i.setWidth(a.getAnimatedFraction() * (edge - i.getX()));
                    }
                }
                invalidate();
            }
        });
        va.setDuration(100);
        va.addListener(l);
        va.start();
    }

    /**
     * Stores both configs, sizes the popup area, sets paints and battery geometry, and derives
     * radii and gaps. setBatteryDraw copies timeAngleOffset, so setAlignment must already have run
     * for the current position.
     */
    private void applyConfig(PieConfig config, TimeConfig timeConfig) {
        AppLog.debug("controlstyle", config.controlStyle + "");
        View.OnTouchListener listener = null;
        switch (config.controlStyle) {
            case 1:
                listener = gatedAltTouchListener;
                break;
            case 2:
                listener = gatedTouchListener;
                break;
            default:
                listener = basicTouchListener;
                break;
        }
        // Only the listener chosen here receives touches, including events fed in through
        // setPieEvent.
        setOnTouchListener(listener);
        this.config = config;
        this.theme = timeConfig;
        ServiceHub.activeArea.setPopupSize(config.popupSize + minSize);
        setBatteryDraw(timeConfig);
        setPaint(timeConfig);
        innerRadius = config.innerSize;
        ringWidth = config.pieSize;
        // Needs maxLevel, which setData assigns before calling this. Example: inner 100, ring 80,
        // 2 levels and a touch line of 20 give 280.
        touchBottom = innerRadius + ringWidth * maxLevel + touchLineWidth;

        innerLayoutParams.width = config.iconSize;
        innerLayoutParams.height = config.iconSize;

        outerLayoutParams.width = config.longIconSize;
        outerLayoutParams.height = config.longIconSize;

        // With gaps on, sectors shrink by defaultGap px at each radial edge and by 1° at each
        // angular end; with gaps off, by 1 px radially and not at all angularly.
        if (config.gapEnabled) {
            ringGap = defaultGap;
            ringDirection = 1;
        } else {
            ringGap = 1;
            ringDirection = 0;
        }

    }

    /**
     * A point hits when its radius lies strictly between item.getColumn() and item.getRow() and
     * its angle lies strictly between getRightEdge() and getRightEdge() + getY(), so a shared
     * border belongs to neither neighbor. Position 3 adds rightAngle to both touch values first,
     * 6/7 add diagonalAngle and the final branch subtracts it; for the angle this undoes the turn
     * that layoutItems applies. The final branch covers 4, 5 and any unnamed position.
     */
    private boolean hitTest(PointF ptQ, ShortcutItem item) {
        if (position == 3) {
            if (item.getColumn() < ptQ.y + rightAngle && item.getRow() > ptQ.y + rightAngle
                    && item.getRightEdge() < ptQ.x + rightAngle && item.getRightEdge() + item.getY() > ptQ.x + rightAngle) {
                return true;
            }
            return false;
        } else if (position == 1 || position == 2) {
            if (item.getColumn() < ptQ.y && item.getRow() > ptQ.y
                    && item.getRightEdge() < ptQ.x && item.getRightEdge()
                    + item.getY() > ptQ.x) {
                return true;
            }
            return false;
        } else if (position == 6 || position == 7) {
            if (item.getColumn() < ptQ.y + diagonalAngle && item.getRow() > ptQ.y + diagonalAngle
                    && item.getRightEdge() < ptQ.x + diagonalAngle && item.getRightEdge() + item.getY() > ptQ.x + diagonalAngle) {
                return true;
            }
            return false;
        } else {
            if (item.getColumn() < ptQ.y - diagonalAngle && item.getRow() > ptQ.y - diagonalAngle
                    && item.getRightEdge() < ptQ.x - diagonalAngle && item.getRightEdge() + item.getY() > ptQ.x - diagonalAngle) {
                return true;
            }
            return false;
        }
    }

    /**
     * Positions 1 and 2 follow the finger vertically at x = 0 or x = display width. Position 3
     * follows it horizontally at y = display height - touchOriginY, the display bottom in view
     * coordinates. Positions 6, 7, 4 and 5 fix the center at a corner. Any other position keeps
     * the previous center.
     */
    private void updateCenter(int touchX, int touchY) {
        touchX -= touchOriginX;
        touchY -= touchOriginY;
        if (position == 1) {
            center.x = 0;
            center.y = touchY;
        } else if (position == 3) {
            center.x = touchX;
            center.y = getDisplayHeight() - touchOriginY;
        } else if (position == 2) {
            center.x = getDisplayWidth();
            center.y = touchY;
        } else if (position == 6) {
            center.x = 0;
            center.y = getDisplayHeight() - touchOriginY;
        } else if (position == 7) {
            center.x = getDisplayWidth();
            center.y = getDisplayHeight() - touchOriginY;
        } else if (position == 4) {
            center.x = 0;
            center.y = 0;
        } else if (position == 5) {
            center.x = getDisplayWidth();
            center.y = 0;
        }
    }

    /**
     * Draws the full track in the faint emptyColor, then the filled part in the theme color, then
     * the percentage along the last arc in textPath. Because the text is right-aligned, it ends at
     * the end of the filled part.
     */
    private void drawBattery(Canvas cv) {
        batteryArcPaint.setStrokeWidth(batteryStrokeWidth);
        textPath.reset();
        textPath.addArc(buildAnchorRect(batteryRadius), batteryStartAngle, batterySweep);

        batteryArcPaint.setColor(emptyColor);
        cv.drawPath(textPath, batteryArcPaint);

        textPath.reset();
        textPath.addArc(buildAnchorRect(batteryRadius), batteryStartAngle, batteryProgressSweep);
        batteryArcPaint.setColor(theme.batteryColor);
        cv.drawPath(textPath, batteryArcPaint);

        String value = batteryLevel + "%";

        // At low levels the filled arc is too short for the text, so a fixed 7° (corners) or 6°
        // (edges) arc takes its place. Example: a 2 % charge on an edge writes "2%" along 6°.
        if (position == 6 || position == 7 || position == 4 || position == 5) {
            if (batteryLevel < 8) {
                textPath.reset();
                textPath.addArc(buildAnchorRect(batteryRadius), batteryStartAngle, 7);
            }
        } else {
            if (batteryLevel < 3) {
                textPath.reset();
                textPath.addArc(buildAnchorRect(batteryRadius), batteryStartAngle, 6);
            }
        }
        // With a thick battery the text is lifted into the stroke by stroke / 1.9; otherwise it
        // sits 1.5 descents below the arc.
        cv.drawTextOnPath(value, textPath, 0, theme.thickBattery ? (float) (-batteryStrokeWidth / 1.9) : (float) (batteryTextPaint.descent() * 1.5), batteryTextPaint);
    }

    /**
     * Reverse of animateSpread: each width runs from (edge - getX()) back to 0 over 100 ms, with
     * the same early return when item or list is null.
     */
    private void animateSpreadBack(final ShortcutItem item, Animator.AnimatorListener l) {
        if (currentItems == null || item == null)
            return;

        final float edge = item.getRightEdge();

        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                for (ShortcutItem i : currentItems) {
                    if (i != item && i.getType() > 0) {
                        i.setWidth((1 - a.getAnimatedFraction())
                                * (edge - i.getX()));
                    }
                }
                invalidate();
            }
        });
        va.setDuration(100);
        va.addListener(l);
        va.start();
    }

    /**
     * Covers every position whose center.x falls below slop, such as 1, 4 and 6 where it is 0.
     */
    private boolean isMirrored() {
        return center.x < slop;
    }

    /**
     * Grows items in over 200 ms by moving each width from -getX() to 0. It expects currentItems
     * non-null, which setActive ensures by assigning allItems just before.
     */
    private void animateOpen() {
        AppLog.debug("animateOpen", "open");
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                for (ShortcutItem i : currentItems) {
                    if (i.getType() > 0)
                        i.setWidth((1 - a.getAnimatedFraction()) * -i.getX());
                }
                invalidate();
            }
        });
        va.setDuration(200);
        va.start();
    }

    /**
     * An exception while drawing the battery or clock is logged and answered by rebuilding
     * textPath and the text paints. The rebuilt paints lack the colors and sizes from setPaint
     * until applyConfig runs again.
     */
    private void drawOverlays(Canvas cv) {
        try {
            if (theme.showBattery) {
                drawBattery(cv);
            }
            if (theme.showClock) {
                drawTimeAndDate(cv);
            }
        } catch (Exception e) {
            AppLog.info("viewPieClockAble", e + "");
            initTextStyles();
        }

    }

    /**
     * Edge positions 1 to 3 get a half-circle fan: a margin near 0 rad, a 180° battery arc and the
     * resource empty angle as text inset. Corner positions get a quarter fan: a π/4 margin at each
     * end of the π range leaves π/2, with a 90° battery arc and no inset.
     */
    private void updateAngles() {
        if (position == 1 || position == 2 || position == 3) {
            angleOffset = minAngle;
            sweepAngle = 180;
            timeAngleOffset = configEmptyAngle;
        } else {
            angleOffset = defaultAngle;
            sweepAngle = 90;
            timeAngleOffset = 0;
        }
    }

    // Builds one ring path per level and lays out each item's icons along its ring
    private void layoutItems() {
        // One path per level; every slice in a level has the same sweep, so all of them share it.
        this.sectorPaths = new Path[this.maxLevel];

        // Radii of the first ring, moved in by ringGap on both sides; both step out by ringWidth
        // per level.
        int iStart = innerRadius + ringGap;
        int iEnd = innerRadius + ringWidth - ringGap;

        for (int i = 0; i < maxLevel; i++) {
            int level = i + 1;
            // Slice width in radians is the π span minus both margins, split by the level's count,
            // so itemCounts needs maxLevel + 1 entries. Example: a corner with 3 items gives (π -
            // π/2) / 3 = π/6, or 30°.
            float sweep = (float) (Math.PI - 2 * angleOffset) / itemCounts[level];
            float angle = angleOffset;
            // The path is always built at straight up (angle 0) and trimmed by ringDirection
            // degrees at each end; drawItem rotates it to each slice.
            sectorPaths[i] = buildSectorPath(toCanvasAngle(0) - ringDirection, toCanvasAngle(sweep) + ringDirection, iEnd, iStart, center);
            // angle now points at the middle of the first slice, where its icon goes.
            angle += sweep / 2;
            // Slices go to this level's items with a positive type, in currentItems order; other
            // items get no slice and do not advance the angle.
            for (ShortcutItem item : currentItems) {
                if (item.getSide() != level)
                    continue;
                if (item.getType() > 0) {
                    View icon = item.getIcon();
                    View icon2 = item.getLongIcon();
                    if (icon != null) {
                        item.refreshIcon();
                        item.updateToggleIcon();
                        int iconSize = config.iconSize;

                        // Main icon radius is the inner edge plus ring thickness / 1.9, or / 1.6
                        // when a long icon is also shown, which moves the main icon outward.
                        // Example: iStart 100 and iEnd 180 give 142 or 150, while the long icon
                        // below sits at 80 / 4 + 100 = 120.
                        double halfRing = item.hasLongIcon() && config.longIconEnabled ? (iEnd - iStart) / 1.6
                                : (iEnd - iStart) / 1.9;
                        int layoutRadius = (int) (iStart + halfRing);

                        // Offsets from center with angle 0 straight up: x = r·sin and y = -r·cos.
                        // Position 3 turns the fan a quarter turn, and 6/7 and 4/5 an eighth turn
                        // in opposite directions, matching drawItem and hitTest.
                        int x = 0;
                        if (position == 3) {
                            x = (int) (layoutRadius * Math.sin(angle - rightAngle));
                        } else if (position == 1 || position == 2) {
                            x = (int) (layoutRadius * Math.sin(angle));
                        } else if (position == 6 || position == 7) {
                            x = (int) (layoutRadius * Math.sin(angle - diagonalAngle));
                        } else if (position == 4 || position == 5) {
                            x = (int) (layoutRadius * Math.sin(angle + diagonalAngle));
                        }
                        int y = 0;
                        if (position == 3) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle - rightAngle)) - iconSize / 2;
                        } else if (position == 1 || position == 2) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle)) - iconSize / 2;
                        } else if (position == 6 || position == 7) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle - diagonalAngle)) - iconSize / 2;
                        } else if (position == 4 || position == 5) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle + diagonalAngle)) - iconSize / 2;
                        }

                        // Unmirrored, positive angles land left of center; mirrored, right.
                        // Subtracting half the icon size turns the point into the icon's left/top.
                        if (isMirrored()) {
                            x = center.x + x - iconSize / 2;
                        } else {
                            x = center.x - x - iconSize / 2;
                        }
                        icon.layout(x, y, x + iconSize, y + iconSize);
                    }
                    if (icon2 != null && config.longIconEnabled) {
                        item.refreshLongIcon();
                        item.updateLongToggleIcon();
                        int iconSize = config.longIconSize;
                        int iconSize2 = config.longIconSize;
                        // The long icon sits a quarter of the way across the ring, inside the main
                        // icon.
                        int layoutRadius = (iEnd - iStart) / 4 + iStart;
                        int x = 0;
                        if (position == 3) {
                            x = (int) (layoutRadius * Math.sin(angle - rightAngle));
                        } else if (position == 1 || position == 2) {
                            x = (int) (layoutRadius * Math.sin(angle));
                        } else if (position == 6 || position == 7) {
                            x = (int) (layoutRadius * Math.sin(angle - diagonalAngle));
                        } else if (position == 4 || position == 5) {
                            x = (int) (layoutRadius * Math.sin(angle + diagonalAngle));
                        }
                        int y = 0;
                        if (position == 3) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle - rightAngle)) - iconSize2 / 2;
                        } else if (position == 1 || position == 2) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle)) - iconSize2 / 2;
                        } else if (position == 6 || position == 7) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle - diagonalAngle)) - iconSize2 / 2;
                        } else if (position == 4 || position == 5) {
                            y = center.y - (int) (layoutRadius * Math.cos(angle + diagonalAngle)) - iconSize2 / 2;
                        }

                        if (isMirrored()) {
                            x = center.x + x - iconSize / 2;
                        } else {
                            x = center.x - x - iconSize / 2;
                        }

                        icon2.layout(x, y, x + iconSize, y + iconSize2);
                    }

                    // Hands the item its slice start (half a sweep back from the icon angle), its
                    // sweep, the ring radii and the two size params.
                    item.setLayout(angle - sweep / 2, sweep,
                            iStart, iEnd,
                            innerLayoutParams, outerLayoutParams);
                    angle += sweep;
                }
            }
            // Moves out to the next ring while keeping the same gap.
            iStart += ringWidth;

            iEnd += ringWidth;
        }
    }

    /**
     * Spreads the other items out from expandedItem, then zeroes every width, returns to allItems
     * and spreads them back. closing, expandedItem and selectedItem are cleared only after the
     * second animation ends. Callers check that expandedItem is non-null first, which
     * animateSpread needs before it starts and later reaches the listener that clears closing.
     */
    private void animateClose() {
        closing = true;
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        animateSpread(expandedItem, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator anim) {
                Iterator<ShortcutItem> it = currentItems.iterator();
                while (it.hasNext()) {
                    ShortcutItem item = it.next();
                    item.setWidth(0);
                }
                currentItems = allItems;
                animateSpreadBack(expandedItem, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        for (ShortcutItem item : currentItems) {
                            if (item.getType() > 0) {
                                item.setWidth(0);
                            }
                        }
                        closing = false;
                        expandedItem = null;
                        selectedItem = null;
                    }
                });
            }
        });
    }

    /**
     * Clears the highlight and the selection. If an item was expanded, the full list comes back at
     * once, without the close animation.
     */
    private void resetSelection() {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        if (expandedItem != null) {
            expandedItem = null;
            currentItems = allItems;
        }
        selectedItem = null;
    }

    /**
     * Battery arc start in canvas degrees: 90 is bottom, 180 left, 270 top and 0 right. Position 2
     * starts at the bottom and sweeps clockwise over the left; position 1 starts at the top over
     * the right. Corners start at 270, 180, 0 or 90 and sweep a quarter; position 5 and unknown
     * values fall through to 90.
     */
    private int getBatteryOffset() {
        if (position == 2) {
            return 90;
        } else if (position == 1) {
            return 270;
        } else if (position == 3) {
            return 180;
        } else if (position == 6) {
            return 270;
        } else if (position == 7) {
            return 180;
        } else if (position == 4) {
            return 0;
        }
        return 90;
    }

    /**
     * The date starts at the middle of each fan, e.g. 180 for position 2, whose battery arc spans
     * 90 to 270; the right-aligned time arc ends at the same angle.
     */
    private int getDateOffset() {
        if (position == 2) {
            return 180;
        } else if (position == 1) {
            return 360;
        } else if (position == 3) {
            return 270;
        } else if (position == 6) {
            return 315;
        } else if (position == 7) {
            return 225;
        } else if (position == 4) {
            return 45;
        }
        return 135;
    }

    private int getDisplayHeight() {
        return windowManager.getDefaultDisplay().getHeight();
    }

    private int getDisplayWidth() {
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * Time arc start; adding the 90° sweep used in computeTextPositions lands exactly on
     * getDateOffset() in every case, e.g. -45 + 90 = 45 for position 4.
     */
    private int getTimeOffset() {
        if (position == 2) {
            return 90;
        } else if (position == 1) {
            return 270;
        } else if (position == 3) {
            return 180;
        } else if (position == 6) {
            return 225;
        } else if (position == 7) {
            return 135;
        } else if (position == 4) {
            return -45;
        }
        return 45;
    }

    /**
     * Reads shadow sizes and offsets and the battery ring sizes from resources, and creates the
     * text and battery paints. It also runs again after a drawing failure in drawOverlays.
     */
    private void initTextStyles() {
        Resources r = context.getResources();
        float timeS = r.getDimensionPixelSize(R.dimen.time_shadow_size);
        float timeX = r.getDimensionPixelSize(R.dimen.time_shadow_x);
        float timeY = r.getDimensionPixelSize(R.dimen.time_shadow_y);

        float dateS = r.getDimensionPixelSize(R.dimen.date_shadow_size);
        float dateX = r.getDimensionPixelSize(R.dimen.date_shadow_x);
        float dateY = r.getDimensionPixelSize(R.dimen.date_shadow_y);

        float batteryS = r.getDimensionPixelSize(R.dimen.battery_shadow_size);
        float batteryX = r.getDimensionPixelSize(R.dimen.battery_shadow_x);
        float batteryY = r.getDimensionPixelSize(R.dimen.battery_shadow_y);

        textPath = new Path();
        configEmptyAngle = r.getInteger(R.integer.pietime_emptyangle);
        batteryStroke = r.getDimensionPixelSize(R.dimen.pietime_battery_stroke);
        // The text gap around a shown battery includes the battery stroke itself.
        emptyRadius = batteryStroke + r.getDimensionPixelSize(R.dimen.pietime_emptyradius);
        emptyRadiusNoBattery = r.getDimensionPixelSize(R.dimen.pietime_emptyradius_nobattery);
        emptyColor = Color.argb(25, 100, 100, 100);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setAntiAlias(true);
        timePaint.setTextAlign(Paint.Align.RIGHT);
        // The y offsets of the shadows are negated relative to the resource values.
        timePaint.setShadowLayer(timeS, timeX, -timeY, Color.BLACK);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        datePaint.setShadowLayer(dateS, dateX, -dateY, Color.BLACK);

        batteryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryTextPaint.setAntiAlias(true);
        batteryTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        batteryTextPaint.setTextSize(r.getDimensionPixelSize(R.dimen.pietime_batterytext_size));
        batteryTextPaint.setTextAlign(Paint.Align.RIGHT);
        batteryTextPaint.setShadowLayer(batteryS, batteryX, -batteryY, Color.BLACK);

        batteryArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryArcPaint.setAntiAlias(true);
        batteryArcPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Places text just outside the outermost ring, using sectorPaths.length as the ring count, and
     * refreshes the time, date and battery level from DisplayUtil. It needs layoutItems to have
     * built sectorPaths first.
     */
    private void computeTextPositions() {
        timeRadius = (innerRadius + timeTextOffset + ringWidth * sectorPaths.length);
        timeStartAngle = getTimeOffset() + angleInset;
        timeSweep = 90 - angleInset;
        timeText = theme.use24Hour ? DisplayUtil.getTime24(context) : DisplayUtil.getTime12(context);

        batteryRadius = innerRadius + batteryRingOffset + ringWidth * sectorPaths.length;
        batteryStartAngle = getBatteryOffset() + angleInset;
        batterySweep = sweepAngle - 2 * angleInset;
        batteryLevel = DisplayUtil.getBatteryLevel(context);
        // The filled part is proportional to the level; a 160° track at 45 % fills 72°.
        batteryProgressSweep = (batterySweep * batteryLevel) / 100f;

        dateText = DisplayUtil.getDateText(context);
    }

    /**
     * Skips the clock, battery and date reads when neither overlay is shown.
     */
    private void updateClockIfEnabled() {
        if (theme.showClock || theme.showBattery) {
            computeTextPositions();
        }
    }

    /**
     * A thick battery uses the time text size as stroke, so a size of 30 gives a ring offset of 16
     * and a text offset of 5. Otherwise the resource stroke is used and the text gap depends on
     * whether the battery is shown. Both cases copy timeAngleOffset as it stands now.
     */
    private void setBatteryDraw(TimeConfig timeConfig) {
        if (timeConfig.thickBattery) {
            batteryStrokeWidth = timeConfig.timeTextSize;
            batteryRingOffset = (int) (batteryStrokeWidth / 1.8);
            timeTextOffset = batteryRingOffset / 3;
            angleInset = timeAngleOffset;
        } else {
            batteryStrokeWidth = batteryStroke;
            angleInset = timeAngleOffset;
            batteryRingOffset = (int) (batteryStrokeWidth / 1.6);
            timeTextOffset = timeConfig.showBattery ? emptyRadius : emptyRadiusNoBattery;
        }
    }

    //设置颜色相关设置
    private void setPaint(TimeConfig timeConfig) {
        // The date is half the time size with integer division, so 31 gives 15.
        dateTextSize = timeConfig.timeTextSize / 2;

        itemPaint.setColor(config.itemColor);
        highlightPaint.setColor(config.selectedColor);
        strokePaint.setColor(config.strokeColor);

        timePaint.setColor(timeConfig.timeColor);
        timePaint.setTextSize(timeConfig.timeTextSize);

        datePaint.setColor(timeConfig.dateColor);
        datePaint.setTextSize(dateTextSize);

        batteryArcPaint.setColor(timeConfig.batteryColor);

        batteryTextPaint.setColor(timeConfig.batteryTextColor);
    }

    /**
     * The angles follow the new position right away, but the text inset is copied only in
     * applyConfig, so call this before setData. The gravity is written into the shared window
     * params and published to ServiceHub.
     */
    public void setAlignment(int position, int gravity) {
        this.position = position;
        updateAngles();
        windowParams.gravity = gravity;
        ServiceHub.gravity = gravity;
    }

    public void initDefaults(final Context context) {
        Resources r = context.getResources();

        this.rightAngle = (float) (Math.PI / 2);
        this.diagonalAngle = (float) (Math.PI / 4);
        this.minAngle = 0.0001f;
        this.defaultAngle = (float) Math.PI / 4;
        this.slop = r.getDimensionPixelSize(R.dimen.qc_slop);
        this.defaultGap = r.getDimensionPixelSize(R.dimen.pie_default_rgap);
        this.touchLineWidth = r.getDimensionPixelSize(R.dimen.pie_touchline);
        this.minSize = r.getDimensionPixelSize(R.dimen.popup_min_size);
        this.visible = false;

        this.center = new Point(0, 0);

        // ViewGroups skip onDraw by default; clearing this flag lets the pie paint itself.
        this.setWillNotDraw(false);
        this.setDrawingCacheEnabled(false);

        initPaints();
        initTextStyles();
    }

    /**
     * Keeps the group's own list and counts array, the same objects rather than copies. maxLevel
     * must be set before applyConfig, because touchBottom depends on it.
     */
    public void setData(ShortcutGroup shortcutGroup, PieConfig config, TimeConfig timeConfig) {
        allItems = shortcutGroup.items;
        maxLevel = shortcutGroup.maxSide;
        this.itemCounts = shortcutGroup.sideCounts;
        applyConfig(config, timeConfig);

        AppLog.debug("itemsize", allItems.size() + "");
        AppLog.debug("maxlevel", maxLevel + "");
        AppLog.debug("counts", itemCounts.length + "");
    }

    /**
     * Opening resets all selection state, restores the full list, unhighlights items with a
     * positive type, lays out around the current center and, if configured, animates in. Closing
     * only clears touching; the next onDraw clears the canvas and hides the view.
     */
    public void setActive(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            closing = false;
            expandedItem = null;
            selectedItem = null;
            currentItems = allItems;
            for (ShortcutItem item : currentItems) {
                if (item.getType() > 0) {
                    item.setSelected(false);
                }
            }
            layoutItems();
            if (config.animationEnabled)
                animateOpen();
        } else {
            AppLog.debug(TAG, "GONE");
            touching = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (visible) {
            ShortcutItem shortcutItem = selectedItem;
            if (expandedItem != null)
                shortcutItem = expandedItem;

            // Other items are drawn first and the selected or expanded item last, so its sector
            // and icons paint over its neighbors.
            for (ShortcutItem item : currentItems) {
                if (item != shortcutItem) {
                    if (item.getType() > 0) {
                        drawItem(canvas, item);
                    }
                }
            }

            if (shortcutItem != null) {
                drawItem(canvas, shortcutItem);
            }

            drawOverlays(canvas);
        } else {
            AppLog.debug(TAG, "clear canvas");
            // Clears every pixel to transparent, then hides the view.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            setVisibility(GONE);
        }
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /**
     * Sends an event from outside through dispatchTouchEvent to the listener that applyConfig
     * registered; the listeners read raw screen coordinates from it.
     */
    public void setPieEvent(MotionEvent event) {
        dispatchTouchEvent(event);
    }

    /**
     * A value of 0 turns vibration off; otherwise each call starts a new thread that vibrates for
     * vibe milliseconds.
     */
    private void setVibe(final int vibe) {
        if (vibe == 0)
            return;

        new Thread(new Runnable() {

            @Override
            public void run() {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibe);
            }
        }).start();
    }

}
