/*
 * Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): the stored JSON of a document,
 * or none when the document was never written.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;

public class DocumentSnapshot {

    private final String json;

    DocumentSnapshot(String json) {
        this.json = json;
    }

    public boolean exists() {
        return json != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return json == null ? null : new Gson().fromJson(json, valueType);
    }
}
