/*
 * Stand-in for Firebase Cloud Firestore (not served here): a small in-memory document store.
 * A document written with DocumentReference.set(...) is read back by get() from the same path.
 */
package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Each document as JSON, keyed by "collection/document". */
    final Map<String, String> documents = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
