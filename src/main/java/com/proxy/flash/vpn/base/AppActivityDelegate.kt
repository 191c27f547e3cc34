/*
 * Gives activities dark status-bar text on a white status bar and, only between onResume and
 * onPause, listens on EventBus for two tip actions. The relogin action leads to toast2ForceLogin,
 * which shows a non-cancelable alert dialog only while hasTip is false. The account action opens
 * PurchaseFullScreenTipActivity with the intent's keyTip. Registering in onResume and removing the
 * same pair in onPause means only the foreground activity reacts to a broadcast.
 */
package com.proxy.flash.vpn.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import common.text.StringBuilderHelper
import app.receiver.EventBus
import app.delegate.TipDismissListener
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.ActivityDelegateImpl
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseFullScreenTipActivity
import java.util.concurrent.atomic.AtomicBoolean

open class AppActivityDelegate(activity: Activity) : ActivityDelegateImpl(activity) {
    @JvmField
    var hasTip: AtomicBoolean = AtomicBoolean(false)

    override fun isDarkText(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return CoroutineResultUtil.getColor(activity, R.color.white)
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Nothing is shown on WelcomeActivity. If createDialog returns null, apply is skipped and
     * hasTip stays false, so the next relogin event tries again.
     */
    private fun toast2ForceLogin() {
        if (activity is WelcomeActivity) {
            return
        }
        if (hasTip.get()) {
            return
        }
        val title = activity.getString(R.string.alert)
        val text = activity.getString(R.string.login_again_tip)
        val buttonText = activity.getString(R.string.i_know)
        StringBuilderHelper.createDialog(
            activity, R.style.MyDialog, title, R.color.account_text, 0, text, 1, true, false,
            buttonText, R.color.app_theme, null, R.color.account_text, false
        )?.apply {
            listener = TipDismissListener(this@AppActivityDelegate)
            setCanceledOnTouchOutside(false)
            show()
            hasTip.set(true)
        }
    }

    override fun onPause() {
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", ::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_account", ::onReceive)
    }

    fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_relogin") {
            toast2ForceLogin()
        } else if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_account") {
            // A missing keyTip extra arrives as 0.
            val keyTip = intent.getIntExtra("keyTip", 0)
            PurchaseFullScreenTipActivity.launchForStatus(activity, keyTip)
        }
    }

    override fun onResume() {
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", ::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_account", ::onReceive)
    }
}
