package app.remoteconfig

/** Lazy initializer that creates the shared [RemoteConfigHelper]. */
object SupportInstanceFactory : () -> RemoteConfigHelper {
    /**
     * Returns a new helper on every call and caches nothing itself.
     */
    override fun invoke(): RemoteConfigHelper = RemoteConfigHelper()
}
