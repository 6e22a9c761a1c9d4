package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's reference: one location of the tree, read in key
 * order unless a query says otherwise.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }
}
