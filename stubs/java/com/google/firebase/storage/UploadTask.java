/* Stand-in for a Firebase Storage upload (Firebase cannot run here): it copies the file at once and, like Firebase, reports to each listener later on the main thread. */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class UploadTask {
    private final TaskSnapshot snapshot;
    private final StorageException error;

    UploadTask(File source, File target) {
        StorageException failure = null;
        try {
            target.getParentFile().mkdirs();
            // The copy finishes before putFile returns, whereas Firebase uploads in the
            // background.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            failure = new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage());
        }
        this.error = failure;
        this.snapshot = new TaskSnapshot(source.length());
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (error == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(error));
        }
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        // This runs at once on the calling thread, not later on the main thread as in Firebase.
        listener.onProgress(snapshot);
        return this;
    }

    public static final class TaskSnapshot {
        private final long size;

        TaskSnapshot(long size) {
            this.size = size;
        }

        public long getBytesTransferred() {
            return size;
        }

        public long getTotalByteCount() {
            return size;
        }
    }
}
