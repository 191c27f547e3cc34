/*
 * Keeps the rows directly in the adapter's own list, so getItems and the adapter data are the same
 * list.
 */
package app.location.tree.manager

import app.location.tree.base.TreeAdapterBase

/**
 * The rows of a tree list, kept in the adapter's data.
 */
open class TreeItemManagerBase<T>(adapter: TreeAdapterBase<T>) : ItemManager<T>(adapter) {
    override fun setItems(items: List<T>) {
        adapter.setDatas(items)
        notifyDataChanged()
    }

    override fun getItems(): MutableList<T> = adapter.getDatas()

    override fun addItems(position: Int, items: List<T>) {
        // Out-of-range positions are clamped: position 10 with 4 rows inserts at 4, and -1 inserts
        // at 0.
        val at = position.coerceIn(0, getItems().size)
        getItems().addAll(at, items)
        adapter.notifyItemRangeInserted(at, items.size)
    }

    override fun removeItems(items: List<T>) {
        // Every equal occurrence is removed, then the whole list is redrawn.
        getItems().removeAll(items.toSet())
        notifyDataChanged()
    }

    override fun getItemPosition(position: Int): Int = position

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }
}
