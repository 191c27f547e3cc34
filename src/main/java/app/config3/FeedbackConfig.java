/*
 * Keeps feedback settings in a config store named "feedback_config", reached through a lazily
 * built singleton whose creation is synchronized. setFeedbackImagePath saves the image path under
 * "feedback_img_path".
 */
package app.config3;

import base.prefs.ConfigStore;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackConfig extends ConfigStore {

    public static final FeedbackConfigHolder Companion = new FeedbackConfigHolder();
    @NotNull
    public static final kotlin.Lazy instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeedbackConfigFactory.INSTANCE);

    public static FeedbackConfig getInstance() {
        return FeedbackConfigHolder.Companion.getInstance();
    }

    public FeedbackConfig() {
        super("feedback_config");
    }

    public final void setFeedbackImagePath(@Nullable String path) {
        // A null path is ignored, so any path saved earlier stays in place and is not cleared.
        if (path == null) {
            return;
        }
        put("feedback_img_path", path);
    }
}
