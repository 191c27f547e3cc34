/*
 * Handles a tap on a tree row. The holder's layout position is mapped to a data position, and the
 * node's parent may veto the click. If the node is itself a parent, its expansion is toggled. The
 * click then goes either to the adapter's item listener or to the node.
 */
package app.location.tree.listener;

import android.view.View;

import app.location.tree.base.TreeViewHolder;
import app.location.tree.item.TreeNode;
import app.location.tree.item.TreeParentNode;

public class ItemClickListener implements View.OnClickListener {
    public final TreeRecyclerAdapter adapter;

    public final TreeViewHolder viewHolder;

    public ItemClickListener(TreeRecyclerAdapter adapter, TreeViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int viewHolderPosition = this.viewHolder.getLayoutPosition();
        int position = this.adapter.getDataPosition(viewHolderPosition);
        TreeNode node = this.adapter.getData(position);
        if (node == null) return;
        TreeParentNode parentItem = node.getParentItem();
        if (parentItem != null) {
            // A parent returning true from onInterceptClick consumes the click, so neither the
            // expand toggle nor the selection callback runs.
            if (parentItem.onInterceptClick(node)) {
                return;
            }
        }

        if (node instanceof TreeParentNode) {
            // If the next row is this parent's child, the parent is currently shown open and is
            // collapsed. When there is no next node, or the next node belongs to another parent,
            // the stored expand flag is flipped instead.
            TreeNode otherNode = this.adapter.getData(position + 1);
            if (otherNode != null) {
                TreeParentNode otherParentNode = otherNode.getParentItem();
                if (otherParentNode != null && otherParentNode == node) {
                    ((TreeParentNode) node).setExpand(false, this.viewHolder);
                } else {
                    ((TreeParentNode) node).setExpand(!((TreeParentNode) node).isExpand(), this.viewHolder);
                }
            } else {
                ((TreeParentNode) node).setExpand(!((TreeParentNode) node).isExpand(), this.viewHolder);
            }
        }

        //设置了点击监听则交给监听处理，否则交给item处理
        if (this.adapter.itemClickListener != null) {
            // A registered adapter listener replaces node.onClick entirely; in both cases the
            // expand toggle above has already run.
            this.adapter.itemClickListener.onItemSelected(this.viewHolder, position, node.getData());
        } else {
            node.onClick(this.viewHolder);
        }
    }
}
