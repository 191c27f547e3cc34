/*
 * Runs a callback when an animation ends normally, but not when it ends because it was canceled.
 */
package app.home.connect;

import android.animation.Animator;

import org.jetbrains.annotations.Nullable;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Set by onAnimationCancel and never reset, so once the animation is canceled this listener
     * never runs its callback.
     */
    public boolean canceled;
    public final kotlin.jvm.functions.Function0 onEnd;

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public AnimationEndListener(long duration, boolean flag, kotlin.jvm.functions.Function0 onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animator) {
        this.canceled = true;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well. This flag is what stops a
        // canceled animation from running the callback.
        if (!this.canceled) {
            kotlin.jvm.functions.Function0 onEnd = this.onEnd;
            if (onEnd != null) {
                onEnd.invoke();
            }
        }
    }
}
