/*
 * Shows memo entries in a RecyclerView, one text row per entry holding its content. The list
 * arrives through submitList and is diffed off the main thread with MemoDiff.
 */
package jun.ace.piecontrol.notimemo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jun.ace.piecontrol.R
import jun.ace.piecontrol.databinding.ListNotiMemoBinding

/** The saved memos, newest first, one text row each. */
class MemoAdapter(val vm: NotiMemoVM) : ListAdapter<MemoEntry, MemoAdapter.Holder>(MemoDiff) {

    class Holder(val binding: ListNotiMemoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_noti_memo, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.tvMemo.text = getItem(position).content
    }

    object MemoDiff : DiffUtil.ItemCallback<MemoEntry>() {
        /**
         * The text is the table's primary key, so equal text means the same memo. Its contents
         * differ only when createdAt does, e.g. a memo stored again with a new time is rebound in
         * place.
         */
        override fun areItemsTheSame(oldItem: MemoEntry, newItem: MemoEntry) = oldItem.content == newItem.content
        override fun areContentsTheSame(oldItem: MemoEntry, newItem: MemoEntry) = oldItem == newItem
    }
}
