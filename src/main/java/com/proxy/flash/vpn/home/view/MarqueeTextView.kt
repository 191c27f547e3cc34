/*
 * Reports itself as always focused, the condition TextView's marquee checks, so scrolling runs
 * without real focus.
 */
package com.proxy.flash.vpn.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls while it is selected, whether or not it has the focus.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun isFocused(): Boolean = true
}
