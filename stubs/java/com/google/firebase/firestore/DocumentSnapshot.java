/* Stand-in for Cloud Firestore (Firebase service): one stored document's fields. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        // Values keep the types that org.json gives, such as Integer, JSONObject and JSONArray,
        // whereas Firestore gives Long, Map and List.
        return fields.get(field);
    }
}
