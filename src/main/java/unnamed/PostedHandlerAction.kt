/*
 * Each post site builds this Runnable with a kind and a matching target. run casts target to that
 * kind's type, so a mismatched pair throws ClassCastException, and a kind not listed does nothing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binder.ConnectionListener
import app.connect.ping.AvailableListHandler
import app.location.ads.HideSpeedRunnable
import app.premium.guide.DelayedActionLambda
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.home.ui.MainActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

/**
 * A step posted to a handler; [kind] picks what it does with [target].
 */
class PostedHandlerAction(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as ConnectionListener).logRemainVideo0Show()
            4 -> (target as ConnectionListener).logRemainVideo15Show()
            // Kinds 5 and 6 answer the available-list callback with no list and the codes 10040
            // and 4.
            5 -> (target as AvailableListHandler).callback.invoke(null, 10040)
            6 -> (target as AvailableListHandler).callback.invoke(null, 4)
            // Selected, the marquee text starts scrolling.
            7 -> (target as MainActivity).findViewById<TextView>(R.id.tv_marquee_tip).isSelected = true
            // GONE keeps the tip view in the layout but gives it no space.
            8 -> (target as MainActivity).findViewById<View>(R.id.tv_tip).visibility = View.GONE
            // After a speed test the list returns to its top.
            9 -> (target as HideSpeedRunnable).activity.findViewById<RecyclerView>(R.id.rvContent).scrollToPosition(0)
            // Kind 13 shows the congratulation on the activity of the delayed action's owner.
            13 -> PurchaseActivity.showCongratulationFromStatic((target as DelayedActionLambda).owner.activity)
        }
    }
}
