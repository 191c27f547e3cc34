/*
 * Packs one of twenty-nine deferred actions into a no-argument function. The integer kind picks a
 * branch in invoke, and target is cast to whatever type that branch needs. Each branch either
 * calls the target directly or posts an event or presenter call through it. Instances hold no
 * mutable state, so the same one can be invoked again. A kind with no branch does nothing.
 */
package unnamed

import app.util.CoroutineResultUtil
import app.ad.listener.AdEventListener
import app.home.connect.WelcomeAdLoadListener
import app.location.ads.SpeedTestLoop
import app.premium.guide.PremiumGuideResultHandler
import app.premium.guide.PurchaseResultHandler
import com.proxy.flash.vpn.home.ui.MainActivity
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.purchase.SkuCategory
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

/**
 * Neither kind nor target is checked when the object is built, so a target of the wrong type only
 * shows up when invoke runs, as a ClassCastException.
 */
class ActivityAction(val kind: Int, val target: Any?) : () -> Unit {

    /**
     * A single when dispatch on kind does the work and returns Unit, so the result comes only from
     * the side effects of the chosen branch.
     */
    override fun invoke() {
        when (kind) {
            // Kinds 0 to 3 require a non-null AdEventListener. From kind 4 on, a null target is
            // skipped through the safe call.
            AD_AFTER -> (target as AdEventListener).onAdShown()
            AD_AFTER1 -> (target as AdEventListener).onAdClicked()
            AD_AFTER2 -> (target as AdEventListener).onAdImpression()
            AD_AFTER3 -> (target as AdEventListener).onAdClosed()
            AD_AFTER4 -> (target as AdEventListener?)?.onAdShown()
            AD_AFTER5 -> (target as AdEventListener?)?.onAdClicked()
            AD_AFTER6 -> (target as AdEventListener?)?.onAdImpression()
            AD_AFTER7 -> (target as AdEventListener?)?.onAdShown()
            AD_AFTER8 -> (target as AdEventListener?)?.onAdClicked()
            AD_AFTER9 -> (target as AdEventListener?)?.onAdImpression()
            AD_AFTER10 -> (target as AdEventListener?)?.onAdImpression()
            AD_AFTER11 -> (target as AdEventListener?)?.onAdClicked()
            AD_AFTER12 -> (target as AdEventListener?)?.onAdClosed()
            AD_AFTER13 -> (target as AdEventListener?)?.onAdShown()
            AD_AFTER14 -> (target as AdEventListener?)?.onAdImpression()
            AD_AFTER15 -> (target as AdEventListener?)?.onAdClicked()
            AD_AFTER16 -> (target as AdEventListener?)?.onAdShown()
            AD_AFTER17 -> (target as AdEventListener?)?.onAdImpression()
            AD_AFTER18 -> (target as AdEventListener?)?.onAdClicked()
            // The target must be a two-argument function that accepts a null first argument,
            // because it is always called with null and 4.
            TERMINATE -> (target as (Any?, Int) -> Unit).invoke(null, 4)
            FINISH -> (target as MainActivity).setProgressAnimated(0, true)
            // Nothing runs here: a PresenterCall of kind 0 is queued on the activity, and its
            // effect comes later, when the activity processes the posted action.
            SHOW_AD -> (target as MainActivity).postAction(PresenterCall(0, "notime-free-smart"))
            FINISH2 -> (target as MainActivity).setProgressAnimated(0, true)
            // Because target is a val, the cast on the next line smart-casts it, which lets goNext
            // be called without a second cast.
            ADVANCE -> {
                (target as WelcomeActivity).tipId = 4
                target.goNext()
            }
            // The listener itself is not advanced; the call goes through its activity.
            ADVANCE2 -> (target as WelcomeAdLoadListener).activity.goNext()
            // The speed change is not handled here; a speedUpdated event is posted on the loop's
            // manager.
            NEXT -> (target as SpeedTestLoop).manager.postEvent(LifecycleActions.speedUpdated)
            // The activity to refresh is reached through the handler's owner and that owner's
            // flow.
            CLOSE -> PremiumGuideActivity.refreshGuide((target as PremiumGuideResultHandler).owner.flow.activity)
            // The period string must match exactly. For example, "year" starts SKU_SUB_YEAR, and
            // any other value starts no purchase. The cast smart-casts target for the
            // startPurchase calls.
            ACCEPT -> when (PremiumGuideActivity.getSelectedPeriod(target as PremiumGuideActivity)) {
                "month" -> PremiumGuideActivity.startPurchase(target, SkuCategory.SKU_SUB_MONTHLY)
                "year" -> PremiumGuideActivity.startPurchase(target, SkuCategory.SKU_SUB_YEAR)
                "week" -> PremiumGuideActivity.startPurchase(target, SkuCategory.SKU_SUB_WEEK)
                else -> Unit
            }
            // The plans are refreshed on the activity of the handler's owner.
            RESTORE -> PurchaseActivity.refreshPlans((target as PurchaseResultHandler).owner.activity)
            else -> Unit
        }
    }

    /**
     * The constants are private and run 0 to 28 with no gaps, so code outside this class has to
     * pass the raw integer.
     */
    companion object {

        private const val AD_AFTER = 0
        private const val AD_AFTER1 = 1
        private const val AD_AFTER2 = 2
        private const val AD_AFTER3 = 3
        private const val AD_AFTER4 = 4
        private const val AD_AFTER5 = 5
        private const val AD_AFTER6 = 6
        private const val AD_AFTER7 = 7
        private const val AD_AFTER8 = 8
        private const val AD_AFTER9 = 9
        private const val AD_AFTER10 = 10
        private const val AD_AFTER11 = 11
        private const val AD_AFTER12 = 12
        private const val AD_AFTER13 = 13
        private const val AD_AFTER14 = 14
        private const val AD_AFTER15 = 15
        private const val AD_AFTER16 = 16
        private const val AD_AFTER17 = 17
        private const val AD_AFTER18 = 18
        private const val TERMINATE = 19
        private const val FINISH = 20
        private const val SHOW_AD = 21
        private const val FINISH2 = 22
        private const val ADVANCE = 23
        private const val ADVANCE2 = 24
        private const val NEXT = 25
        private const val CLOSE = 26
        private const val ACCEPT = 27
        private const val RESTORE = 28
    }
}
