/*
 * Reads the values stored under one user's store path in Firebase and passes them to a
 * FinishStoreListener as strings. The single-value read and a 20-second timer share an
 * AtomicBoolean, so the listener is called once. It gets either the read's result, or false when
 * the read is cancelled or times out.
 */
package com.dallevio.apps.utilities.apexstats.model;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishStoreListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Store
 */
public class StoreModel {

    /**
     * Reads the values under the user's store path; userId fills its placeholder. true with an
     * empty list means no entries. false means the read was cancelled or timed out. Only the first
     * of these is reported.
     */
    public static void getStore(String userId, FinishStoreListener listener) {
        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        Query query = firebaseHelper.getDataReference(String.format(firebaseHelper.getSTORE_PATH(), userId)).getRef();
        query.keepSynced(true);
        final AtomicBoolean hasResponse = new AtomicBoolean();
        // A one-element array holds the list that the callback fills. The same list object goes to
        // the listener in both branches.
        final ArrayList<String>[] stores = new ArrayList[]{new ArrayList()};
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (hasResponse.getAndSet(true)) return;
                if (dataSnapshot.getValue() != null) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // Each child's value is turned into text, so a stored 3 becomes "3".
                        stores[0].add(String.valueOf(data.getValue()));
                    }
                    listener.getStore(true, stores[0]);
                } else {
                    // A missing path still counts as success, and reports the empty list.
                    listener.getStore(true, stores[0]);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (hasResponse.getAndSet(true)) return;
                listener.getStore(false, new ArrayList<>());
            }
        });
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ends the timer's thread after its single run.
                timer.cancel();
                if (!hasResponse.getAndSet(true)) {
                    listener.getStore(false, new ArrayList<>());
                }
            }
        };
        // The timeout fires after 20 seconds, on the timer's thread rather than the main thread.
        timer.schedule(timerTask, 20000);
    }
}
