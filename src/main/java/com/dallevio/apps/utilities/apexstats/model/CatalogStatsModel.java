/*
 * Loads the stat catalog from Firebase once and hands it to a listener as a list of entries, each
 * with a child key and an English, Spanish and French label. getStatsCatalog attaches a
 * single-value listener and starts a 30000 ms timer, and both go through one AtomicBoolean, so the
 * listener hears one result. Two instances are equal when their keys are equal. getTranslate picks
 * the label for a language code, and ProfileModel uses it to name concepts.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishStatsCatalogListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class CatalogStatsModel {
    /**
     * Equality and hashing use this key alone. It holds the child key under the catalog path.
     */
    String catalogKey = "";
    String englishName="";
    String spanishName="";
    String frenchName="";




    /**
     * Without a Firebase helper it reports false with an empty list at once and starts no query or
     * timer. Otherwise the result arrives later, from a database callback or from the timer's
     * thread.
     */
    public static void getStatsCatalog(final MainActivity ctx, final FinishStatsCatalogListener listener){
        FirebaseHelper dbGuild =SingletonInAppBilling.getFirebaseHelper();
        if(dbGuild == null){
            listener.getCatalogStats(false,new ArrayList<CatalogStatsModel>());
            return;
        }
        Query dbStatsCatalog = dbGuild.getDataReference(dbGuild.getCATALOG_STATS_PATH()).getRef();
        // Asks the Firebase client to keep this path in its local cache and in sync.
        dbStatsCatalog.keepSynced(true);
        // One flag that the database callbacks and the timer task share: the first of them to set
        // it reports, and the others stay quiet.
        final AtomicBoolean loadend = new AtomicBoolean();

        dbStatsCatalog.addListenerForSingleValueEvent( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<CatalogStatsModel> catalogStatsModelList = new ArrayList<>();
                // The timer or a failure already reported, so this late answer is dropped.
                if(loadend.getAndSet(true)) return;
                CatalogStatsModel catalogStatsModel = new CatalogStatsModel();
                // A missing or empty node reports false with an empty list.
                if(dataSnapshot.getValue() != null) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        catalogStatsModel = new CatalogStatsModel();
                        try {
                            // If a child's value isn't a map, the cast throws and the error is
                            // logged. The entry is still added, with whatever fields were set
                            // before the error and its key left empty.
                            Map<String, Object> map = (Map<String, Object>)postSnapshot.getValue();
                            if(map.containsKey("en")){
                                catalogStatsModel.setEn(String.valueOf(map.get("en")));
                            }
                            if(map.containsKey("es")){
                                catalogStatsModel.setEs(String.valueOf(map.get("es")));
                            }
                            if(map.containsKey("fr")){
                                catalogStatsModel.setFr(String.valueOf(map.get("fr")));
                            }
                            // The key is set after the labels, so it stays empty if reading the
                            // map failed.
                            catalogStatsModel.setKey(postSnapshot.getKey());
                        }catch (Exception ex){
                            Log.d("",ex.getMessage());
                        }
                        catalogStatsModelList.add(catalogStatsModel);


                    }
                    // Entries come in the order Firebase lists the children, which for a reference
                    // with no ordering is key order.
                    listener.getCatalogStats(true, catalogStatsModelList);
                }else{
                    listener.getCatalogStats(false,new ArrayList<CatalogStatsModel>());
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(loadend.getAndSet(true)) return;
                listener.getCatalogStats(false,new ArrayList<CatalogStatsModel>());
            }
        });
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                // Cancels the timer right away, so its thread ends after this one run.
                t.cancel();
                // Unlike the other failure paths, the timeout passes null instead of an empty
                // list, so the listener must handle both.
                if(!loadend.getAndSet(true)){

                    listener.getCatalogStats(false,null);
                }

            }
        }, 30000);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A subclass instance never equals this class, because the runtime classes must match.
        if (o == null || getClass() != o.getClass()) return false;
        CatalogStatsModel that = (CatalogStatsModel) o;
        return Objects.equals(catalogKey, that.catalogKey);
    }



    public String getEn() {
        return englishName;
    }

    public String getEs() {
        return spanishName;
    }

    public String getFr() {
        return frenchName;
    }

    public String getKey() {
        return catalogKey;
    }

    /**
     * Maps a language code to a label: en, es and fr pick their own field, and any other code,
     * such as de, falls back to English. A null code throws NullPointerException from the string
     * switch.
     */
    public String getTranslate(String language){
        switch (language){
            case "en":
                return getEn();
            case "es":
                return getEs();
            case "fr":
                return getFr();
        }
        return getEn();
    }

    @Override
    public int hashCode() {
        // Hashes only the key, matching equals, so entries with the same key always get the same
        // hash.
        return Objects.hash(catalogKey);
    }

    public void setEn(String en) {
        this.englishName = en;
    }

    public void setEs(String es) {
        this.spanishName = es;
    }

    public void setFr(String fr) {
        this.frenchName = fr;
    }

    public void setKey(String key) {
        this.catalogKey = key;
    }


}
