/*
 * Holds one process-wide mutable flag on a singleton; it starts false.
 */
package app.ads;

public final class AdSwitch {
    public static final AdSwitch INSTANCE = new AdSwitch();
    public static boolean enabled;
}
