/*
 * Base for rows: subclasses supply the layout and binding, while data, itemManager and parentItem
 * are set from outside, with data and parentItem filled in by ItemHelperFactory.createItems.
 */
package app.location.tree.item

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.location.tree.base.TreeViewHolder
import app.location.tree.manager.ItemManager

/**
 * One row of a tree list: its data, the row layout, how it binds, and the parent row it hangs under.
 */
abstract class TreeNode<D : Any> {
    /**
     * Reading data or itemManager before it is assigned throws
     * UninitializedPropertyAccessException; itemManagerOrNull avoids that for the manager.
     */
    lateinit var data: D
    lateinit var itemManager: ItemManager<TreeNode<*>>
    var parentItem: TreeParentNode<*>? = null

    abstract fun getLayoutId(): Int

    abstract fun onBindViewHolder(holder: TreeViewHolder)

    open fun onClick(holder: TreeViewHolder) {
    }

    /** 0 lets the adapter decide the row's span in a grid. */
    open fun getSpanSize(): Int = 0

    open fun getSpanSize(defaultValue: Int): Int = defaultValue

    open fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams, position: Int) {
    }

    /** The manager once the row has been bound, else null. */
    fun itemManagerOrNull(): ItemManager<TreeNode<*>>? = if (this::itemManager.isInitialized) itemManager else null
}
