/*
 * TextView that aligns its text to the view's start edge and takes text direction from the locale,
 * so right-to-left locales get right-aligned text.
 */
package com.proxy.flash.vpn.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class RtlTextView : TextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    init {
        applyRtlLayout()
    }

    /**
     * init runs after the super constructor, so these values override any alignment or direction
     * set in XML.
     */
    fun applyRtlLayout() {
        textAlignment = TEXT_ALIGNMENT_VIEW_START
        textDirection = TEXT_DIRECTION_LOCALE
    }
}
