/*
 * Reports a failed storage upload to the owning LogZipUploadCoroutine's callback as false,
 * together with the exception's message, which may be null.
 */
package app.cloud;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UploadFailureListener implements OnFailureListener {
    public final LogZipUploadCoroutine owner;

    public UploadFailureListener(LogZipUploadCoroutine coroutine) {
        this.owner = coroutine;
    }

    @Override
    public final void onFailure(@NotNull Exception it) {
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "p0");
            throw null;
        } else {
            // Only a StorageException is expected here. Any other exception type makes this cast
            // throw ClassCastException before the callback runs.
            StorageException storageError = (StorageException) it;
            int errorCode = storageError.getErrorCode();
            String message = it.getMessage();
            owner.callback.invoke(false, message);
        }
    }
}
