package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Authentication's user: the local anonymous user made by
 * FirebaseAuth.signInAnonymously().
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }
}
