/*
 * Holds a legend's name and its list of concepts, and loads the legend names from Firebase.
 * compareTo orders instances by name, and Collections.sort uses it when the names are loaded.
 * ItemByName gives the same ascending order as a separate Comparator. The loader shares one flag
 * between the database callbacks and a 20000 ms timer, so only the first of them reports.
 */
package com.dallevio.apps.utilities.apexstats.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishLegendsListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class LegendsModel implements Comparable<LegendsModel>,Serializable {
    String name="";
    /**
     * Starts empty. setConceptModelList stores the list it is given in place of this one, without
     * copying it.
     */
    List<ConceptsModel> conceptModelList = new ArrayList<>();

    public static Comparator<LegendsModel> ItemByName = new Comparator<LegendsModel>() {

        // Plain String.compareTo, so the order is case-sensitive: "Zed" sorts before "ash". A null
        // name throws here, while compareTo below treats it as equal.
        public int compare(LegendsModel s1, LegendsModel s2) {
            String name1 = s1.getName();
            String name2 = s2.getName();

            //ascending order
            return name1.compareTo(name2);


        }
    };
    /**
     * Reads the legend names once. Each child's value, as a string, becomes a name, and the list
     * is sorted before it is returned. An empty node reports true with an empty list; a read
     * failure or the timeout reports false, with null. Only the first of these is reported.
     */
    public static void getCatalogLegends(final FinishLegendsListener listener){
        FirebaseHelper dbGuild =SingletonInAppBilling.getFirebaseHelper();
        // The legend node is read as one level of children whose values are the names.
        final Query dbCatalogLegends = dbGuild.getDataReference(dbGuild.getCATEGORIES_LEGENDS()).getRef();
        dbCatalogLegends.keepSynced(true);
        final AtomicBoolean loadend = new AtomicBoolean();
        dbCatalogLegends.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(loadend.getAndSet(true)) return;
                if(dataSnapshot.getValue() != null) {

                    List<LegendsModel> legendsModelList = new ArrayList<>();
                    LegendsModel legendsModel = new LegendsModel();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        legendsModel = new LegendsModel();
                        // Each name is the child's value turned into text; the child key is not
                        // kept.
                        legendsModel.setName(postSnapshot.getValue().toString());
                        legendsModelList.add(legendsModel);
                    }
                    // Sorts with compareTo, so names come back in ascending, case-sensitive order
                    // rather than in database order.
                    Collections.sort(legendsModelList);
                    listener.getLegends(true,legendsModelList);
               }else{
                    listener.getLegends(true, new ArrayList<LegendsModel>());
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(loadend.getAndSet(true)) return;
                listener.getLegends(false, null);
            }
        });
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                // Ends the timer thread after this one run.
                t.cancel();
                if(!loadend.getAndSet(true)){

                    listener.getLegends(false, null);
                }

            }
        }, 20000);
    }

    @Override
    public int compareTo(LegendsModel catalogItems) {
        int flat;
        // If either name is null, the two count as equal. Example: "Bangalore" against "Wraith"
        // gives a negative number, so Bangalore sorts first.
        if(this.getName()!=null && catalogItems.getName()!=null) {
            flat = this.getName().compareTo(catalogItems.getName());
        }else{
            flat =0;
        }

        return flat;
    }

    public List<ConceptsModel> getConceptModelList() {
        return conceptModelList;
    }

    public String getName() {
        return name;
    }

    public void setConceptModelList(List<ConceptsModel> conceptModelList) {
        this.conceptModelList = conceptModelList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
