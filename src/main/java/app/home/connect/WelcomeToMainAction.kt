package app.home.connect

import android.content.Intent
import app.account.MainConfig as AccountConfig
import app.config3.MainConfig
import app.delegate.MainActivityKey
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity

/**
 * Starts the main screen (and for a new free user the premium guide over it) unless a tip is
 * pending; the welcome activity always finishes.
 */
internal class WelcomeToMainAction(private val activity: WelcomeActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.tipPending) {
            val intent = Intent(activity, MainActivityKey.INSTANCE.getActivityClass())
            intent.putExtra("key_type", activity.keyType)
            val source = activity.getIntent()
            // Source extras are added after key_type, so a key_type extra in the incoming intent
            // overwrites it.
            source.getExtras()?.let { intent.putExtras(it) }
            activity.startActivity(intent)
            // Until a free user enters through one of its enter buttons, the premium guide opens
            // over the main screen.
            if (!MainConfig.getInstance().getBoolean("guide_has_clicked", false) && !AccountConfig.getInstance().isVipUser) {
                activity.startActivity(Intent(activity, PremiumGuideActivity::class.java))
            }
        }
        activity.finish()
        // Set after finishing so a later invoke skips starting a second main activity.
        activity.tipPending = true
    }
}
