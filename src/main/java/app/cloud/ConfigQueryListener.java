package app.cloud;

import c.e.e.i.u;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.model.Document;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes the "values" field of the first returned document to the manager callback. A failed
 * query, an empty result and a missing field all deliver null.
 */
public final class ConfigQueryListener<TResult> implements OnCompleteListener<u> {
    public final ConfigQueryTask manager;

    public ConfigQueryListener(ConfigQueryTask manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NotNull Task<u> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }

        if (task.isSuccessful()) {
            u result = task.getResult();
            List documentList;
            if (result != null) {
                // wrap each raw document as a snapshot
                documentList = new ArrayList<>(result.b.b.size());
                for (Document document : result.b.b) {
                    documentList.add(result.a(document));
                }
            } else {
                documentList = null;
            }
            // Only the first document is read; any others are wrapped but ignored.
            if (documentList != null && documentList.size() >= 1) {
                Object value = ((DocumentSnapshot) documentList.get(0)).a("values");
                if (value == null) {
                    manager.callback.invoke(null);
                    return;
                }

                // A non-null value that is not a String invokes no callback at all.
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
