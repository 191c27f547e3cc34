/* Stand-in for Cloud Firestore (Firebase service): a collection, queried as a whole. */
package com.google.firebase.firestore;

import java.util.HashMap;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection, new HashMap<>());
    }
}
