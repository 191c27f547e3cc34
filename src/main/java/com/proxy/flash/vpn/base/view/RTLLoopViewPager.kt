/*
 * ViewPager, built on RTLViewPager, that drops touch events once handler is set and the current
 * page is the first one or equals the adapter count. With no handler every event goes through the
 * normal dispatch.
 */
package com.proxy.flash.vpn.base.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent

class RTLLoopViewPager : RTLViewPager {
    @JvmField
    var handler: Handler? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return handler?.let {
            val currentPage = currentItem
            val count = adapter?.count ?: 0
            // With 5 pages, for example, currentItem 0 returns false while 3 passes through. A
            // missing adapter counts as 0.
            if (currentPage == 0 || currentPage == count) {
                false
            } else {
                when (val action = ev?.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL -> {

                    }
                    MotionEvent.ACTION_UP -> {

                    }
                    else -> {

                    }
                }
                super.dispatchTouchEvent(ev)
            }
        } ?: super.dispatchTouchEvent(ev)
    }
}
