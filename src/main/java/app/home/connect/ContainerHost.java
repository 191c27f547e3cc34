/*
 * Lets a host expose its container view group and be asked to reload.
 */
package app.home.connect;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface ContainerHost {
    @NotNull
    ViewGroup getContainer();

    void reload();
}
