/*
 * A function object that makes a new RemoteConfigManager on every call, for code that expects a
 * factory.
 */
package app.remoteconfig

object RemoteConfigFactory : () -> RemoteConfigManager {
    override fun invoke(): RemoteConfigManager = RemoteConfigManager()
}
