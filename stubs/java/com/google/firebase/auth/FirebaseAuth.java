/*
 * Stand-in for Firebase Authentication (sign-in service, not rebuilt): anonymous sign-in succeeds
 * locally and gives this process a user with a random id.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Completes at once with no network call, unlike the SDK's asynchronous task.
     */
    public Task<AuthResult> signInAnonymously() {
        final FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString());
        currentUser = user;
        return Tasks.forResult((AuthResult) () -> user);
    }
}
