/*
 * Forwards change notifications from an observed RecyclerView adapter to the adapter returned by
 * WrapRecyclerView.getWrapView, so the wrapping adapter redraws when the inner data changes. Each
 * callback forwards only when that wrapper exists and is not the same object
 * WrapRecyclerView.getAdapter reports, which keeps an adapter from notifying itself.
 */
package app.connect.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.proxy.flash.vpn.home.view.WrapRecyclerView;

public class WrapAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final WrapRecyclerView wrapView;

    public WrapAdapterObserver(WrapRecyclerView wrapRecyclerView) {
        this.wrapView = wrapRecyclerView;
    }

    @Override
    public void onChanged() {
        // Insert, remove and move events are not overridden, so they keep the base
        // AdapterDataObserver's empty behavior and are not forwarded.
        if (WrapRecyclerView.getWrapView(this.wrapView) != null && WrapRecyclerView.getAdapter(this.wrapView) != WrapRecyclerView.getWrapView(this.wrapView)) {
            WrapRecyclerView.getWrapView(this.wrapView).notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (WrapRecyclerView.getWrapView(this.wrapView) != null && WrapRecyclerView.getAdapter(this.wrapView) != WrapRecyclerView.getWrapView(this.wrapView)) {
            WrapRecyclerView.getWrapView(this.wrapView).notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (WrapRecyclerView.getWrapView(this.wrapView) != null && WrapRecyclerView.getAdapter(this.wrapView) != WrapRecyclerView.getWrapView(this.wrapView)) {
            // The payload is passed on unchanged, so the wrapper can still do partial rebinds.
            WrapRecyclerView.getWrapView(this.wrapView).notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    }
}
