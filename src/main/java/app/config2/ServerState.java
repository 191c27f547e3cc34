/*
 * Mutable holder for one server entry's location, address, availability and selection data, all in
 * public fields. country starts as "", and the other fields start null or false.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServerState {
    @NotNull
    public String country = "";
    @Nullable
    public String label;
    @Nullable
    public String name;
    @Nullable
    public String address;
    public boolean available;
    @Nullable
    public String region;
    public boolean selected;
    @Nullable
    public String cityName;

    // Only validates the argument; the field is left unchanged.
    public final void setCountry(@NotNull String country) {
        if (country == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }
}
