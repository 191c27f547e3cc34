/*
 * Turns data lists into tree rows, and flattens a row tree into the rows to display for a given
 * display type.
 */
package app.location.tree.item

import com.proxy.flash.vpn.location.view.treerecyclerview.adpater.TreeRecyclerType
import com.proxy.flash.vpn.location.view.treerecyclerview.annotation.TreeItemClass

/**
 * Builds tree rows from data objects: each data class names its row class with [TreeItemClass].
 */
object ItemHelperFactory {
    @JvmStatic
    fun createItems(list: List<*>?, parent: TreeParentNode<*>?): MutableList<TreeNode<Any>> {
        val items = ArrayList<TreeNode<Any>>()
        for (data in list ?: emptyList<Any>()) {
            // Null entries and data whose class lacks the annotation are skipped, so the result
            // can be shorter than the list; a null list gives an empty result.
            val rowClass = data?.javaClass?.getAnnotation(TreeItemClass::class.java)?.iClass ?: continue
            @Suppress("UNCHECKED_CAST")
            val item = rowClass.java.getDeclaredConstructor().newInstance() as TreeNode<Any>
            item.data = data
            item.parentItem = parent
            items.add(item)
        }
        return items
    }

    /** The rows to show for [type]: the top rows, plus the children of expanded rows (or of all). */
    @JvmStatic
    fun getItemsWithType(items: List<TreeNode<*>>, type: TreeRecyclerType): List<TreeNode<*>> {
        val result = ArrayList<TreeNode<*>>()
        for (item in items) {
            result.add(item)
            // Example: top rows [A, B], where A is a collapsed parent with children a1 and a2.
            // SHOW_DEFAULT gives [A, B]; SHOW_ALL gives [A, a1, a2, B] and marks A expanded; any
            // other type gives [A, B] until A is expanded. The recursion applies the same rule to
            // nested children.
            if (item is TreeParentNode<*> && type != TreeRecyclerType.SHOW_DEFAULT &&
                (type == TreeRecyclerType.SHOW_ALL || item.isExpand)) {
                if (type == TreeRecyclerType.SHOW_ALL) item.isExpand = true
                result.addAll(getItemsWithType(item.childList, type))
            }
        }
        return result
    }
}
