/*
 * Adapts a Kotlin no-argument function to Animation.AnimationListener, invoking it at every
 * animation end and ignoring start and repeat events.
 */
package app.ui.anim;

import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final Function0 callback;

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }

    public AnimationEndListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(@Nullable Animation animation) {
        // The animation argument is not used, so a null animation still runs the callback.
        this.callback.invoke();
    }
}
