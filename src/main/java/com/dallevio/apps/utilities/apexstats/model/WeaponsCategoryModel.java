/*
 * Reads the weapon categories from a fixed Firebase path and turns each child into a
 * WeaponsCategoryModel. Each model's key is the child key, and its name is the child value in
 * upper case. The list goes to a FinishWeaponsCategoriesListener. The single-value read and a
 * 20-second timer share an AtomicBoolean, so only one outcome is reported.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishWeaponsCategoriesListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeaponsCategoryModel {

    /**
     * These fields are package-private, so classes in this package can reach them without the
     * getters.
     */
    String key;
    String name;

    /**
     * Both fields start empty, so a model that was never filled from data returns "" rather than
     * null.
     */
    public WeaponsCategoryModel() {
        this.key = "";
        this.name = "";
    }


    /**
     * An empty path reports true with an empty list; a cancelled read or the timeout reports false.
     * Only the first of these is reported.
     */
    public static void getWeaponsCategories(Context context, FinishWeaponsCategoriesListener listener) {
        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        // The categories path is used as it is, with no placeholder to fill.
        Query query = firebaseHelper.getDataReference(firebaseHelper.getCATEGORIES_WEAPONS()).getRef();
        query.keepSynced(true);
        final AtomicBoolean hasResponse = new AtomicBoolean();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (hasResponse.getAndSet(true)) return;
                if (dataSnapshot.getValue() != null) {
                    WeaponsCategoryModel mItem;
                    List<WeaponsCategoryModel> mList = new ArrayList<>();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        mItem = new WeaponsCategoryModel();
                        mItem.setKey(data.getKey());
                        // The value's text is upper-cased with the default locale, so "shotgun"
                        // becomes "SHOTGUN". Categories keep the order in which getChildren yields
                        // them.
                        mItem.setName(data.getValue().toString().toUpperCase());
                        mList.add(mItem);

                    }
                    listener.finishFirebaseWeaponsCategories(true, mList);
                } else {
                    listener.finishFirebaseWeaponsCategories(true, new ArrayList<>());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (hasResponse.getAndSet(true)) return;
                listener.finishFirebaseWeaponsCategories(false, new ArrayList<>());
            }
        });
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // This is the only place context is used: a null context suppresses the timeout
                // report, though the flag is still set.
                if (!hasResponse.getAndSet(true) && context != null) {
                    listener.finishFirebaseWeaponsCategories(false, new ArrayList<>());
                }
            }
        };
        // The delay is 20 seconds, counted on the timer's thread.
        timer.schedule(timerTask, 20000);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
