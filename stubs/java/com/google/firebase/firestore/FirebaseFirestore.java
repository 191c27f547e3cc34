/* Stand-in for Cloud Firestore (Firebase service): gives collections stored as local files. */
package com.google.firebase.firestore;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Any path is accepted here, whereas Firestore rejects a path that does not name a collection.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }
}
