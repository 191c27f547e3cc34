/*
 * Stand-in for Cloud Firestore (Firebase service): a query over one collection, read from the
 * file <collection>.json (an array of objects) in the folder that the system property
 * firebase.firestore.dir names.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Query {
    final String collection;
    private final Map<String, Object> equalTo;

    Query(String collection, Map<String, Object> equalTo) {
        this.collection = collection;
        this.equalTo = equalTo;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> filters = new HashMap<>(equalTo);
        filters.put(field, value);
        return new Query(collection, filters);
    }

    public Task<QuerySnapshot> get() {
        try {
            List<DocumentSnapshot> documents = new ArrayList<>();
            File file = new File(System.getProperty("firebase.firestore.dir", "firestore"), collection + ".json");
            if (file.exists()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Map<String, Object> fields = new HashMap<>();
                    for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fields.put(key, item.get(key));
                    }
                    if (matches(fields)) {
                        documents.add(new DocumentSnapshot(fields));
                    }
                }
            }
            // The task is already complete when returned, whereas Firestore's get task completes
            // later.
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> filter : equalTo.entrySet()) {
            Object value = fields.get(filter.getKey());
            // Object.equals decides the match here, so Integer 1 does not match Long 1L, whereas
            // Firestore matches numbers of equal value.
            if (value == null || !value.equals(filter.getValue())) {
                return false;
            }
        }
        return true;
    }
}
