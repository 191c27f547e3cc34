/*
 * Binds a list of tree nodes to a RecyclerView and leaves layout id, binding, span size and
 * offsets to each node. setDatas fills the shared data list with ItemHelperFactory output for the
 * chosen tree type. bindItem attaches the lazily created item manager to a node before binding it.
 * setupRecyclerView attaches the decoration and, for a GridLayoutManager, installs a span lookup
 * that falls back to the full span count.
 */
package app.location.tree.listener;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.tree.item.ItemHelperFactory;

import app.location.tree.base.TreeAdapterBase;
import app.location.tree.base.TreeViewHolder;
import app.location.tree.item.TreeNode;
import app.location.tree.manager.ItemManager;
import app.location.tree.manager.TreeItemManagerBase;

import com.proxy.flash.vpn.location.view.treerecyclerview.adpater.TreeRecyclerType;

import java.util.List;

/**
 * RecyclerView树形适配器
 */
public class TreeRecyclerAdapter extends TreeAdapterBase<TreeNode> {

    public TreeRecyclerType treeType;
    public ItemManager<TreeNode> itemManager;
    /**
     * One instance per adapter, so setupRecyclerView can remove and re-add the same decoration.
     */
    public RecyclerView.ItemDecoration itemDecoration = new TreeItemDecoration(this);

    public TreeRecyclerAdapter(TreeRecyclerType treeType, Context context) {

        this.treeType = treeType;

        // A null type falls back to SHOW_DEFAULT, so treeType is set after construction.
        if (treeType == null) {
            this.treeType = TreeRecyclerType.SHOW_DEFAULT;
        }


        this.context = context;
    }

    @Override
    @Deprecated
    public int getSpanSize(int position) {
        TreeNode node = this.getData(position);
        if (node == null) {
            // Returning 0 for a missing node makes TreeSpanSizeLookup try getItemSpanSize and then
            // the full span count.
            return 0;
        }
        return node.getSpanSize();
    }

    @Override
    public void setDatas(List<? extends TreeNode> datas) {
        // A null or empty list leaves the current data as it is instead of clearing it.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // 适配分组展示类型
        this.getDatas().clear();

        if (this.treeType != null) {
            // Input nodes pass through ItemHelperFactory for the current treeType, so the stored
            // list is the factory's output, not the caller's list.
            this.getDatas().addAll((List) ItemHelperFactory.getItemsWithType((List) datas, this.treeType));
        } else {
            if (datas.isEmpty()) {
                return;
            }
            this.getDatas().clear();
            this.getDatas().addAll(datas);
        }

    }

    @Override
    public int getLayoutId(int position) {
        TreeNode node = this.getData(position);
        if (node != null) {
            return node.getLayoutId();
        }
        return 0;
    }

    @Override
    public void bindItem(@NonNull TreeViewHolder viewHolder, int position) {
        TreeNode treeNode = this.getData(position);
        if (treeNode == null) {
            return;
        }
        // The manager is set before onBindViewHolder so the node has it during binding;
        // getItemManager creates it on first use.
        treeNode.setItemManager((ItemManager) this.getItemManager());
        treeNode.onBindViewHolder(viewHolder);
    }

    @Override
    public int getItemSpanSize(int position, int defaultValue) {
        TreeNode node = this.getData(position);
        if (node == null) {
            return defaultValue;
        }
        // The lookup passes the grid's span count as defaultValue, and a missing node returns it
        // unchanged.
        return node.getSpanSize(defaultValue);
    }

    @Override
    public void bindClickListeners(@NonNull TreeViewHolder viewHolder, View view) {
        // 没有设置点击监听
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new ItemClickListener(this, viewHolder));
        }

        view.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));
    }

    @Override
    public ItemManager<TreeNode> getItemManager() {
        if (this.itemManager == null) {
            this.itemManager = new TreeItemManager(this);
        }
        return itemManager;
    }

    @Override
    public void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // 添加Item样式
        recyclerView.removeItemDecoration(this.itemDecoration);
        // Removing before adding keeps repeated setup calls from stacking duplicate decorations.
        recyclerView.addItemDecoration(this.itemDecoration);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 如果采用Grid方式，就需要重写Layout Manager里面的Lookup
        // 获取Layout Manager
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager layout = (GridLayoutManager) layoutManager;
            // 拿到网格大小
            int gridSize = layout.getSpanCount();
            // The span count is captured now; a later change to the grid's span count is not seen
            // until setupRecyclerView runs again.
            layout.setSpanSizeLookup(new TreeSpanSizeLookup(this, gridSize));
        }
    }

    public static final class TreeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        public final TreeAdapterBase adapter;
        public final int spanCount;

        public TreeSpanSizeLookup(TreeAdapterBase adapter, int spanCount) {
            this.adapter = adapter;
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            int itemCount = this.adapter.getItemCount();
            if (itemCount == 0) {
                return this.spanCount;
            }
            // 获取真实Position
            position = this.adapter.getItemManager().getItemPosition(position);
            if (position < 0 || position >= itemCount) {
                return this.spanCount;
            }
            int spanSize = this.adapter.getSpanSize(position);
            if (spanSize == 0) {
                // 通过扩展方法去获取
                spanSize = this.adapter.getItemSpanSize(position, this.spanCount);
                if (spanSize == 0) {
                    return this.spanCount;
                }
            }
            return spanSize;
        }

    }


    /**
     * Adds nothing to TreeItemManagerBase; it gives getItemManager a concrete manager bound to
     * this adapter.
     */
    private class TreeItemManager extends TreeItemManagerBase<TreeNode> {

        public TreeItemManager(TreeAdapterBase<TreeNode> adapter) {
            super(adapter);
        }

    }
}
