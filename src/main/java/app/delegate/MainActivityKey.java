package app.delegate;

import com.proxy.flash.vpn.home.ui.MainActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton key that ties the delegate to MainActivity, both as a Java class and as a Kotlin
 * class.
 */
public final class MainActivityKey extends Preconditions2 {

    public static final MainActivityKey INSTANCE = new MainActivityKey();

    @Override
    @NotNull
    public Class<?> getActivityClass() {
        return MainActivity.class;
    }

    @Override
    @NotNull
    public g.k.c_2<? extends Object> getKotlinClass() {
        return g.g.b.i_2.a(MainActivity.class);
    }

}
