/*
 * Abstract row editor bound to one adapter; each implementation edits the rows and chooses between
 * ranged and full notifications.
 */
package app.location.tree.manager

import app.location.tree.base.TreeAdapterBase

/**
 * Changes the rows of a tree list and tells its adapter.
 */
abstract class ItemManager<T>(val adapter: TreeAdapterBase<T>) {
    abstract fun setItems(items: List<T>)

    abstract fun getItems(): MutableList<T>

    abstract fun addItems(position: Int, items: List<T>)

    abstract fun removeItems(items: List<T>)

    /** The row at an adapter position. */
    abstract fun getItemPosition(position: Int): Int

    abstract fun notifyDataChanged()
}
