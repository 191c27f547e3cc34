/* Stand-in for Firebase Authentication (sign-in service, not rebuilt): the result of a sign-in. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
