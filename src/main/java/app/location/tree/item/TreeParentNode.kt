/*
 * Parent row that builds its children on first use and inserts or removes them in the list through
 * its item manager when it is expanded or collapsed.
 */
package app.location.tree.item

import app.location.tree.base.TreeViewHolder

/**
 * A row with child rows, which it shows below itself when expanded.
 */
abstract class TreeParentNode<D : Any> : TreeNode<D>() {
    var isExpand = false

    private var children: MutableList<TreeNode<Any>>? = null

    /** The child rows of [data]. */
    abstract fun initChildList(node: D?): MutableList<TreeNode<Any>>?

    val childList: MutableList<TreeNode<Any>>
        get() = children ?: (initChildList(data) ?: ArrayList()).also { children = it }

    fun setExpand(expand: Boolean, holder: TreeViewHolder?) {
        // Asking for the current state does nothing, so the children are never inserted twice.
        if (expand == isExpand) return
        if (expand) onExpand(holder) else onCollapse(holder)
    }

    open fun onExpand(holder: TreeViewHolder?) {
        isExpand = true
        // Without a manager, only the flag changes.
        val manager = itemManagerOrNull() ?: return
        // The children go right after this row: a row at index 3 puts them from index 4 on. If
        // this row is not in the list, indexOf gives -1 and they go to the top.
        manager.addItems(manager.getItems().indexOf(this) + 1, childList)
    }

    open fun onCollapse(holder: TreeViewHolder?) {
        isExpand = false
        itemManagerOrNull()?.removeItems(childList)
    }

    /** True when this row handles the click on [child] itself. */
    open fun onInterceptClick(child: TreeNode<*>): Boolean = false
}
