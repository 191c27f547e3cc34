/*
 * Singleton predicate that returns whether the given view reports the VPN as running.
 */
package app.home.connect

object SessionValueLambda: (MainView)->Boolean
{
    override operator fun invoke(view: MainView): Boolean = view.isVpnRunning()
}
