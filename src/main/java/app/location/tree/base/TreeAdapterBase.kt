/*
 * Base adapter for the tree list: it owns the row list, which an ItemManager edits in place
 * through getDatas, and leaves layout choice, binding and click wiring to subclasses. getLayoutId
 * doubles as the view type, so onCreateViewHolder inflates that id directly. Each bind sets
 * content first and then the click listeners. After release, the context is picked up again from
 * the next onCreateViewHolder.
 */
package app.location.tree.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.tree.manager.ItemManager

/**
 * Adapter of a list whose rows choose their own layouts; the row's layout is its view type.
 */
abstract class TreeAdapterBase<T> : RecyclerView.Adapter<TreeViewHolder>() {
    @JvmField
    var context: Context? = null

    @JvmField
    var itemClickListener: OnItemClickListener? = null

    /**
     * Handed out mutable by getDatas, so edits made through it change the rows without any notify
     * call.
     */
    private val datas = ArrayList<T>()

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun getDatas(): MutableList<T> = datas

    /**
     * Copies the given rows into the owned list, so later changes to the caller's list are not
     * seen. No notify happens here; TreeItemManagerBase.setItems notifies after calling it.
     */
    open fun setDatas(datas: List<T>) {
        this.datas.clear()
        this.datas.addAll(datas)
    }

    fun getData(position: Int): T? = datas.getOrNull(position)

    /** Redraws every row with the current data. */
    fun refreshItems() = notifyDataSetChanged()

    /** Drops the rows, the click listener and the context once the screen is gone. */
    fun release() {
        datas.clear()
        itemClickListener = null
        context = null
    }

    /** The data position of an adapter position (the same here). */
    open fun getDataPosition(position: Int): Int = position

    abstract fun getItemManager(): ItemManager<T>

    abstract fun getLayoutId(position: Int): Int

    abstract fun bindItem(viewHolder: TreeViewHolder, position: Int)

    abstract fun bindClickListeners(viewHolder: TreeViewHolder, view: View)

    open fun getSpanSize(position: Int): Int = 0

    open fun getItemSpanSize(position: Int, defaultValue: Int): Int = defaultValue

    open fun setupRecyclerView(recyclerView: RecyclerView) {
    }

    override fun getItemCount(): Int = datas.size

    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
        // The context is taken from the first parent seen and kept until release clears it.
        if (context == null) context = parent.context
        return TreeViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
        bindItem(holder, position)
        bindClickListeners(holder, holder.itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupRecyclerView(recyclerView)
    }

    interface OnItemClickListener {
        fun onItemSelected(viewHolder: TreeViewHolder, position: Int, data: Any?)
    }
}
