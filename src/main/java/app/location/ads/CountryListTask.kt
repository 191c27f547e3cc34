/*
 * Runnable that does the whole refresh-then-load sequence synchronously on whatever thread runs
 * it, including the file read.
 */
package app.location.ads

import app.account2.DomainUtils
import app.delegate.ApiEndpoints
import java.io.File

/**
 * Reads the saved server list, fetching it first when none is saved or a refresh is asked for,
 * and hands it to LoadCountryLists (null when there is still none).
 */
class CountryListTask(
    private val presenter: ServerSpeedTestPresenter,
    private val refresh: Boolean
) : Runnable {
    override fun run() {
        val file = File(ApiEndpoints.configPath)
        if (refresh || !file.exists()) {
            DomainUtils.refreshServerList()
        }
        // file.exists() is checked again after the possible refresh, so a list saved by it is
        // read; with still no file, LoadCountryLists gets null.
        LoadCountryLists(presenter, refresh).invoke(if (file.exists()) file.readText() else null)
    }
}
