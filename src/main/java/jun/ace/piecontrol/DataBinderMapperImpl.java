/*
 * Turns an inflated view and its layout resource id into the matching typed binding object, and
 * maps binding tags and variable ids back to names. A static table first turns each known layout
 * resource id into a small local index from 1 to 45. The single-view getDataBinder then reads the
 * root view's tag to choose between the portrait and landscape binding class for that layout.
 * getLayoutId goes the other way, from a tag string to a resource id, by reading the R.layout
 * field named in the tag. Unknown layouts give null or 0, so the caller can try the mapper
 * returned by collectDependencies.
 */
package jun.ace.piecontrol;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import jun.ace.piecontrol.databinding.ActivityAccGuideBinding;
import jun.ace.piecontrol.databinding.ActivityFolderSettingBinding;
import jun.ace.piecontrol.databinding.ActivityMainBinding;
import jun.ace.piecontrol.databinding.ActivityOverlayGuideBinding;
import jun.ace.piecontrol.databinding.ActivitySearchBinding;
import jun.ace.piecontrol.databinding.FragmentAdBinding;
import jun.ace.piecontrol.databinding.FragmentAppsBinding;
import jun.ace.piecontrol.databinding.FragmentAppsLandBinding;
import jun.ace.piecontrol.databinding.FragmentClockBinding;
import jun.ace.piecontrol.databinding.FragmentColorPickerBinding;
import jun.ace.piecontrol.databinding.FragmentColorPickerLandBinding;
import jun.ace.piecontrol.databinding.FragmentCornerAreaBinding;
import jun.ace.piecontrol.databinding.FragmentEtcBinding;
import jun.ace.piecontrol.databinding.FragmentEtcLandBinding;
import jun.ace.piecontrol.databinding.FragmentFolderBinding;
import jun.ace.piecontrol.databinding.FragmentFolderSettingBinding;
import jun.ace.piecontrol.databinding.FragmentFolderSettingLandBinding;
import jun.ace.piecontrol.databinding.FragmentLevelBinding;
import jun.ace.piecontrol.databinding.FragmentLevelLandBinding;
import jun.ace.piecontrol.databinding.FragmentLevelViewPagerBinding;
import jun.ace.piecontrol.databinding.FragmentMainBinding;
import jun.ace.piecontrol.databinding.FragmentOptionBinding;
import jun.ace.piecontrol.databinding.FragmentPieBinding;
import jun.ace.piecontrol.databinding.FragmentPieLandBinding;
import jun.ace.piecontrol.databinding.FragmentSearchBinding;
import jun.ace.piecontrol.databinding.FragmentSideAreaBinding;
import jun.ace.piecontrol.databinding.FragmentSimpleInputBinding;
import jun.ace.piecontrol.databinding.FragmentToolsBinding;
import jun.ace.piecontrol.databinding.FragmentToolsLandBinding;
import jun.ace.piecontrol.databinding.FragmentVideoGuideBinding;
import jun.ace.piecontrol.databinding.FragmentVideoGuideLandBinding;
import jun.ace.piecontrol.databinding.FragmentWebBinding;
import jun.ace.piecontrol.databinding.FragmentWebAddBinding;
import jun.ace.piecontrol.databinding.LayoutAccGuideBinding;
import jun.ace.piecontrol.databinding.LayoutAccGuideLandBinding;
import jun.ace.piecontrol.databinding.LayoutAdNativeBigBinding;
import jun.ace.piecontrol.databinding.LayoutNotiMemoBinding;
import jun.ace.piecontrol.databinding.LayoutOverlayGuideBinding;
import jun.ace.piecontrol.databinding.LayoutOverlayGuideLandBinding;
import jun.ace.piecontrol.databinding.LayoutPieFolderBinding;
import jun.ace.piecontrol.databinding.LayoutPieItemDeleteBinding;
import jun.ace.piecontrol.databinding.LayoutPieItemMenuBinding;
import jun.ace.piecontrol.databinding.LayoutSimpleColorBinding;
import jun.ace.piecontrol.databinding.ListAppItemBinding;
import jun.ace.piecontrol.databinding.ListFolderBinding;
import jun.ace.piecontrol.databinding.ListFolderItemBinding;
import jun.ace.piecontrol.databinding.ListLevelItemBinding;
import jun.ace.piecontrol.databinding.ListNotiMemoBinding;
import jun.ace.piecontrol.databinding.ListPieFolderItemBinding;
import jun.ace.piecontrol.databinding.ListPieItemBinding;
import jun.ace.piecontrol.databinding.ListSearchHistoryBinding;
import jun.ace.piecontrol.databinding.ListSearchSuggestBinding;
import jun.ace.piecontrol.databinding.ListSimpleColorItemBinding;
import jun.ace.piecontrol.databinding.ListToolItemBinding;
import jun.ace.piecontrol.databinding.ListWebItemBinding;

/**
 * Holds no instance state, so all lookups go through the shared static layoutIds table, which is
 * filled once when the class loads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout resource ids and values are the local indices used by the switch in
     * getDataBinder. SparseIntArray.get returns 0 for a missing key, so the indices start at 1 and
     * 0 can mean "not handled here". The initial capacity of 45 matches the number of put calls
     * below, so filling the table does not need to grow it.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(45);

    static {
        // Each local index must match the case label of the same number in getDataBinder. If a
        // layout is added here with a new index and no case, getDataBinder falls out of the switch
        // and returns null instead of throwing.
        layoutIds.put(R.layout.activity_acc_guide, 1);
        layoutIds.put(R.layout.activity_folder_setting, 2);
        layoutIds.put(R.layout.activity_main, 3);
        layoutIds.put(R.layout.activity_overlay_guide, 4);
        layoutIds.put(R.layout.activity_search, 5);
        layoutIds.put(R.layout.fragment_ad, 6);
        layoutIds.put(R.layout.fragment_apps, 7);
        layoutIds.put(R.layout.fragment_clock, 8);
        layoutIds.put(R.layout.fragment_color_picker, 9);
        layoutIds.put(R.layout.fragment_corner_area, 10);
        layoutIds.put(R.layout.fragment_etc, 11);
        layoutIds.put(R.layout.fragment_folder, 12);
        layoutIds.put(R.layout.fragment_folder_setting, 13);
        layoutIds.put(R.layout.fragment_level, 14);
        layoutIds.put(R.layout.fragment_level_view_pager, 15);
        layoutIds.put(R.layout.fragment_main, 16);
        layoutIds.put(R.layout.fragment_option, 17);
        layoutIds.put(R.layout.fragment_pie, 18);
        layoutIds.put(R.layout.fragment_search, 19);
        layoutIds.put(R.layout.fragment_side_area, 20);
        layoutIds.put(R.layout.fragment_simple_input, 21);
        layoutIds.put(R.layout.fragment_tools, 22);
        layoutIds.put(R.layout.fragment_video_guide, 23);
        layoutIds.put(R.layout.fragment_web, 24);
        layoutIds.put(R.layout.fragment_web_add, 25);
        layoutIds.put(R.layout.layout_acc_guide, 26);
        layoutIds.put(R.layout.layout_ad_native_big, 27);
        layoutIds.put(R.layout.layout_noti_memo, 28);
        layoutIds.put(R.layout.layout_overlay_guide, 29);
        layoutIds.put(R.layout.layout_pie_folder, 30);
        layoutIds.put(R.layout.layout_pie_item_delete, 31);
        layoutIds.put(R.layout.layout_pie_item_menu, 32);
        layoutIds.put(R.layout.layout_simple_color, 33);
        layoutIds.put(R.layout.list_app_item, 34);
        layoutIds.put(R.layout.list_folder, 35);
        layoutIds.put(R.layout.list_folder_item, 36);
        layoutIds.put(R.layout.list_level_item, 37);
        layoutIds.put(R.layout.list_noti_memo, 38);
        layoutIds.put(R.layout.list_pie_folder_item, 39);
        layoutIds.put(R.layout.list_pie_item, 40);
        layoutIds.put(R.layout.list_search_history, 41);
        layoutIds.put(R.layout.list_search_suggest, 42);
        layoutIds.put(R.layout.list_simple_color_item, 43);
        layoutIds.put(R.layout.list_tool_item, 44);
        // This is the last and highest index. Any new entry must also be added to the switch in
        // getDataBinder and to the list of tags that getLayoutId accepts, which it reads from this
        // table.
        layoutIds.put(R.layout.list_web_item, 45);
    }

    /**
     * Lets the data binding runtime ask a further mapper about any layout id that this class does
     * not know.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is sized for exactly the one mapper added below. A new call creates a new list
        // and a new mapper object each time.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one root view in three steps. It maps the resource id to a local
     * index, checks that the root view carries a tag, and then compares that tag with the known
     * variants for the index.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout that is not in the table gives 0 here. Example: R.layout.fragment_pie gives 18,
        // while an id missing from the table gives 0, which skips the whole block and returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        // The tag is read only for layouts this class knows. A view from an unknown layout may
        // have no tag and still get null back without an exception.
        if(localizedLayoutId > 0) {
            // The tag is what tells apart two resources that share a layout name, such as
            // "layout/fragment_pie_0" and "layout-land/fragment_pie_0". The resource id alone
            // cannot do this.
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a binding class, so the
            // method stops here with a RuntimeException rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one or two exact strings using equals, so the match
            // is case-sensitive and must be whole. Each tag string appears in only one case, so
            // the order of the checks inside a case does not change the result.
            switch(localizedLayoutId) {
                // Single-variant case: the only accepted tag is the plain "layout/" form. Any
                // other non-null tag, even one that names a different layout, raises
                // IllegalArgumentException, and the message includes the tag that was received.
                case  1: {
                    if ("layout/activity_acc_guide_0".equals(tag)) {
                        return new ActivityAccGuideBinding(component, view);
                    }
                    // Any tag that is not null but does not match ends up here. The exception
                    // message includes the received tag so the bad value shows up in the stack
                    // trace.
                    throw new IllegalArgumentException("The tag for activity_acc_guide is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_folder_setting_0".equals(tag)) {
                        return new ActivityFolderSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_folder_setting is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_overlay_guide_0".equals(tag)) {
                        return new ActivityOverlayGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_overlay_guide is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_search_0".equals(tag)) {
                        return new ActivitySearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_ad_0".equals(tag)) {
                        return new FragmentAdBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ad is invalid. Received: " + tag);
                }
                // fragment_apps has both a default and a landscape resource. They share local
                // index 7 and differ only in the folder prefix of the tag.
                case  7: {
                    if ("layout/fragment_apps_0".equals(tag)) {
                        return new FragmentAppsBinding(component, view);
                    }
                    // Example: tag "layout-land/fragment_apps_0" skips the first check and builds
                    // FragmentAppsLandBinding. Tag "layout/fragment_apps_0" returns
                    // FragmentAppsBinding one step earlier.
                    if ("layout-land/fragment_apps_0".equals(tag)) {
                        return new FragmentAppsLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_apps is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/fragment_clock_0".equals(tag)) {
                        return new FragmentClockBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_clock is invalid. Received: " + tag);
                }
                // In this case the landscape tag is tested first. Because the two tag strings
                // differ, this gives the same results as testing the default tag first.
                case  9: {
                    // Both binding classes are built from the same component and view. Which class
                    // you get depends only on the tag.
                    if ("layout-land/fragment_color_picker_0".equals(tag)) {
                        return new FragmentColorPickerLandBinding(component, view);
                    }
                    if ("layout/fragment_color_picker_0".equals(tag)) {
                        return new FragmentColorPickerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_color_picker is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/fragment_corner_area_0".equals(tag)) {
                        return new FragmentCornerAreaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_corner_area is invalid. Received: " + tag);
                }
                case  11: {
                    // fragment_etc follows the same pattern as fragment_color_picker. A tag for
                    // the landscape resource gives FragmentEtcLandBinding, and a tag for the
                    // default resource gives FragmentEtcBinding.
                    if ("layout-land/fragment_etc_0".equals(tag)) {
                        return new FragmentEtcLandBinding(component, view);
                    }
                    if ("layout/fragment_etc_0".equals(tag)) {
                        return new FragmentEtcBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_etc is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_folder_0".equals(tag)) {
                        return new FragmentFolderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_folder is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout-land/fragment_folder_setting_0".equals(tag)) {
                        return new FragmentFolderSettingLandBinding(component, view);
                    }
                    if ("layout/fragment_folder_setting_0".equals(tag)) {
                        return new FragmentFolderSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_folder_setting is invalid. Received: " + tag);
                }
                // fragment_level checks the default tag before the landscape one. Any other tag,
                // such as one naming fragment_level_view_pager, is rejected here and not sent on
                // to case 15.
                case  14: {
                    if ("layout/fragment_level_0".equals(tag)) {
                        return new FragmentLevelBinding(component, view);
                    }
                    if ("layout-land/fragment_level_0".equals(tag)) {
                        return new FragmentLevelLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/fragment_level_view_pager_0".equals(tag)) {
                        return new FragmentLevelViewPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_view_pager is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/fragment_option_0".equals(tag)) {
                        return new FragmentOptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_option is invalid. Received: " + tag);
                }
                case  18: {
                    // Example: R.layout.fragment_pie gives index 18. A view tagged
                    // "layout-land/fragment_pie_0" then yields FragmentPieLandBinding, and a view
                    // tagged "layout/fragment_pie_0" yields FragmentPieBinding.
                    if ("layout-land/fragment_pie_0".equals(tag)) {
                        return new FragmentPieLandBinding(component, view);
                    }
                    if ("layout/fragment_pie_0".equals(tag)) {
                        return new FragmentPieBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pie is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/fragment_side_area_0".equals(tag)) {
                        return new FragmentSideAreaBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_side_area is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/fragment_simple_input_0".equals(tag)) {
                        return new FragmentSimpleInputBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_simple_input is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/fragment_tools_0".equals(tag)) {
                        return new FragmentToolsBinding(component, view);
                    }
                    if ("layout-land/fragment_tools_0".equals(tag)) {
                        return new FragmentToolsLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tools is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/fragment_video_guide_0".equals(tag)) {
                        return new FragmentVideoGuideBinding(component, view);
                    }
                    if ("layout-land/fragment_video_guide_0".equals(tag)) {
                        return new FragmentVideoGuideLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_guide is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/fragment_web_0".equals(tag)) {
                        return new FragmentWebBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/fragment_web_add_0".equals(tag)) {
                        return new FragmentWebAddBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web_add is invalid. Received: " + tag);
                }
                case  26: {
                    // layout_acc_guide is the only "layout_" resource in this switch that checks a
                    // landscape variant first. layout_overlay_guide, in case 29, checks its
                    // default tag first.
                    if ("layout-land/layout_acc_guide_0".equals(tag)) {
                        return new LayoutAccGuideLandBinding(component, view);
                    }
                    if ("layout/layout_acc_guide_0".equals(tag)) {
                        return new LayoutAccGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_acc_guide is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/layout_ad_native_big_0".equals(tag)) {
                        return new LayoutAdNativeBigBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ad_native_big is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/layout_noti_memo_0".equals(tag)) {
                        return new LayoutNotiMemoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_noti_memo is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/layout_overlay_guide_0".equals(tag)) {
                        return new LayoutOverlayGuideBinding(component, view);
                    }
                    // The landscape overlay guide is reached only when the tag is not the default
                    // "layout/layout_overlay_guide_0".
                    if ("layout-land/layout_overlay_guide_0".equals(tag)) {
                        return new LayoutOverlayGuideLandBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_overlay_guide is invalid. Received: " + tag);
                }
                case  30: {
                    if ("layout/layout_pie_folder_0".equals(tag)) {
                        return new LayoutPieFolderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_pie_folder is invalid. Received: " + tag);
                }
                case  31: {
                    if ("layout/layout_pie_item_delete_0".equals(tag)) {
                        return new LayoutPieItemDeleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_pie_item_delete is invalid. Received: " + tag);
                }
                case  32: {
                    if ("layout/layout_pie_item_menu_0".equals(tag)) {
                        return new LayoutPieItemMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_pie_item_menu is invalid. Received: " + tag);
                }
                case  33: {
                    if ("layout/layout_simple_color_0".equals(tag)) {
                        return new LayoutSimpleColorBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_simple_color is invalid. Received: " + tag);
                }
                case  34: {
                    if ("layout/list_app_item_0".equals(tag)) {
                        return new ListAppItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_app_item is invalid. Received: " + tag);
                }
                case  35: {
                    if ("layout/list_folder_0".equals(tag)) {
                        return new ListFolderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_folder is invalid. Received: " + tag);
                }
                case  36: {
                    if ("layout/list_folder_item_0".equals(tag)) {
                        return new ListFolderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_folder_item is invalid. Received: " + tag);
                }
                case  37: {
                    if ("layout/list_level_item_0".equals(tag)) {
                        return new ListLevelItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_level_item is invalid. Received: " + tag);
                }
                case  38: {
                    if ("layout/list_noti_memo_0".equals(tag)) {
                        return new ListNotiMemoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_noti_memo is invalid. Received: " + tag);
                }
                case  39: {
                    if ("layout/list_pie_folder_item_0".equals(tag)) {
                        return new ListPieFolderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_pie_folder_item is invalid. Received: " + tag);
                }
                case  40: {
                    if ("layout/list_pie_item_0".equals(tag)) {
                        return new ListPieItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_pie_item is invalid. Received: " + tag);
                }
                case  41: {
                    if ("layout/list_search_history_0".equals(tag)) {
                        return new ListSearchHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_search_history is invalid. Received: " + tag);
                }
                case  42: {
                    if ("layout/list_search_suggest_0".equals(tag)) {
                        return new ListSearchSuggestBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_search_suggest is invalid. Received: " + tag);
                }
                case  43: {
                    if ("layout/list_simple_color_item_0".equals(tag)) {
                        return new ListSimpleColorItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_simple_color_item is invalid. Received: " + tag);
                }
                case  44: {
                    if ("layout/list_tool_item_0".equals(tag)) {
                        return new ListToolItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_tool_item is invalid. Received: " + tag);
                }
                // This is the last case, for index 45. A non-zero index with no case label would
                // leave the switch and reach the null return below.
                case  45: {
                    if ("layout/list_web_item_0".equals(tag)) {
                        return new ListWebItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_web_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the resource id is not in layoutIds, or when the index has no case
        // label. A null result tells the caller that this mapper has no binding for the layout.
        return null;
    }

    /**
     * Handles a layout whose root is more than one view. A null or empty array returns null
     * straight away, before any table lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The check comes first so that views[0] below cannot fail when the array is empty or
        // null.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table lookup as the single-view method, so a layout id that is not in
        // layoutIds skips the tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view in the array is checked for a tag. The other entries are never
            // read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Any call that does not throw ends here with null, whether or not the layout id is known.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A tag "layout/<name>_0" or "layout-land/<name>_0" names the layout resource.
        if (tag == null || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
            // Rejects a null tag, a tag without the trailing "_0", and a tag without a folder
            // prefix before a slash. Example: "fragment_pie_0" has no slash and returns 0.
            return 0;
        }
        // Reflection is used because the name inside the tag has to be matched to a field of
        // R.layout at run time.
        try {
            // Takes the text between the first slash and the trailing "_0". Example:
            // "layout-land/fragment_pie_0" has its slash at index 11 and length 26, so
            // substring(12, 24) gives "fragment_pie". The tag ends in "_0" and has a slash, so
            // that slash is at least two places from the end, and the start index can never pass
            // the end index. getInt(null) reads the static int field without needing an instance.
            int id = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
            // A field that exists in R.layout but has no entry in layoutIds returns 0. So the
            // result is always 0 or a layout id that getDataBinder can look up in its table.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException and IllegalAccessException are both
            // ReflectiveOperationException, so a name with no matching field gives 0. Example:
            // "layout/a/b_0" gives "a/b", which is not a field name.
            return 0;
        }
    }

    /**
     * Turns a variable id from the BR class back into its name. Only two ids are known, and every
     * other id gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // BR.vm is compared before BR._all, so if the two constants ever had the same value, "vm"
        // would be returned.
        return localId == BR.vm ? "vm" : localId == BR._all ? "_all" : null;
    }
}
