/*
 * Fetches one page of a leaderboard from Firebase and hands it to a listener as ItemTop rows.
 * GetTopUsers builds the path from platform and squad, orders the children by the sortBy field and
 * caps the page size. The paging cursor is the last child key plus its sort value. It lives in
 * SingletonInAppBilling, so every call shares it. When a cursor exists, the next query starts at
 * that value and key and asks for one extra child, which the callback skips. The answer, a failure
 * and a 20000 ms timeout share one flag, so the listener is told once.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishItemLeaderboard;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One leaderboard row: the numbers parsed from a child, the platform text, and tag, which holds
 * the child key.
 */
public class ItemTop {
    private float damage=0;
    private float headshots=0;
    private float kills=0;
    private float matches=0;
    private String tag="";

    private String platform="";


    /**
     * sortBy must name one of the child fields. It sets both the query order and which field
     * becomes the cursor value. Without a Firebase helper the method reports false with an empty
     * list and starts nothing.
     */
    public static void GetTopUsers(Context ctx, final String platformSearch, final String squadSearch, final String sortBy, final FinishItemLeaderboard listener) {
        FirebaseHelper dbGuild = SingletonInAppBilling.getFirebaseHelper();
        if(dbGuild == null){
            listener.finishFirebase(false,new ArrayList<ItemTop>());
            return;
        }
        final AtomicBoolean loadend = new AtomicBoolean();
        //damage
        //kills
        //headshots
        //matches
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<ItemTop> itemTopList = new ArrayList<ItemTop>();
                if(loadend.getAndSet(true)) return;
                if(dataSnapshot.getValue() != null) {

                    // Cursor candidates. The key ends as the key of the last child read. The value
                    // "0" is also the marker checked below for the first page.
                    String lastValueKey = "0";
                    // Holds, as text, the sortBy field of the last kept row that had that field.
                    String lastValueValue = "0";
                    if (dataSnapshot.getValue() != null) {
                        // One try wraps the whole loop. A bad child, such as one whose damage
                        // isn't a number, ends the loop, the rows after it are dropped, and the
                        // cursor key stays at the failing child.
                        try {


                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                lastValueKey = postSnapshot.getKey();
                                // startAt is inclusive, so each later page begins with the last
                                // row of the previous one. Example: with a page size of 10 and a
                                // cursor of key k9 and value 50, the query returns up to 11
                                // children starting at k9. k9 is skipped here, leaving 10 new
                                // rows.
                                if (SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE().compareTo(lastValueKey) != 0) {
                                    ItemTop itemTop = new ItemTop();

                                    Map<String, Object> map = (Map<String, Object>) postSnapshot.getValue();
                                    if(map.containsKey("damage")){
                                        // Each number goes through its text form into
                                        // Float.parseFloat, so a Long or a Double from Firebase
                                        // both parse. Fields that are absent stay 0.
                                        itemTop.setDamage(Float.parseFloat(String.valueOf(map.get("damage"))));
                                        if(sortBy.compareTo("damage")==0){
                                            lastValueValue = String.valueOf(map.get("damage"));
                                        }
                                    }
                                    if(map.containsKey("kills")){
                                        itemTop.setKills(Float.parseFloat(String.valueOf(map.get("kills"))));
                                        if(sortBy.compareTo("kills")==0){
                                            lastValueValue = String.valueOf(map.get("kills"));
                                        }
                                    }
                                    // Platform stays text, so a platform cursor is later passed to
                                    // startAt as a string.
                                    if(map.containsKey("platform")){
                                        itemTop.setPlatform(String.valueOf(map.get("platform")));
                                        if(sortBy.compareTo("platform")==0){
                                            lastValueValue = String.valueOf(map.get("platform"));
                                        }
                                    }
                                    if(map.containsKey("matches")){
                                        itemTop.setMatches(Float.parseFloat(String.valueOf(map.get("matches"))));
                                        if(sortBy.compareTo("matches")==0){
                                            lastValueValue = String.valueOf(map.get("matches"));
                                        }
                                    }
                                    if(map.containsKey("headshots")){
                                        itemTop.setHeadshots(Float.parseFloat(String.valueOf(map.get("headshots"))));
                                        if(sortBy.compareTo("headshots")==0){
                                            lastValueValue = String.valueOf(map.get("headshots"));
                                        }
                                    }


                                    itemTop.setTag(postSnapshot.getKey());
                                    itemTopList.add(itemTop);
                                }
                            }

                        } catch (Exception ex) {
                            Log.d("", ex.getMessage());
                        }
                    }
                    // The cursor is saved even when every child was skipped; in that case it does
                    // not move.
                    SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE(lastValueKey);
                    SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE(lastValueValue);
                    // True with an empty list happens when the only child returned was the
                    // repeated one.
                    listener.finishFirebase(true, itemTopList);
                }else{
                    listener.finishFirebase(false,new ArrayList<ItemTop>());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(loadend.getAndSet(true)) return;
                listener.finishFirebase(false,new ArrayList<ItemTop>());
            }

        };
        // First page: the lowest values of sortBy in Firebase's ascending order, capped at the
        // page size.
        Query dbItemTop = dbGuild.getDataReference(String.format(dbGuild.getTOP_PATH(), platformSearch, squadSearch)).getRef().orderByChild(sortBy).limitToFirst(SingletonInAppBilling.getLimitItemsTop());
        // A stored key other than "0" means a page was read before, so the query resumes from it.
        if(SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE().compareTo("0") !=0){
            if(sortBy.compareTo("platform")==0) {
                dbItemTop = dbGuild.getDataReference(String.format(dbGuild.getTOP_PATH(), platformSearch, squadSearch)).getRef().orderByChild(sortBy).startAt(SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE(),SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE()).limitToFirst(SingletonInAppBilling.getLimitItemsTop()+1);
            }else {
                // Numeric fields resume from the stored text turned back into a number. Firebase
                // sorts numbers before strings, so a string start would pass every numeric child.
                // The key breaks ties between equal values.
                dbItemTop = dbGuild.getDataReference(String.format(dbGuild.getTOP_PATH(), platformSearch, squadSearch)).getRef().orderByChild(sortBy).startAt(Float.valueOf(String.valueOf(SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE())),SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE()).limitToFirst(SingletonInAppBilling.getLimitItemsTop()+1);
            }
        }
        dbItemTop.keepSynced(true);

        dbItemTop.addListenerForSingleValueEvent(valueEventListener);

        // One-shot 20000 ms timeout that reports false with an empty list. Only the first of the
        // answer, the failure and the timeout is reported.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                // Cancels the timer so its thread ends after this single run.
                t.cancel();
                if(!loadend.getAndSet(true)){

                    listener.finishFirebase(false,new ArrayList<ItemTop>());
                }

            }
        }, 20000);

    }

    public float getDamage() {
        return damage;
    }

    public float getHeadshots() {
        return headshots;
    }

    public float getKills() {
        return kills;
    }

    public float getMatches() {
        return matches;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setHeadshots(float headshots) {
        this.headshots = headshots;
    }

    public void setKills(float kills) {
        this.kills = kills;
    }

    public void setMatches(float matches) {
        this.matches = matches;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
