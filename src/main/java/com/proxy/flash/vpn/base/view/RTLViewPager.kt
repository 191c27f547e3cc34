/*
 * A plain ViewPager subclass with the two standard view constructors; it adds no paging behavior
 * of its own.
 */
package com.proxy.flash.vpn.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The app's pager; its pages follow the adapter's order.
 */
open class RTLViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
