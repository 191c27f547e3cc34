package app.cloud;

import c.e.e.r.M;
import c.e.e.r.e_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared stateless instance. It reports nothing back, so upload progress never reaches a caller.
 */
public final class UploadProgressListener<TProgress> implements e_2<M.a_2> {
    public static final UploadProgressListener INSTANCE = new UploadProgressListener();

    public void a(Object o) {
        M.a_2 taskSnapshot = (M.a_2) o;
        Intrinsics.checkExpressionValueIsNotNull(taskSnapshot, "taskSnapshot");
        // progress values are read but not used
        long bytesTransferred = taskSnapshot.b;
        long totalByteCount = taskSnapshot.this$0.n;
    }

}
