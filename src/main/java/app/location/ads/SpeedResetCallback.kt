/*
 * Ends a running speed test and fills in entries that were left at maxSpeedMs. Once the presenter
 * is stopped it only reports false. Otherwise it sets cancelled, which ends SpeedTestLoop's loop.
 * It then replaces maxSpeedMs with timeoutMs on countries, on their cities and in speedByKey,
 * calls maybeSendSpeedTest and reports true.
 */
package app.location.ads

class SpeedResetCallback(
    private val manager: ServerSpeedTestPresenter,
    private val onResult: (Boolean) -> Unit
) :
    (List<Any>) -> Unit {
    override fun invoke(ips: List<Any>) {
        if (manager.stopped.get()) {
            onResult.invoke(false)
            return
        }
        manager.cancelled.set(true)
        for (smart in manager.countries) {
            if (smart.speedMs == manager.maxSpeedMs) {
                smart.speedMs = manager.timeoutMs
            }
            val cityList = smart.cityList
            if (cityList != null) {
                for (city in cityList) {
                    if (city.speedMs != manager.maxSpeedMs) continue
                    city.speedMs = manager.timeoutMs
                }
            }
        }
        for (entry in manager.speedByKey) {
            if (entry.value == manager.maxSpeedMs) {
                manager.speedByKey[entry.key] = manager.timeoutMs
            }
        }
        manager.maybeSendSpeedTest()
        onResult.invoke(true)
    }
}
