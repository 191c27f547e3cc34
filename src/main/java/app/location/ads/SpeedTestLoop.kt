/*
 * Consumes queued ping results until the presenter is cancelled or stopped. Each result stores its
 * raw delay per address in ipSpeeds and is scaled by the server's tier. The scaled value lowers
 * the speed of the matching city and its country, both are mirrored into speedByKey, and
 * speedUpdated is posted.
 */
package app.location.ads

import kotlinx.coroutines.CoroutineScope
import unnamed.LifecycleActions
import kotlin.math.min

class SpeedTestLoop(
    private val scope: CoroutineScope,
    val manager: ServerSpeedTestPresenter
) {
    suspend fun run() {
        while (!manager.cancelled.get() && !manager.stopped.get()) {
            // An empty queue is polled again at once; only the cancelled or stopped flags end the
            // loop.
            val pingEntity = manager.pendingTests.poll() ?: continue
            val address = pingEntity.address
            val pingValue = pingEntity.delay
            manager.ipSpeeds[address] = pingValue
            val tag = manager.ipTags[address]
            // The measured delay is scaled by the ratio of the server's tier
            val ratio = when (tag) {
                "free" -> manager.ratioA
                "limit" -> manager.ratioB
                else -> manager.ratioC
            }
            // A tag other than free or limit, or no tag, uses ratioC; a 120 ms delay with a ratio
            // of 2 gives 60, then toInt is applied.
            val duration = (pingValue / ratio).toInt()
            // The flags are checked again because another callback can set them meanwhile; a
            // skipped result writes no speed and posts no event.
            if (manager.stopped.get() || manager.cancelled.get()) {
                continue
            }
            var isFinishOutter = false
            for (i in 0 until manager.countries.size) {
                if (isFinishOutter) {
                    break
                }
                val cmd = manager.countries[i]
                val cityList = cmd.cityList ?: continue
                for (country in cityList) {
                    if (isFinishOutter) {
                        break
                    }
                    val ipList = country.ipList ?: continue
                    for (ip in ipList) {
                        if (address == ip) {
                            // An address outside repeatIps ends the search once this city's list
                            // is done. A repeated address keeps searching, so every city listing
                            // it is updated.
                            if (!manager.repeatIps.contains(address)) {
                                isFinishOutter = true
                            }
                            country.speedMs = min(country.speedMs, duration)
                            // min keeps the best value: a city at 80 ms with a new duration of 60
                            // drops to 60, and its country falls to 60 if it was higher.
                            cmd.speedMs = min(cmd.speedMs, country.speedMs)
                            val cityKey = manager.cityKey(country)
                            val countryKey = manager.countryKey(cmd)
                            manager.speedByKey[cityKey] = country.speedMs
                            manager.speedByKey[countryKey] = cmd.speedMs
                            if (country.isSpecial) {
                                val record =
                                    """$cityKey-$countryKey Speed IP:$address duration:$duration"""
                            }
                        }
                    }
                }
            }
            manager.postEvent(LifecycleActions.speedUpdated)
        }
        manager.logEvent("while Done!")
    }
}
