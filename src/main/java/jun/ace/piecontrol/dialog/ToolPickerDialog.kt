/*
 * Shows a grid of tool actions with a color swatch that opens a palette popup, and saves whichever
 * tool or color the user picks. initViewBinding wires the palette to a callback that stores the
 * color under TOOL_COLOR and then rebuilds the grid. It then loads the stored color off the main
 * thread and builds the grid. setupColorList is the single place where the grid and the swatch
 * tint are refreshed. Each tool tap goes through saveItem to commonVm.saveTool, together with this
 * dialog's navigation arguments.
 */
package jun.ace.piecontrol.dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import jun.ace.piecontrol.util.dim
import jun.ace.piecontrol.util.launchNonNull
import jun.ace.piecontrol.util.setSafeClick as onClick
import jun.ace.piecontrol.util.IoRunner.withIo
import jun.ace.piecontrol.R
import jun.ace.piecontrol.viewmodel.CommonVM
import kotlinx.coroutines.Job
import jun.ace.piecontrol.data.Keys as PreferenceKeys
import jun.ace.piecontrol.data.ToolItem
import jun.ace.piecontrol.databinding.LayoutSimpleColorBinding
import jun.ace.piecontrol.databinding.FragmentToolsBinding

class ToolPickerDialog : BaseBindingDialog<FragmentToolsBinding>() {
    /**
     * Resolved only when a tool is saved, so the arguments are read at tap time.
     */
    private val argsLazy = navArgs<AppPickerArgs>()
    private val commonVm by activityViewModels<CommonVM>()

    /**
     * Built once on first access; the copy from toList() keeps adapters from mutating the shared
     * list.
     */
    private val elements = lazy {
        mutableListOf<ToolItem>().apply {
            add(ToolItem(R.drawable.ic_search, "SEARCH", getString(R.string.search)))
            add(ToolItem(R.drawable.ic_voice, "VOICE_COMMAND", getString(R.string.voice_command)))
            add(ToolItem(R.drawable.ic_call, "DIAL", getString(R.string.dial)))
            add(ToolItem(R.drawable.ic_call_log, "CALL_LOG", getString(R.string.call_log)))
            add(ToolItem(R.drawable.ic_contacts, "CONTACTS", getString(R.string.contacts)))
            add(ToolItem(R.drawable.ic_note_pad, "NOTEPAD", getString(R.string.notepad)))
            add(ToolItem(R.drawable.ic_camera, "CAMERA", getString(R.string.camera)))
            add(ToolItem(R.drawable.ic_volume, "VOLUME", getString(R.string.volume)))
            add(ToolItem(R.drawable.ic_noti_panel, "NOTI_PANEL", getString(R.string.noti_panel)))
            add(ToolItem(R.drawable.ic_pause, "PAUSE_PIE_CONTROL", getString(R.string.pause_pie_control2)))
            add(ToolItem(R.drawable.ic_screenshot, "CAPTURE", getString(R.string.capture)))
            add(ToolItem(R.drawable.ic_power_menu, "POWER_MENU", getString(R.string.power_menu)))
            add(ToolItem(R.drawable.ic_home, "HOME", getString(R.string.home)))
            add(ToolItem(R.drawable.ic_recent, "RECENT", getString(R.string.recent)))
            add(ToolItem(R.drawable.ic_back, "BACK", getString(R.string.back_key)))

            // The first true branch wins. For example, SDK 30 adds PREVIOUS, SPLIT_SCREEN and
            // SCREEN_LOCK once; SDK 26 adds only the first two; below 24 nothing is added.
            when {
                Build.VERSION.SDK_INT >= 28 -> {
                    add(ToolItem(R.drawable.ic_previous, "PREVIOUS", getString(R.string.previous)))
                    add(ToolItem(R.drawable.ic_split_screen, "SPLIT_SCREEN", getString(R.string.split_screen)))
                    add(ToolItem(R.drawable.ic_screen_lock, "SCREEN_LOCK", getString(R.string.screen_lock)))
                }
                Build.VERSION.SDK_INT >= 24 -> {
                    add(ToolItem(R.drawable.ic_previous, "PREVIOUS", getString(R.string.previous)))
                    add(ToolItem(R.drawable.ic_split_screen, "SPLIT_SCREEN", getString(R.string.split_screen)))
                }
            }
        }.toList()
    }

    /**
     * The palette has 19 entries: 17 resource colors resolved on first access, then white and
     * black.
     */
    private val colors = lazy {
        listOf(
            colorOf(R.color.red_400),
            colorOf(R.color.deep_purple_400),
            colorOf(R.color.light_blue_400),
            colorOf(R.color.green_400),
            colorOf(R.color.yellow_400),
            colorOf(R.color.deep_orange_400),
            colorOf(R.color.blue_grey_400),
            colorOf(R.color.pink_400),
            colorOf(R.color.indigo_400),
            colorOf(R.color.cyan_400),
            colorOf(R.color.light_green_400),
            colorOf(R.color.amber_400),
            colorOf(R.color.brown_400),
            colorOf(R.color.purple_400),
            colorOf(R.color.blue_400),
            colorOf(R.color.teal_400),
            colorOf(R.color.lime_400),
            Color.WHITE,
            Color.BLACK
        )
    }

    /**
     * Computed from the root view with a factor of 0.65f, so it must not be read before
     * viewBinding exists.
     */
    private val popupWidth = lazy {
        dim(viewBinding.root, 0.65f)
    }
    /**
     * Inflated with no parent and outside the dialog's hierarchy, so the theme is applied through
     * its own ContextThemeWrapper.
     */
    private val colorBinding by lazy {
        val themedContext = ContextThemeWrapper(requireContext(), R.style.Theme_PieControl)
        val paletteView = View.inflate(themedContext, R.layout.layout_simple_color, null)
        LayoutSimpleColorBinding.bind(paletteView)
    }
    /**
     * Focusable plus outside-touchable lets a tap outside the popup dismiss it.
     */
    private val colorPopup by lazy {
        PopupWindow(colorBinding.root, popupWidth.value, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
        }
    }

    override val layoutId = R.layout.fragment_tools

    /** The window takes the screen's width, so the tools' grid has room for its columns and labels. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViewBinding() {
        with(viewBinding) {
            // Handed down to every ToolItemAdapter; it runs saveTool with the arguments and the
            // tile's rendered icon.
            val saveItem: (ToolItem, Drawable) -> Job = { item: ToolItem, icon: Drawable ->
                launchNonNull(commonVm) {
                    commonVm.saveTool(argsLazy.value, item, icon)
                }
            }

            // Storing first and then rebuilding makes the grid show the color that was just saved.
            val saveColor: (Int) -> Unit = { color: Int ->
                launchNonNull(commonVm) {
                    commonVm.saveData(PreferenceKeys.TOOL_COLOR, color)
                    setupColorList(this@with, color, saveItem)
                }
            }

            /**
             * Setup color palette
             * */
            with(colorBinding.rvColors) {
                adapter = ColorPaletteAdapter(saveColor).apply {
                    submitList(colors.value)
                }
            }
            ivColor.onClick {
                colorPopup.run { showAsDropDown(this@with.ivColor) }
            }

            /**
             * Setup tool list
             * */
            launchNonNull(commonVm) {
                // The stored color is read on the IO runner; -14235942 is used when nothing is
                // stored yet.
                val toolColor = withIo { commonVm.getData(PreferenceKeys.TOOL_COLOR, -14235942) }
                setupColorList(this@with, toolColor, saveItem)
            }
        }
    }

    /**
     * Runs at startup and after each color pick. It replaces the adapter instead of updating it,
     * so every tile is drawn again with the new color, and the swatch tint stays in step.
     */
    private fun setupColorList(
        binding: FragmentToolsBinding,
        color: Int,
        saveItem: (ToolItem, Drawable) -> Job
    ) {
        binding.ivColor.imageTintList = ColorStateList.valueOf(color)
        binding.rvTools.apply {
            adapter = ToolItemAdapter(saveItem, color).apply {
                submitList(elements.value)
            }
        }
    }
}
