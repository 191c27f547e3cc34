/*
 * Runs Firestore lookups, starting an anonymous sign-in first when no user is signed in. query
 * wraps the main path, the sub path and the result callback in a LogUploadTask. When a user
 * already exists, that task is invoked at once. Otherwise the sign-in's Boolean outcome goes to an
 * MppInitCallback built around the same task and callback. queryOperationConfig fixes the main
 * path to "OPERATIONCONF" and wraps the caller's list callback in an IpListParser.
 */
package app.cloud;

import app.result.CallFailure;
import app.result.CallOutcome;
import app.result.CallSuccess;

import com.google.firebase.firestore.FirebaseFirestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.IpListParser;
import unnamed.MppInitCallback;

public final class FirestoreConfigLoader {
    @NotNull
    public final FirebaseFirestore firestore;

    public final void queryOperationConfig(@NotNull String queryConfig, @Nullable Function1<? super ArrayList<String>, Unit> callback) {
        if (queryConfig != null) {
            query("OPERATIONCONF", queryConfig, new IpListParser(0, callback));
        } else {
            Intrinsics.checkNotNullParameter(null, "queryConfig");
            throw null;
        }
    }


    public final void query(String mainPath, String subPath, Function1 action) {
        if (mainPath == null) {
            Intrinsics.checkNotNullParameter(null, "mainPath");
            throw null;
        }
        if (subPath == null) {
            Intrinsics.checkNotNullParameter(null, "queryConfig");
            throw null;
        }
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }

        // The same action is handed to both LogUploadTask and MppInitCallback, so the signed-in
        // path and the sign-in-first path are built on one callback.
        final LogUploadTask manager = new LogUploadTask(this, mainPath, subPath, action);
        MppInitCallback signInCallback = new MppInitCallback(0, manager, action);
        // FirebaseAuth.getInstance returns the default app's auth object, so the signed-in state
        // checked here is shared across the process.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
        // When there is no signed-in user, the query waits for anonymous sign-in, and the method
        // returns before the direct path.
        if (auth.getCurrentUser() == null) {
            // sign in anonymously first, then run the query
            auth.signInAnonymously().addOnCompleteListener(new AnonymousSignInListener(signInCallback));

            return ;
        }
        CallOutcome outcome;
        if (Boolean.valueOf(true)) {
            manager.invoke();
            outcome = new CallSuccess<>(Unit.INSTANCE);
        } else {
            outcome = CallFailure.INSTANCE;
        }
        if (outcome instanceof CallFailure) {
            action.invoke(null);
        } else if (outcome instanceof CallSuccess) {
            return ;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return ;
    }



    /**
     * Throws IllegalStateException when FirebaseApp.getInstance returns null. Otherwise the
     * default Firestore instance is kept for the life of this loader.
     */
    public FirestoreConfigLoader() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            throw new IllegalStateException("You must call FirebaseApp.initializeApp first.");
        } else {
            FirebaseFirestore instance = FirebaseFirestore.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseFirestore.getInstance()");
            this.firestore = instance;
        }
    }

}
