/*
 * RecyclerView adapters for the pickers. Each inflates its row layout through one shared
 * data-binding helper and wraps the binding in a generic holder. On bind, each fills the row's
 * views and sets a click that hands the row's item to the callback given at construction. Lists
 * are diffed by plain equality for both identity and content.
 */
package jun.ace.piecontrol.dialog

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import appdata.App
import com.bumptech.glide.Glide
import jun.ace.piecontrol.R
import kotlinx.coroutines.Job
import jun.ace.piecontrol.data.ToolItem
import jun.ace.piecontrol.databinding.ListAppItemBinding
import jun.ace.piecontrol.databinding.ListSimpleColorItemBinding
import jun.ace.piecontrol.databinding.ListToolItemBinding

class BindingHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)

/**
 * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
 * passed so the layout's own params are resolved against it.
 */
private fun <T : ViewDataBinding> inflate(parent: ViewGroup, layout: Int): BindingHolder<T> =
    BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))

/**
 * Items are the same only when equal, and then their contents match as well, so a changed item
 * shows as a removal plus an insertion rather than an in-place update.
 */
private class SameItem<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

/** The installed apps: icon and label; a tap picks the app. */
class AppPickerAdapter(private val onPick: (App) -> Unit) :
    ListAdapter<App, BindingHolder<ListAppItemBinding>>(SameItem()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflate<ListAppItemBinding>(parent, R.layout.list_app_item)

    override fun onBindViewHolder(holder: BindingHolder<ListAppItemBinding>, position: Int) {
        val app = getItem(position)
        holder.binding.tvLabel.text = app.name
        // Glide clears any earlier request on this reused view before it starts the new load, so a
        // recycled row does not keep the previous app's icon.
        Glide.with(holder.binding.ivIcon).load(Uri.parse(app.imageUrl)).into(holder.binding.ivIcon)
        holder.binding.root.setOnClickListener { onPick(app) }
    }
}

/** Colour swatches; a tap picks the colour. */
class ColorPaletteAdapter(private val onPick: (Int) -> Unit) :
    ListAdapter<Int, BindingHolder<ListSimpleColorItemBinding>>(SameItem()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        inflate<ListSimpleColorItemBinding>(parent, R.layout.list_simple_color_item)

    override fun onBindViewHolder(holder: BindingHolder<ListSimpleColorItemBinding>, position: Int) {
        val color = getItem(position)
        // The layout's own image is kept and only tinted, so every swatch shows the same shape in
        // its own colour Int.
        holder.binding.ivColor.imageTintList = ColorStateList.valueOf(color)
        holder.binding.root.setOnClickListener { onPick(color) }
    }
}

/** The tools, their icons tinted with [tint]; a tap hands on the tool and its tinted icon. */
class ToolItemAdapter(private val onPick: (ToolItem, Drawable) -> Job, private val tint: Int) :
    ListAdapter<ToolItem, BindingHolder<ListToolItemBinding>>(SameItem()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflate<ListToolItemBinding>(parent, R.layout.list_tool_item)

    override fun onBindViewHolder(holder: BindingHolder<ListToolItemBinding>, position: Int) {
        val item = getItem(position)
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; the !! throws if getDrawable returns null.
        val icon = DrawableCompat.wrap(ContextCompat.getDrawable(holder.binding.root.context, item.icon)!!.mutate())
        DrawableCompat.setTint(icon, tint)
        holder.binding.ivIcon.setImageDrawable(icon)
        holder.binding.tvLabel.text = item.label
        // The click hands on the same tinted drawable the row shows; the Job the callback returns
        // is not kept.
        holder.binding.root.setOnClickListener { onPick(item, icon) }
    }
}
