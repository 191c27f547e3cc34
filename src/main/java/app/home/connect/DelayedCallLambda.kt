/*
 * Callback that passes its stored millisecond value to a view's setUptime.
 */
package app.home.connect

class DelayedCallLambda(private val delayMs: Long): (MainView)->Unit
{
    override operator fun invoke(view: MainView) = view.setUptime(delayMs)
}
