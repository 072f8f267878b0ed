package jun.ace.piecontrol.service

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import jun.ace.piecontrol.R
import jun.ace.piecontrol.ShortcutData
import jun.ace.piecontrol.data.PieItem
import jun.ace.serviceitem.ActiveArea
import jun.ace.serviceitem.ServiceHub
import jun.ace.shortcut.ShortcutGroup
import jun.ace.shortcut.ShortcutItem
import jun.ace.shortcut.ShortcutManager
import jun.ace.views.ControllerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import jun.ace.piecontrol.data.CommonRepository

/**
 * The pie service's pie of one area (type 0 corner, 1 side), drawn and run by the pie engine:
 * ActiveArea's pie window and launch preview with jun.ace.shortcut.PieView, fed from the Room
 * pieItem rows of that area (levels 1 to 3, kept up to date). Its edge views hand their touches
 * on; lifting on an item runs it through ServiceRunner, as in the old service. The engine places
 * the pie at the touched edge, so the position settings x and y are not applied.
 */
class PieView(private val type: Int, private val context: Context, repo: CommonRepository, x: Int, y: Int) {

    private val area = ActiveArea(context, context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
    private val config = ControllerManager.getInstance(context).buildPie()
    /**
     * Main dispatcher: group is written by the collector and read in onTouch on the same main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var group: ShortcutGroup? = null
    /**
     * The number of edge views holding this pie; its windows exist while the count is above zero.
     */
    private var views = 0

    /** The engine reads the groups of the touched pie from ServiceHub.shortcuts. */
    private val shortcuts = object : ShortcutManager(context) {
        // Both return the same group because this pie serves one area, whichever kind the engine
        // asks for.
        override fun getSideGroup(): ShortcutGroup? = group
        override fun getCornerGroup(): ShortcutGroup? = group
    }

    init {
        ServiceHub.attach(context.applicationContext)
        if (type == 0) {
            area.setCornerPie(config)
            area.setCornerTime(ControllerManager.getInstance(context).buildTime())
        } else {
            area.setSidePie(config)
            area.setSideTime(ControllerManager.getInstance(context).buildTime())
        }
        scope.launch {
            // The group is rebuilt on every emission; until the first one, group is null and
            // touches pass through.
            repo.dao.getAll().collect { rows -> group = groupOf(rows.filter { it.area == type && it.level in 1..3 }) }
        }
    }

    private fun groupOf(rows: List<PieItem>): ShortcutGroup {
        val g = ShortcutGroup()
        g.items = ArrayList()
        // Index 3 is read below, so the array needs at least four entries.
        g.sideCounts = IntArray(4)
        rows.forEach { shortcuts.addItem(g, ShortcutItem(context, dataOf(it))) }
        // The outermost ring that has items: counts on levels 1 and 2 only give maxSide 2, and an
        // empty group still gets 1.
        g.maxSide = if (g.sideCounts[3] != 0) 3 else if (g.sideCounts[2] != 0) 2 else 1
        return g
    }

    /** A pieItem row as the engine's slot: level = ring, position = slot, type -1 (empty) = 0. */
    private fun dataOf(item: PieItem) = ShortcutData().apply {
        id = item.itemId.toInt()
        side = item.level
        group = item.position
        label = item.name
        theme = ""
        type = maxOf(item.type, 0)
        runKey = item.launchName1
        runParam = item.launchName2
        // Here type is the ShortcutData field just set, already clamped to 0 or above, not the
        // pie's area type.
        icon = if (type > 0) drawableOf(item.getIcon(false), type) else null
        longType = maxOf(item.typeLong, 0)
        // Without a long action the engine is given the action name "none".
        longAction = if (longType > 0) item.nameLong else "none"
        longRunKey = item.launchNameLong1
        longRunParam = item.launchNameLong2
        longIcon = if (longType > 0) drawableOf(item.getIconLong(false), longType) else null
    }

    /**
     * A tool's icon resource, or the image at the item's URI (app icons the engine loads itself); a
     * web or folder item whose image can't be loaded shows the engine's web or folder placeholder.
     */
    private fun drawableOf(icon: Any, type: Int): Drawable? = when (icon) {
        is Int -> if (icon != 0) ContextCompat.getDrawable(context, icon) else null
        is Uri -> try {
            // use closes the stream even when decoding returns null.
            context.contentResolver.openInputStream(icon)?.use { Drawable.createFromStream(it, null) }
        } catch (e: Exception) {
            // Any failure to open or decode falls through to the placeholder below.
            null
        }
        else -> null
    } ?: when (type) {
        // Only types 3 and 4 have a placeholder; any other type without an image gets no icon.
        3 -> ContextCompat.getDrawable(context, R.drawable.oldpie_ic_web)
        4 -> ContextCompat.getDrawable(context, R.drawable.oldpie_ic_folder)
        else -> null
    }

    /** An edge view joins: the first one adds the pie's windows. */
    fun attach() {
        // Post-increment: only the step from 0 to 1 builds the windows.
        if (views++ == 0) {
            area.createPieView()
            area.createPreview()
            area.addPieView()
        }
    }

    /** An edge view leaves: the last one removes the pie's windows and stops reading the rows. */
    fun detach() {
        // Pre-decrement: only the step from 1 to 0 tears down; the cancelled scope stays
        // cancelled, so a later attach doesn't restart reading the rows.
        if (--views == 0) {
            area.removeAll()
            scope.cancel()
            // Cleared only if the hub still points here, so another pie that has taken over stays
            // active.
            if (ServiceHub.activeArea === area) ServiceHub.activeArea = null
        }
    }

    fun setAnimationEnabled(enabled: Boolean) {
        config.animationEnabled = enabled
    }

    /** A touch on an edge view (its tag the engine's position code) opens and drives this pie. */
    fun onTouch(view: View, event: MotionEvent): Boolean {
        // No rows read yet: the touch isn't consumed and no pie opens.
        if (group == null) return false
        // ServiceHub holds a single active pie, so each touch claims it before the engine reads
        // it.
        ServiceHub.activeArea = area
        ServiceHub.shortcuts = shortcuts
        return area.areaTouchListener.onTouch(view, event)
    }

    /** Any other command of the service closes an open pie. */
    fun onAction(intent: Intent) {
        area.hidePie()
    }

    /** The service's other commands: none is meant for the pie's items. */
    fun onCommand(intent: Intent) {
    }
}
