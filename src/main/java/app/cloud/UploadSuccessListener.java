/*
 * Reports a finished storage upload to the owning LogZipUploadCoroutine's callback as true with a
 * null message. The snapshot is cast, but nothing from it is passed on.
 */
package app.cloud;

import com.google.firebase.storage.UploadTask;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UploadSuccessListener<TResult> implements OnSuccessListener {
    public final LogZipUploadCoroutine owner;

    public UploadSuccessListener(LogZipUploadCoroutine coroutine) {
        this.owner = coroutine;
    }

    @Override
    public void onSuccess(Object o) {
        UploadTask.TaskSnapshot taskSnapshot = (UploadTask.TaskSnapshot) o;
        owner.callback.invoke(true, null);
    }
}
