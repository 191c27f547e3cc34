/*
 * Returns a new HttpClient, made with its no-argument constructor, on each call.
 */
package app.network

import app.net.logging.HttpClient

object DefaultConfigFactory : (() -> HttpClient) {
    override fun invoke(): HttpClient {
        return HttpClient()
    }
}
