/*
 * Three starting row sets a tree list can use, from fewest rows to all.
 */
package com.proxy.flash.vpn.location.view.treerecyclerview.adpater

/**
 * Which rows of a tree list show at first: only the top rows, also the children of expanded rows,
 * or every row.
 */
enum class TreeRecyclerType {
    SHOW_DEFAULT, SHOW_EXPAND, SHOW_ALL
}
