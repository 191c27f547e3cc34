/*
 * Preference-backed config store named "core_config", with a shared instance that
 * CoreConfigSpFactory builds lazily on first access.
 */
package app.config;

import kotlin.LazyKt;
import base.prefs.ConfigStore;

import org.jetbrains.annotations.NotNull;

public final class CoreConfig extends ConfigStore {

    @NotNull
    public static final kotlin.Lazy config = LazyKt.lazy(new CoreConfigSpFactory());

    public static final CoreConfigSpHolder companion = new CoreConfigSpHolder();

    public CoreConfig() {
        super("core_config");
    }
}
