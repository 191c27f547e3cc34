/*
 * Item decoration that lets each tree node set its own row spacing. Offsets are reset to zero
 * first. The row's layout position is then mapped to a data position, and the node found there
 * receives the rect, the view's layout params and that data position.
 */
package app.location.tree.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.location.tree.item.TreeNode;

public class TreeItemDecoration extends RecyclerView.ItemDecoration {
    public final TreeRecyclerAdapter adapter;

    public TreeItemDecoration(TreeRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // view.getLayoutParams() 实际类型是 RecyclerView.LayoutParams
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();


        // 父item边距
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Zero offsets are set before any check, so every early return below still leaves an empty
        // spacing instead of stale values.
        outRect.set(left, top, right, bottom);

        // 获取Item Position
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // 返回整个RecyclerView Item列表数量
        int itemCount = this.adapter.getItemCount();
        // 当前没有数据
        if (this.adapter.getItemCount() == 0) {
            return;
        }

        // 获取真实Position
        position = this.adapter.getDataPosition(position);
        // A mapped position outside the adapter's item count skips the node call and keeps zero
        // offsets.
        if (position < 0 || position >= itemCount) {
            return;
        }
        // 获取Node数据
        TreeNode node = this.adapter.getData(position);
        if (node == null) {
            return;
        }
        // 调用子item处理边距
        node.getItemOffsets(outRect, (RecyclerView.LayoutParams) view.getLayoutParams(), position);
    }
}
