package unnamed

/** Where a connect that the presenter starts again comes from. */
object ConnectCallbacks {
    /** The retry button of the connect error dialog. */
    const val RETRY = "connect-fail-retry"
}
