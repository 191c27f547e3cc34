package app.config;

import c.e.d.c.yb;
import c.f.a.b.e_2;

import org.jetbrains.annotations.NotNull;

public final class CoreConfig extends e_2 {

    @NotNull
    public static final g.c_2 config = yb.a(CoreConfigSpFactory.instance);

    public static final CoreConfigSpHolder companion = new CoreConfigSpHolder(null);

    public CoreConfig() {
        super("core_config");
    }
}
