/*
 * Callback contract for a service acting on a PlayerSurface: accept or reject it, with an optional
 * code and message or a flag and ratio, plus destroy.
 */
package app.ui.callback;

public interface ServiceCallback {
    void destroy();

    boolean accept(PlayerSurface playerSurface);

    boolean reject(PlayerSurface playerSurface);

    boolean acceptWithCode(PlayerSurface playerSurface, int code, String message);

    boolean acceptWithRatio(PlayerSurface playerSurface, boolean enabled, float ratio);
}
