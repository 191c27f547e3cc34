/*
 * RecyclerView that keeps one WrapAdapterObserver on whatever adapter it is given and moves the
 * observer when the adapter changes; the companion gives Java static access to both the held and
 * the given adapter.
 */
package com.proxy.flash.vpn.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.connect.ui.WrapAdapterObserver

/**
 * The lists of the app. The adapter given to it is watched, so that a wrapping adapter shown in
 * its place is told of every change.
 */
class WrapRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var innerAdapter: Adapter<*>? = null
    private val observer = WrapAdapterObserver(this)

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregisters from the old adapter first, so a replaced adapter stops reporting here;
        // setting the same adapter again would otherwise register the observer twice, which
        // Observable rejects with IllegalStateException.
        innerAdapter?.unregisterAdapterDataObserver(observer)
        innerAdapter = adapter
        adapter?.registerAdapterDataObserver(observer)
        super.setAdapter(adapter)
    }

    companion object {
        /** The adapter shown. */
        @JvmStatic
        fun getWrapView(view: WrapRecyclerView): Adapter<*>? = view.adapter

        /** The adapter that was given. */
        @JvmStatic
        fun getAdapter(view: WrapRecyclerView): Adapter<*>? = view.innerAdapter
    }
}
