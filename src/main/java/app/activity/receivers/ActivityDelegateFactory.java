/*
 * Builds the delegate for an activity by reflection. A one-shot class in
 * BaseActivityDelegate.oneTimeDelegateClass takes precedence over the class stored through
 * setBaseDelegateClass, and the chosen class needs a public constructor taking an Activity. If no
 * class is set or construction fails, an ActivityDelegateImpl is returned.
 */
package app.activity.receivers;

import android.app.Activity;

import com.gallarel.framework.ui.activity.ActivityDelegateImpl;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Constructor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityDelegateFactory {

    public ActivityDelegateFactory() {
    }

    public final void setBaseDelegateClass(@Nullable Class<? extends ActivityDelegateImpl> cls) {
        BaseActivityDelegate.baseDelegateClass = cls;
    }

    @NotNull
    public final BaseActivityDelegate createDelegate(@NotNull Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        BaseActivityDelegate baseActivityDelegateInstance = null;
        // Example: with oneTimeDelegateClass = A and baseDelegateClass = B, this call builds A and
        // the next call builds B.
        Class<? extends ActivityDelegateImpl> activityDelegateClass = BaseActivityDelegate.oneTimeDelegateClass != null ? BaseActivityDelegate.oneTimeDelegateClass : BaseActivityDelegate.baseDelegateClass;
        if (activityDelegateClass != null) {
            try {
                Class<?>[] paramsType = new Class[]{Activity.class};
                Object[] params = new Object[]{activity};
                Constructor<? extends BaseActivityDelegate> constructor = activityDelegateClass.getConstructor(paramsType);
                baseActivityDelegateInstance = constructor.newInstance(params);
            } catch (Exception unused) {
                // falls back to the default delegate below
            } finally {
                // Cleared in finally so that a failed construction also uses up the one-shot
                // class.
                BaseActivityDelegate.oneTimeDelegateClass = null;
            }
        }
        if (baseActivityDelegateInstance == null) {
            baseActivityDelegateInstance = new ActivityDelegateImpl(activity);
        }
        return baseActivityDelegateInstance;
    }
}
