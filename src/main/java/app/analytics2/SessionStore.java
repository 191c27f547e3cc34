/*
 * Holds a session id and a session token in static fields that start as empty strings. The setters
 * reject null and replace the stored value, and the getters return whatever was last set.
 */
package app.analytics2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SessionStore {

    /**
     * The fields are static, so this instance and any other share the same values.
     */
    public static final SessionStore instance = new SessionStore();

    public static String sessionId = "";
    public static String sessionToken = "";

    public final void setSessionId(@NotNull String id) {
        if (id != null) {
            sessionId = id;
        } else {
            Intrinsics.checkNotNullParameter(null, "id");
            throw null;
        }
    }

    public final void setSessionToken(@NotNull String token) {
        if (token != null) {
            sessionToken = token;
        } else {
            Intrinsics.checkNotNullParameter(null, "token");
            throw null;
        }
    }

    @NotNull
    public final String getSessionId() {
        return sessionId;
    }

    @NotNull
    public final String getSessionToken() {
        return sessionToken;
    }
}
