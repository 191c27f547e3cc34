/*
 * Handles the result of one ad load by falling back through a list of ad unit ids. A loaded ad
 * goes straight to the listener. On failure the first id is dropped and the cache retries with the
 * rest, and an error is reported once none remain.
 */
package app.ad.loader

import ads.nativead.AdWrapper
import android.content.Context
import app.ad.listener.AdEventListener
import com.proxy.flash.vpn.ad.adenum.AdPosition

class AdLoadCallback(
    private val loader: AdCache,
    private val callback: AdEventListener,
    private val idsList: ArrayList<String>,
    private val context: Context,
    private val position: AdPosition
) : (AdWrapper?) -> Unit {

    override fun invoke(ad: AdWrapper?) {
        if (ad != null) {
            callback.onAdLoaded(ad, false)
            return
        }

        if (idsList.isEmpty()) {
            callback.onError("idsList is cleared")
            return
        }

        // The list shrinks in place and is passed on to the retry. With three ids, three failures
        // end in "failed to fill ad ".
        idsList.removeAt(0)
        if (idsList.isNotEmpty()) {
            loader.loadAd(context, position, idsList, callback)
            return
        }

        callback.onError("failed to fill ad ")
    }
}
