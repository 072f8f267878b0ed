package jun.ace.piecontrol.kotlin;

import static jun.ace.piecontrol.TestSupport.await;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.background;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.first;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.suspend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import jun.ace.piecontrol.TestSupport;
import jun.ace.piecontrol.MainActivity;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.data.Keys;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.piecontrol.data.PieItem;
import jun.ace.piecontrol.data.PieSettingItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jun.ace.piecontrol.data.CommonRepository;
import jun.ace.piecontrol.dialog.AppPickerArgs;
import jun.ace.piecontrol.dialog.ColorPickerArgs;
import jun.ace.piecontrol.dialog.SimpleInputArgs;

@RunWith(RobolectricTestRunner.class)
public class KotlinDialogsTest {
    private Application app;
    private MainActivity activity;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        TestSupport.migrated(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host)).getNavController();
    }

    private View open(int destination, Bundle args) {
        nav.navigate(destination, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(destination, nav.getCurrentDestination().getId());
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host).getChildFragmentManager().getFragments();
        return ((DialogFragment) shown.get(shown.size() - 1)).requireView();
    }

    private void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a window the app shows apart from the activity and its dialogs (the popup). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T popupView(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            T found = root.findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("no window shows the view");
    }

    private static PieItem slot(int area, int level) {
        return new PieItem(0, area, level, 0, "Old", "old.pkg", "old.pkg.Main", "", "", "", "", 1, 5, -1,
                "Old long", "old.long", "old.long.Main", "", "", "", "", 1, 6, -1);
    }

    private Object result(String key) {
        return nav.getCurrentBackStackEntry().getSavedStateHandle().get(key);
    }

    @Test
    public void simpleInputRefusesBlankReturnsTextAndCancels() {
        SimpleInputArgs args = new SimpleInputArgs("Folder name", "", "Name", "Enter a name", "name");
        View view = open(R.id.simpleInput, args.toBundle());
        EditText edit = view.findViewById(R.id.edit);
        edit.setText("  ");
        tap(view.findViewById(R.id.tv_ok));
        assertEquals("Enter a name", ((TextInputLayout) view.findViewById(R.id.input_layout)).getError().toString());
        assertEquals(R.id.simpleInput, nav.getCurrentDestination().getId());
        edit.setText("Work");
        tap(view.findViewById(R.id.tv_ok));
        assertEquals(R.id.home, nav.getCurrentDestination().getId());
        assertEquals("Work", result("name"));

        nav.getCurrentBackStackEntry().getSavedStateHandle().remove("name");
        view = open(R.id.simpleInput, args.toBundle());
        ((EditText) view.findViewById(R.id.edit)).setText("Ignored");
        tap(view.findViewById(R.id.tv_cancel));
        assertEquals(R.id.home, nav.getCurrentDestination().getId());
        assertNull(result("name"));
    }

    private PieItem pickApp(int mode) throws Exception {
        View view = open(R.id.appPicker, new AppPickerArgs(slot(0, 1), mode, "picked").toBundle());
        RecyclerView list = view.findViewById(R.id.app_list);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        tap(list.getChildAt(0));
        assertEquals(R.id.home, nav.getCurrentDestination().getId());
        return (PieItem) result("picked");
    }

    @Test
    public void appPickerFillsTheTapOrLongPressSet() throws Exception {
        PieItem tap = pickApp(1);
        assertEquals("jun.ace.piecontrol", tap.getLaunchName1());
        assertEquals("jun.ace.piecontrol.MainActivity", tap.getLaunchName2());
        assertEquals(1, tap.getType());
        assertEquals("old.long", tap.getLaunchNameLong1());

        PieItem longPress = pickApp(2);
        assertEquals("jun.ace.piecontrol", longPress.getLaunchNameLong1());
        assertEquals("jun.ace.piecontrol.MainActivity", longPress.getLaunchNameLong2());
        assertEquals(1, longPress.getTypeLong());
        assertEquals("old.pkg", longPress.getLaunchName1());
    }

    @Test
    public void toolPickerGridShowsItsLabels_savesToolIntoSlotAndTint() throws Exception {
        PieDatabase db = PieDatabase.getInstance(app);
        background(() -> {
            db.getPieItemDao().insertAll(Collections.singletonList(slot(1, 7)));
            return null;
        });
        PieItem stored = first(db.getPieItemDao().itemsAt(1, 7)).get(0);
        View view = open(R.id.toolPicker, new AppPickerArgs(stored, 2, "tool").toBundle());
        RecyclerView tools = view.findViewById(R.id.rv_tools);
        ImageView tint = view.findViewById(R.id.iv_color);
        assertTrue(await(() -> tools.getChildCount() > 6));
        assertEquals(18, tools.getAdapter().getItemCount());
        TextView label = tools.getChildAt(0).findViewById(R.id.tv_label);
        assertTrue(label.getWidth() >= Layout.getDesiredWidth(label.getText(), label.getPaint()));
        assertEquals(0xFF26C6DA, tint.getImageTintList().getDefaultColor());

        tap(tools.getChildAt(6));
        assertTrue(await(() -> {
            try {
                PieItem now = first(db.getPieItemDao().itemsAt(1, 7)).get(0);
                return "CAMERA".equals(now.getLaunchNameLong1()) && now.getTypeLong() == 2 && "old.pkg".equals(now.getLaunchName1());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        tap(tint);
        RecyclerView colors = popupView(R.id.rv_colors);
        assertTrue(await(() -> colors.getChildCount() > 0));
        tap(colors.getChildAt(0));
        int red = app.getColor(R.color.red_400);
        assertTrue(await(() -> tint.getImageTintList().getDefaultColor() == red));
        CommonRepository repo = KotlinTestSupport.repo(app);
        assertEquals(Integer.valueOf(red), suspend(cont -> repo.getValue(Keys.INSTANCE.getTOOL_COLOR(), 0, cont)));
    }

    @Test
    public void videoGuidePlaysTheBundledClip_switchSavesTheGuideFlag() throws Exception {
        View view = open(R.id.videoGuide, null);
        VideoView video = view.findViewById(R.id.video_view);
        app.getContentResolver().openInputStream(Uri.parse(shadowOf(video).getVideoURIString())).close();
        ((CompoundButton) view.findViewById(R.id.guide_switch)).setChecked(true);
        CommonRepository repo = KotlinTestSupport.repo(app);
        assertTrue(await(() -> {
            try {
                return Boolean.FALSE.equals(suspend(cont -> repo.getValue(Keys.INSTANCE.getIS_GUIDE(), true, cont)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void webAddValidatesSavesAndCloses() throws Exception {
        View view = open(R.id.webAdd, null);
        TextInputLayout label = view.findViewById(R.id.til_label);
        tap(view.findViewById(R.id.tv_ok));
        assertEquals(app.getString(R.string.web_label_required), label.getError().toString());
        ((EditText) view.findViewById(R.id.ed_label)).setText("News");
        assertTrue(label.getError() == null || label.getError().length() == 0);
        ((EditText) view.findViewById(R.id.ed_url)).setText("news.example.org");
        tap(view.findViewById(R.id.tv_ok));
        assertTrue(await(() -> nav.getCurrentDestination().getId() == R.id.home));
        List<PieSettingItem> webs = first(PieDatabase.getInstance(app).getPieSettingDao().getItemsByType(3));
        webs.removeIf(w -> !w.getName().equals("News"));
        assertEquals(1, webs.size());
        assertEquals("News", webs.get(0).getName());
        assertEquals("https://news.example.org", webs.get(0).getLaunchName1());
        assertEquals("https://news.example.org/favicon.ico", webs.get(0).getImageUrl());
        assertFalse(webs.get(0).getColor() == -1);
    }

    @Test
    public void colorPickerOkReturnsPickedCancelReturnsInitial() {
        int initial = 0xFF336699;
        View view = open(R.id.colorPicker, new ColorPickerArgs(initial, false).toBundle());
        jun.ace.piecontrol.views.ColorPickerView picker = view.findViewById(R.id.color_picker_view);
        assertEquals(initial, picker.getColor());
        RecyclerView palette = view.findViewById(R.id.palette_list);
        tap(palette.getChildAt(0));
        int red = app.getColor(R.color.red_400);
        assertEquals(red, picker.getColor());
        tap(view.findViewById(R.id.tv_ok));
        assertEquals(R.id.home, nav.getCurrentDestination().getId());
        assertEquals(red, result("result_color"));

        view = open(R.id.colorPicker, new ColorPickerArgs(initial, false).toBundle());
        tap(((RecyclerView) view.findViewById(R.id.palette_list)).getChildAt(1));
        tap(view.findViewById(R.id.tv_cancel));
        assertEquals(R.id.home, nav.getCurrentDestination().getId());
        assertEquals(initial, result("result_color"));
    }
}
