/*
 * Hostname check that adds a null guard before deferring to the platform default, which decides
 * every non-null case.
 */
package app.net.logging;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A hostname verifier that works the same way as {@link HttpsURLConnection}'s
 * default.
 */
public final class DefaultHostnameVerifier implements HostnameVerifier {
    @Override public boolean verify(String hostname, SSLSession session) {
        // Null hostname or session is rejected up front, so the platform default verifier never
        // receives nulls.
        if (hostname == null || session == null) {
            return false;
        }
        // The default is fetched on each call, so a default set later through
        // HttpsURLConnection.setDefaultHostnameVerifier takes effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
