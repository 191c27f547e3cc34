/*
 * Starts a fresh speed test. It resets the presenter's flags and queues, sets every country, city
 * and key to the unknown speed, and collects each distinct IP with its city tag. It then starts
 * pings for those IPs through IcmpPinger and launches a SpeedTestLoop in GlobalScope. Results come
 * back through ResultQueueCallback and SpeedResetCallback, which share the presenter and one
 * finish callback.
 */
package app.location.ads


import unnamed.BooleanCallback
import app.connect.ping.PingEntity
import app.net.ping.IcmpPinger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpeedTestResultLambda(val owner: ShowSpeedGroupAction) :
    (ServerSpeedTestPresenter) -> Unit {

    override fun invoke(presenter: ServerSpeedTestPresenter) {
        val finish = BooleanCallback(3, this)
        // Clears flags, tags and queued tests left from an earlier run before new entries are
        // added.
        presenter.stopped.set(false)
        presenter.cancelled.set(false)
        presenter.ipTags.clear()
        presenter.pendingTests.clear()

        val timeout = presenter.maxSpeedMs
        val newMap: Map<String, String> = HashMap<String, String>()

        // 1. Add all IPs to the map, labelling them
        for (country in presenter.countries) {
            // Every country and city key starts at maxSpeedMs, 9999, until a measured speed
            // replaces it.
            presenter.speedByKey.put(presenter.countryKey(country), timeout)
            country.speedMs = timeout
            val cities = country.cityList
            if (cities != null) {
                for (city in cities) {
                    presenter.speedByKey.put(presenter.cityKey(city), timeout)
                    city.speedMs = timeout
                    val ips = city.ipList
                    if (ips != null) {
                        for (ip in ips) {
                            // An IP listed under several cities goes into repeatIps once per extra
                            // listing and keeps the tag of the last city visited.
                            if (newMap.containsKey(ip)) {
                                presenter.repeatIps.add(ip)
                            }
                            (newMap as HashMap<String, String>).put(ip, city.tag)
                            presenter.ipSpeeds.put(ip, 99999)
                        }
                    }
                }
            }
        }
        presenter.ipTags.putAll(newMap)

        //debug
        val size = "Total " + newMap.size + " IP " + " RepeatPosition: " + presenter.repeatIps.size

        val pendingPingEntities = ArrayList<PingEntity>()
        for ((key) in newMap.entries) {
            // One PingEntity per distinct IP, since newMap holds each IP once.
            val pendingPingEntity = PingEntity(null, key, false, 0, 13)
            pendingPingEntities.add(pendingPingEntity)
        }
        IcmpPinger.startPings(
            IcmpPinger.INSTANCE,
            pendingPingEntities, 1, 1,
            ResultQueueCallback(presenter, finish),
            SpeedResetCallback(presenter, finish), 6
        )

        presenter.ipSpeeds.clear()

        // The loop is launched only after the pings have started, and receives this lambda and the
        // presenter.
        GlobalScope.launch(
            block = { SpeedTestLoop(this, presenter).run() }
        )
    }
}
