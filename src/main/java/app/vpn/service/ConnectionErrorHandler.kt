/*
 * Reports an I/O failure, then marks the service as not connected, passing the failure's message
 * along.
 */
package app.vpn.service

import app.util.function.ErrorReporter
import java.io.IOException

class ConnectionErrorHandler(private val host: ServiceData) {

    suspend operator fun invoke(error: IOException) {
        ErrorReporter.report(error)
        host.service.updateState(false, ErrorReporter.message(error))
    }
}
