/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging of Firebase Cloud Messaging. The
 * real library builds here but does not run: it needs a FirebaseApp initialized from the app's
 * Firebase project options, and its topic calls go through Google Play services to Google's
 * servers. Only the members the app calls.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes the device to push topics. The stand-in keeps the set of subscribed topics in memory.
 * The real calls return a Task that the app ignores; these return nothing.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<>());

    private FirebaseMessaging() {
    }

    /**
     * Returns the instance of the default app.
     */
    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Subscribes the device to the topic.
     */
    public void subscribeToTopic(@NonNull String topic) {
        topics.add(topic);
    }

    /**
     * Unsubscribes the device from the topic.
     */
    public void unsubscribeFromTopic(@NonNull String topic) {
        topics.remove(topic);
    }
}
