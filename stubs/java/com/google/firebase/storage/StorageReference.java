/* Stand-in for a Firebase Storage path (Firebase cannot run here): uploads copy the file into the bucket folder. */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public final class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String name) {
        String child = name.startsWith("/") ? name.substring(1) : name;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putFile(Uri file) {
        return new UploadTask(new File(file.getPath()), new File(storage.root(), path));
    }
}
