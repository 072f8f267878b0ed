/*
 * Tests three settings view models against a migrated Room database and the settings repository
 * that the app injects, all under Robolectric. Each test builds its view model directly, passing a
 * SavedStateHandle that holds its arguments. It observes the model's LiveData forever, waits with
 * await for a value, then runs the model's suspend calls through KotlinTestSupport. Finally it
 * reads the result back from a DAO flow or from the LiveData. setUp resets the singletons before
 * it opens the database or fetches the repository, so both are created after the reset.
 */
package jun.ace.piecontrol.kotlin;

import static jun.ace.piecontrol.TestSupport.await;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.background;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.first;
import static jun.ace.piecontrol.kotlin.KotlinTestSupport.suspend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import androidx.lifecycle.SavedStateHandle;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jun.ace.piecontrol.TestSupport;
import jun.ace.piecontrol.data.Keys;
import jun.ace.piecontrol.data.PieDatabase;
import jun.ace.piecontrol.data.PieItem;
import jun.ace.piecontrol.data.PieSettingItem;
import jun.ace.piecontrol.viewmodel.AreaSideVM;
import jun.ace.piecontrol.viewmodel.FolderVM;
import jun.ace.piecontrol.viewmodel.LevelVM;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jun.ace.piecontrol.data.CommonRepository;
import jun.ace.piecontrol.data.FolderItem;
import jun.ace.piecontrol.data.SettingItemRepository;

@RunWith(RobolectricTestRunner.class)
public class KotlinViewModelTest {
    private Application app;
    private PieDatabase db;
    private CommonRepository repo;

    @Before
    public void setUp() throws Exception {
        // Must run before migrated and repo, so that the database and the repository are created
        // after the reset and not reused from an earlier test.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        db = TestSupport.migrated(app);
        repo = KotlinTestSupport.repo(app);
    }

    /**
     * Arguments alternate key and value: state("pie_type", 1, "pie_level", 7) gives {pie_type=1,
     * pie_level=7}. An odd count throws ArrayIndexOutOfBoundsException, and a key that is not a
     * String throws ClassCastException.
     */
    private static SavedStateHandle state(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new SavedStateHandle(map);
    }

    @Test
    public void folderUpdateRebuildsIconAndLaunchList() throws Exception {
        // Id 0 lets Room assign the row id, which then becomes the folderId argument. The image
        // "old.png" and the colour 11 are the values that the update is expected to replace.
        long id = background(() -> db.getPieSettingDao().insert(new PieSettingItem(0, "Work", "", "", "", "", "", "FOLDER1",
                "old.png", "", "", "", "", 4, 11)));
        FolderVM vm = new FolderVM(app, repo, new SettingItemRepository(db.getPieSettingDao(), db.getFolderDao()), state("folderId", id));
        // The empty observer keeps the LiveData active; await then polls until the loaded row
        // arrives.
        vm.getSettingItem().observeForever(item -> { });
        assertTrue(await(() -> vm.getSettingItem().getValue() != null));
        vm.setItems(Arrays.asList(
                new FolderItem(0, id, 0, "Mail", "com.mail", "com.mail.Main", "", 1, 1, -1),
                new FolderItem(0, id, 1, "Maps", "com.maps", "com.maps.Main", "", 1, 2, -1)));
        // After the update, the launch names are the class names of the items joined by ", " in
        // position order. Names fill name2 and name3, and name4 is empty when there is no third
        // item. The colour differs from 11. The image URL points to a non-empty file whose name
        // equals the title.
        suspend(cont -> vm.updateFolderInfo(cont));
        PieSettingItem saved = first(db.getPieSettingDao().observe(id));
        assertEquals("com.mail.Main, com.maps.Main", saved.getLaunchName1());
        assertEquals("Mail", saved.getName2());
        assertEquals("Maps", saved.getName3());
        assertEquals("", saved.getName4());
        assertNotEquals(11, saved.getColor());
        File icon = new File(Uri.parse(saved.getImageUrl()).getPath());
        assertEquals(saved.getTitle(), icon.getName());
        assertTrue(icon.length() > 0);
    }

    @Test
    public void levelShowsOneLevelAndUpdatesItems() throws Exception {
        // Both rows use 1 as the second argument but differ in the third, 7 against 2. With
        // pie_level 7, only "A" should be shown.
        PieItem mine = new PieItem(0, 1, 7, 0, "A", "", "", "", "", "", "", -1, -1, -1, "", "", "", "", "", "", "", -1, -1, -1);
        PieItem other = new PieItem(0, 1, 2, 0, "B", "", "", "", "", "", "", -1, -1, -1, "", "", "", "", "", "", "", -1, -1, -1);
        background(() -> {
            db.getPieItemDao().insertAll(Arrays.asList(mine, other));
            return null;
        });
        // Written before the view model is built, because isLabel is asserted right after
        // construction, with no waiting.
        suspend(cont -> repo.save(Keys.INSTANCE.getIS_LABEL_OTHER(), true, cont));
        LevelVM vm = new LevelVM(repo, state("pie_type", 1, "pie_level", 7));
        assertTrue(vm.isLabel());
        vm.getPieItems().observeForever(items -> { });
        // Waiting for exactly one item also proves that the row with level 2 is filtered out.
        assertTrue(await(() -> vm.getPieItems().getValue() != null && vm.getPieItems().getValue().size() == 1));
        PieItem shown = vm.getPieItems().getValue().get(0);
        assertEquals("A", shown.getName());
        shown.setName("A2");
        suspend(cont -> vm.updateItem(shown, cont));
        assertEquals("A2", first(db.getPieItemDao().itemsAt(1, 7)).get(0).getName());
    }

    @Test
    public void sideAreaReadsDefaultOffAndSaves() throws Exception {
        AreaSideVM vm = new AreaSideVM(repo);
        // getSideState is read synchronously right after construction and gives false on an empty
        // store. The LiveData then confirms the same default, and saveData is seen only through a
        // later LiveData value.
        assertEquals(false, vm.getSideState().getEnabled());
        vm.getSideLiveData().observeForever(on -> { });
        assertTrue(await(() -> Boolean.FALSE.equals(vm.getSideLiveData().getValue())));
        vm.saveData(Keys.INSTANCE.getSIDE(), true);
        assertTrue(await(() -> Boolean.TRUE.equals(vm.getSideLiveData().getValue())));
    }
}
