package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's entry point: references into the tree that
 * stubserver.DataTree reads from the local data file.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * @param path "/"-separated keys from the root, e.g. "news/en"
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
