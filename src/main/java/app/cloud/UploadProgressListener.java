/*
 * A shared, stateless progress listener for storage uploads. INSTANCE can be attached to any
 * number of uploads, because onProgress keeps nothing between calls.
 */
package app.cloud;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressListener<TProgress> implements OnProgressListener<UploadTask.TaskSnapshot> {
    public static final UploadProgressListener INSTANCE = new UploadProgressListener();

    @Override
    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
        // Throws when Firebase delivers a null snapshot.
        Intrinsics.checkExpressionValueIsNotNull(taskSnapshot, "taskSnapshot");
        // progress values are read but not used
        long bytesTransferred = taskSnapshot.getBytesTransferred();
        long totalByteCount = taskSnapshot.getTotalByteCount();
    }

}
