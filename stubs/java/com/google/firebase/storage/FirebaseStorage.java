/*
 * Stand-in for Firebase Storage (Firebase cannot run here): a bucket is a folder on this machine,
 * under the directory that the system property "firebase.storage.dir" names (the temp dir if unset).
 */
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.replaceFirst("^gs://", "").replace("/", ""));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File root() {
        return new File(System.getProperty("firebase.storage.dir", System.getProperty("java.io.tmpdir")), bucket);
    }
}
