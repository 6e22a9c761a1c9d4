package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Realtime Database's value listener. Both calls come on the main thread.
 */
public interface ValueEventListener {

    /**
     * The data at the location or query; its value is null when nothing is there.
     */
    void onDataChange(@NonNull DataSnapshot snapshot);

    /**
     * The read failed; here, when the data file can't be read.
     */
    void onCancelled(@NonNull DatabaseError error);
}
