/*
 * Long-press handler for tree rows that resolves the data position from the holder's layout
 * position and returns false, so the press is not consumed.
 */
package app.location.tree.listener;

import android.view.View;

import app.location.tree.base.TreeViewHolder;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final TreeRecyclerAdapter adapter;

    public final TreeViewHolder viewHolder;

    public ItemLongClickListener(TreeRecyclerAdapter adapter, TreeViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        int viewHolderPosition = this.viewHolder.getLayoutPosition();
        int position = this.adapter.getDataPosition(viewHolderPosition);
        return false;
    }
}
