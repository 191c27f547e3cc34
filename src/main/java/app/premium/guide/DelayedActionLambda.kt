/*
 * Posts a PostedHandlerAction, built from 13 and this lambda, to the given Handler to run after
 * 100 milliseconds.
 */
package app.premium.guide

import android.os.Handler
import unnamed.PostedHandlerAction

class DelayedActionLambda(
    val owner: ActivityDispatchLambda
) : Function1<Handler, Unit> {
    override operator fun invoke(handler: Handler) {
        handler.postDelayed(PostedHandlerAction(13, this), 100)
    }
}
