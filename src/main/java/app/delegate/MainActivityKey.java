/*
 * Singleton key naming MainActivity, returned both as a Java Class and as a Kotlin KClass obtained
 * through Kotlin's reflection bridge.
 */
package app.delegate;

import com.proxy.flash.vpn.home.ui.MainActivity;

import org.jetbrains.annotations.NotNull;

public final class MainActivityKey extends Preconditions {

    public static final MainActivityKey INSTANCE = new MainActivityKey();

    @NotNull
    public Class<?> getActivityClass() {
        return MainActivity.class;
    }

    @NotNull
    public kotlin.reflect.KClass<? extends Object> getKotlinClass() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MainActivity.class);
    }

}
