/* Stand-in for Firebase Authentication (sign-in service, not rebuilt): a signed-in user. */
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Fixed at true; the SDK reports the user's real state.
     */
    public boolean isAnonymous() {
        return true;
    }
}
