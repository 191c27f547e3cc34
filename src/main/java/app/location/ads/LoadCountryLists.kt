/*
 * Fills the presenter's country lists from downloaded server data and then posts an event. Null
 * data posts loadFailed and leaves the lists unchanged. Otherwise allCountries becomes the smart
 * entry plus the special and free groups, and selectedCountries becomes the smart entry plus the
 * vip and hot groups. countries collects all four groups.
 */
package app.location.ads

import unnamed.LifecycleActions

class LoadCountryLists(
    private val manager: ServerSpeedTestPresenter,
    private val refresh: Boolean
) :
    (String?) -> Unit {
    override fun invoke(data: String?) {
        if (data == null) {
            manager.postEvent(LifecycleActions.loadFailed)
            return
        }
        ServerListParser.INSTANCE.loadSelected()
        val free = ServerListParser.INSTANCE.parseCountries("free", data, true, false)
        val hot = ServerListParser.INSTANCE.parseCountries("all", data, true, true)
        val special = ServerListParser.INSTANCE.parseCountries("special", data, true, false)
        val vip = ServerListParser.INSTANCE.parseCountries("special", data, true, true)
        manager.countries.clear()
        val smart = ServerListParser.INSTANCE.createSmartCountry()
        manager.allCountries.clear()
        manager.allCountries.addAll(special)
        manager.allCountries.addAll(free)
        manager.countries.addAll(manager.allCountries)
        // The smart entry is inserted only after allCountries is copied into countries, so
        // countries never holds it; the same order is kept at 68.
        manager.allCountries.add(0, smart)
        manager.selectedCountries.clear()
        manager.selectedCountries.addAll(vip)
        manager.selectedCountries.addAll(hot)
        manager.countries.addAll(manager.selectedCountries)
        manager.selectedCountries.add(0, smart)
        manager.postEvent(LifecycleActions.listLoaded)
    }
}
