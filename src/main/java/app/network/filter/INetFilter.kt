/*
 * A receiver of logged HTTP exchanges; each filter is known by the name it returns.
 */
package app.network.filter

import app.net.logging.RequestRecord

/**
 * Receives every logged HTTP exchange from [FilterManager].
 */
interface INetFilter {
    fun handleResult(record: RequestRecord)

    fun name(): String
}
