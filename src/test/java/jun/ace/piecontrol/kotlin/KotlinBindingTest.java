package jun.ace.piecontrol.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jun.ace.piecontrol.DataBinderMapperImpl;
import jun.ace.piecontrol.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import jun.ace.piecontrol.databinding.FragmentAppsBinding;
import jun.ace.piecontrol.databinding.FragmentAppsLandBinding;

@RunWith(RobolectricTestRunner.class)
public class KotlinBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ViewDataBinding inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    @Test
    public void taggedLayoutBindsToItsClass() {
        ViewDataBinding binding = inflate(R.layout.fragment_apps);
        assertEquals(FragmentAppsBinding.class, binding.getClass());
        assertNotNull(((FragmentAppsBinding) binding).appList);
        assertTrue(DataBindingUtil.bind(binding.getRoot()) == binding);
    }

    @Test
    @Config(qualifiers = "land")
    public void landTagBindsToLandClass() {
        assertEquals(FragmentAppsLandBinding.class, inflate(R.layout.fragment_apps).getClass());
    }

    @Test
    public void wrongOrMissingTagFails() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new FrameLayout(context);
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.fragment_apps));
        view.setTag("layout/fragment_clock_0");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.fragment_apps));
        assertEquals("The tag for fragment_apps is invalid. Received: layout/fragment_clock_0", e.getMessage());
        assertEquals(null, mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
    }
}
