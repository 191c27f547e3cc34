package app.cloud;

import app.common.result.CallFailure;
import app.common.result.CallOutcome;
import app.common.result.CallSuccess;

import b.z.ga;

import c.e.e.i.FirebaseFirestore;
import c.e.e.i.n;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import g.Unit;
import g.a.i_2;
import g.g.a.Function1;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.IpListParser;
import unnamed.MppInitCallback;

public final class FirestoreConfigLoader {
    @NotNull
    public final FirebaseFirestore firestore;

    /**
     * Queries queryConfig under OPERATIONCONF and routes the raw result through IpListParser to
     * callback.
     */
    public final void queryOperationConfig(@NotNull String queryConfig, @Nullable Function1<? super ArrayList<String>, Unit> callback) {
        if (queryConfig != null) {
            query("OPERATIONCONF", queryConfig, new IpListParser(0, callback));
        } else {
            i_2.c("queryConfig");
            throw null;
        }
    }


    public final void query(String mainPath, String subPath, Function1 action) {
        if (mainPath == null) {
            i_2.c("mainPath");
            throw null;
        }
        if (subPath == null) {
            i_2.c("queryConfig");
            throw null;
        }
        if (action == null) {
            i_2.c("action");
            throw null;
        }

        // Both paths use the same manager. A signed-in user runs it at once. Otherwise
        // MppInitCallback gets the sign-in result together with manager and action.
        final ConfigQueryTask manager = new ConfigQueryTask(this, mainPath, subPath, action);
        MppInitCallback signInCallback = new MppInitCallback(0, manager, action);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        i_2.a(auth, "FirebaseAuth.getInstance()");
        // When auth.b() returns null, the query waits for anonymous sign-in, and the method
        // returns before the direct path.
        if (auth.b() == null) {
            // sign in anonymously first, then run the query
            i_2.a(auth.signInAnonymously().addOnCompleteListener(new AnonymousSignInListener(signInCallback)),
                    "auth.signInAnonymously()\u2026  }\n                    }");

            return ;
        }
        CallOutcome outcome;
        if (Boolean.valueOf(true)) {
            manager.invoke();
            outcome = new CallSuccess<>(Unit.a);
        } else {
            outcome = CallFailure.INSTANCE;
        }
        if (outcome instanceof CallFailure) {
            action.invoke(null);
        } else if (outcome instanceof CallSuccess) {
            Object value = ((CallSuccess) outcome).value;
            return ;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return ;
    }



    /**
     * Binds to the "(default)" Firestore instance of the default FirebaseApp. Throws
     * IllegalStateException if that app has not been initialized.
     */
    public FirestoreConfigLoader() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            throw new IllegalStateException("You must call FirebaseApp.initializeApp first.");
        } else {
            ga.b(app, "Provided FirebaseApp must not be null.");
            n component = app.a(n.class);
            ga.b(component, "Firestore component is not present.");
            FirebaseFirestore instance = component.a("(default)");
            i_2.a(instance, "FirebaseFirestore.getInstance()");
            this.firestore = instance;
        }
    }

}
