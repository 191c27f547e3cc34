/*
 * Shows one of three full-screen notices, chosen by the PAGE_TYPE extra: gift expired,
 * subscription expired, or a purchase success page. onCreate inflates the matching layout into a
 * ViewStub and wires its buttons to onClick, which opens feedback, opens PurchaseActivity or
 * closes the screen. The companion's launch helpers build the intent with the right extra, and
 * launchForStatus maps a numeric status to a page type.
 */
package com.proxy.flash.vpn.purchase.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import app.account.MainConfig

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.slide.FeedbackActivity

class PurchaseFullScreenTipActivity : DarkmagicAppCompatActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_full_screen_tips
    }

    private var viewCache: HashMap<Int, View>? = null
    private var pageType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or unknown value matches no branch below, so no content layout is inflated and no
        // click listeners are set.
        pageType = intent.getStringExtra(PAGE_TYPE)
        val viewStub = findViewById<ViewStub>(R.id.id_content_viewstub)
        when (pageType) {
            GIFT_EXPIRED_PAGE -> {
                // Both expired pages update the last-expired time in MainConfig before inflating;
                // the congratulation page does not.
                MainConfig.getInstance().updateLastExpiredTime()
                viewStub.layoutResource = R.layout.layout_gift_expired
                // The ids below exist only after inflate, so their listeners can only be set after
                // this call.
                viewStub.inflate()
                findViewById<TextView>(R.id.tv_contact).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_go_premium_click).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_screen_tip_close).setOnClickListener(this)
            }
            SUBSCRIPTION_EXPIRED_PAGE -> {
                MainConfig.getInstance().updateLastExpiredTime()
                viewStub.layoutResource = R.layout.layout_subscription_expired
                viewStub.inflate()
                findViewById<TextView>(R.id.tv_contact).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_renew_click).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_screen_tip_close).setOnClickListener(this)
            }
            PAGE_CONGRATULATION -> {
                viewStub.layoutResource = R.layout.layout_subscription_success
                viewStub.inflate()
                (getCachedView(R.id.tv_back_home) as TextView).setOnClickListener(this)
            }

        }
        (getCachedView(R.id.progress_bar) as ContentLoadingProgressBar)
                .indeterminateDrawable.setColorFilter(
                        androidx.core.content.ContextCompat.getColor(this, R.color.progress_bar),
                        PorterDuff.Mode.MULTIPLY);
        (getCachedView(R.id.progress_bar) as ContentLoadingProgressBar).show()
        (getCachedView(R.id.layout_loading) as RelativeLayout).visibility = View.GONE
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_contact -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.tv_go_premium_click -> {
                // Opens the purchase screen on top without finishing this notice, so leaving the
                // purchase screen returns here.
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
            R.id.tv_renew_click -> {
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
            R.id.tv_screen_tip_close -> {
                finish()
            }
            R.id.tv_back_home -> {
                finish()
            }
        }
    }

    companion object {
        const val PAGE_TYPE = "page_type"
        const val GIFT_EXPIRED_PAGE = "gift_expired"
        const val SUBSCRIPTION_EXPIRED_PAGE = "subscription_expired"
        const val PAGE_CONGRATULATION = "page_congratulation"
        @JvmStatic
        fun launchForStatus(context: Context, type: Int): Boolean {
            // Status 2 maps to the subscription-expired page, 3 to gift-expired, and anything else
            // to an empty key. For example, launchForStatus(ctx, 3) starts the screen with
            // "gift_expired" and returns true, while status 1 starts nothing and returns false.
            val pageType: String = when (type) {
                2 -> SUBSCRIPTION_EXPIRED_PAGE
                3 -> GIFT_EXPIRED_PAGE
                else -> ""
            }
            if (pageType.isNotEmpty()) {
                val intent = Intent(context, PurchaseFullScreenTipActivity::class.java)
                intent.putExtra(PAGE_TYPE, pageType)
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return true
            }
            return false
        }
        @JvmStatic
        fun launchCongratulation(context: Context) {
            // Unlike launchForStatus, this adds no NEW_TASK flag, so it expects an Activity
            // context.
            val intent = Intent(context, PurchaseFullScreenTipActivity::class.java)
            intent.putExtra(PAGE_TYPE, PAGE_CONGRATULATION)
            context.startActivity(intent)
        }
    }
    /**
     * Same lazy id-to-view cache as in PurchaseActivity: the map is created on the first call, and
     * each id is searched once and then stored.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
