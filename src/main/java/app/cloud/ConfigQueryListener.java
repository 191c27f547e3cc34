/*
 * Turns a completed Firestore query into a single string for manager.callback by reading the
 * "values" field of the first returned document. A failed task, a null result, an empty document
 * list or a null field give the callback null instead.
 */
package app.cloud;

import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConfigQueryListener<TResult> implements OnCompleteListener<QuerySnapshot> {
    public final LogUploadTask manager;

    public ConfigQueryListener(LogUploadTask manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NotNull Task<QuerySnapshot> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }

        if (task.isSuccessful()) {
            QuerySnapshot result = task.getResult();
            List documentList;
            if (result != null) {
                // wrap each raw document as a snapshot
                documentList = new ArrayList<>(result.getDocuments());
            } else {
                documentList = null;
            }
            // Only the first document counts: with three matches, the second and third are
            // ignored.
            if (documentList != null && documentList.size() >= 1) {
                // get returns null both when the field is absent and when it holds null, and both
                // cases take the null branch below.
                Object value = ((DocumentSnapshot) documentList.get(0)).get("values");
                if (value == null) {
                    manager.callback.invoke(null);
                    return;
                }

                // A String field value is passed to the callback unchanged.
                if (value instanceof String) {
                    manager.callback.invoke(value);
                }
            } else {
                manager.callback.invoke(null);
            }
        } else {
            manager.callback.invoke(null);
        }

    }
}
