/*
 * Makes the activity's window draw edge to edge under a transparent status bar on Android M and
 * later, and keeps the parent's tip handling. The API level is checked once at construction.
 * onCreate then runs setImmersive after the parent's setup, and below M the window is left as it
 * is.
 */
package com.proxy.flash.vpn.base

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import kotlin.properties.Delegates

class ImmersiveActivityDelegate(private val activity: Activity) : AppActivityDelegate(activity) {
    private var beyondAndroidM by Delegates.notNull<Boolean>()

    init {
        beyondAndroidM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun setImmersive() {
        val window = activity.window

        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        //设置全屏的形式
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        //设置状态栏的文字颜色，需要Android M版本以及深色文字时才需要设置
        if (beyondAndroidM && isDarkText()) {
            window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Without this flag the statusBarColor set below would not take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun isDarkText(): Boolean {
        return true
    }

    /**
     * Reports a custom status bar only where setImmersive actually runs.
     */
    override fun isCustomStatusBar(): Boolean {
        return beyondAndroidM
    }

    override fun onCreate() {
        super.onCreate()

        if (!beyondAndroidM) return
        setImmersive()
    }
}
