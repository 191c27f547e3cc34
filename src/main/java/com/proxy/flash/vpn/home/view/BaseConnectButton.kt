/*
 * Shared abstract View base with only the two standard constructors, declaring no drawing or
 * state.
 */
package com.proxy.flash.vpn.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class BaseConnectButton : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

}
