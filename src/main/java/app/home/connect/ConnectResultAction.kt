/*
 * Callback with the connect-action signature that does nothing with the fetched list or its
 * status.
 */
package app.home.connect

internal object ConnectResultAction : (List<*>?, Boolean, Int, String) -> Unit {
    public override operator fun invoke(list: List<*>?, success: Boolean, ipCount: Int, serverTag: String) {
        // The result is ignored.
    }
}
