package app.remoteconfig

object SupportInstanceFactory : () -> RemoteConfigManager {
    override fun invoke(): RemoteConfigManager = RemoteConfigManager(null)
}
