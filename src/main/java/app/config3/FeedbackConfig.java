package app.config3;

import base.config.ConfigStore;
import common.util.CoroutineResultUtil;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Preferences store named "feedback_config", built once through a SYNCHRONIZED lazy holder.
 */
public final class FeedbackConfig extends ConfigStore {

    public static final FeedbackConfigHolder Companion = new FeedbackConfigHolder(null);
    @NotNull
    public static final g.c_2 instance = CoroutineResultUtil.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeedbackConfigFactory.INSTANCE);

    public FeedbackConfig() {
        super("feedback_config");
    }

    /**
     * A null path is ignored and any stored path stays as it was.
     */
    public final void setFeedbackImagePath(@Nullable String str) {
        if (str == null) {
            return;
        }
        putString("feedback_img_path", str);
    }
}
