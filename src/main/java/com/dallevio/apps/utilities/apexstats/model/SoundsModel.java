/*
 * Loads one sound list from the Firebase playlist path chosen by key and gives the caller a list
 * of SoundsModel rows. Each row is built from a child's duration, name and file, plus the child's
 * own key. GetSounds needs a MainActivity as its context: it shows that activity's loading dialog
 * before the read. It calls the activity's noInternet when the read is cancelled or no answer
 * comes within 20 seconds. A shared AtomicBoolean makes sure only the first of the answer, the
 * cancel and the timeout acts.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishSoundsListListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one sound row. Its fields start as empty strings, so a row with a missing key still has
 * non-null text.
 */
public class SoundsModel {


    private String duration = /**< Duration of sound*/ "";
    private String file = /**< File of the sound*/ "";
    private String name = /**< Name of the sound*/ "";
    private String key = ""/**< Key of the row*/ ;


    /**
     * Constructor
     */
    public SoundsModel() {

    }



    /**
     * key fills the playlist path's placeholder. The context is cast to MainActivity, so any other
     * Context throws ClassCastException at the loading step.
     */
    public static void GetSounds(Context context, FinishSoundsListListener listener, String key){
        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        Query queryPackiDb = firebaseHelper.getDataReference(String.format(FirebaseHelper.getPlayListPath(), key)).getRef();
        final AtomicBoolean hasResponse = new AtomicBoolean();
        queryPackiDb.keepSynced(true);

        // The loading dialog is shown only when the activity already has a dialogs helper.
        if (((MainActivity) context).getDialogsHelper() != null) {
            ((MainActivity) context).getDialogsHelper().showLoading(true);
        }
        queryPackiDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (hasResponse.getAndSet(true)) return;
                // A missing path reports an empty list, the same as a path with no children.
                if (dataSnapshot.getValue() != null) {
                    List<SoundsModel> items = new ArrayList<>();
                    SoundsModel item = new SoundsModel();
                    for (DataSnapshot valuegetted : dataSnapshot.getChildren()) {
                        item = new SoundsModel();
                        // Each child must hold a map of fields. Its values are turned into text,
                        // so a duration stored as 95 becomes "95".
                        Map map = (Map) valuegetted.getValue();

                        if (map.containsKey("duration")) {
                            item.setDuration(String.valueOf(map.get("duration")));
                        }
                        if (map.containsKey("name")) {
                            item.setName(String.valueOf(map.get("name")));
                        }
                        if (map.containsKey("file")) {
                            item.setFile(String.valueOf(map.get("file")));
                        }
                        // The row key is the child's own Firebase key, not a field inside the
                        // child.
                        item.setKey(valuegetted.getKey());
                        items.add(item);
                    }
                    // Rows keep the order in which getChildren yields them.
                    listener.FinishGetList(items);
                } else
                    listener.FinishGetList(new ArrayList<>());

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Cancel sends an empty list, so the caller closes its loading, and reports the
                // failure at once; the timer then stays quiet.
                if (hasResponse.getAndSet(true)) return;
                listener.FinishGetList(new ArrayList<>());
                ((MainActivity) context).noInternet();
            }
        });
        // On timeout only noInternet is called, from the timer's thread, and the listener receives
        // no list.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!hasResponse.getAndSet(true)) {
                    ((MainActivity) context).noInternet();
                }
            }
        };
        // The delay is 20 seconds; once an answer or a cancel has set the flag, the task does
        // nothing.
        timer.schedule(timerTask, 20000);
    }

    /**
     * Getter
     *
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Getter
     *
     * @return the file
     */
    public String getFile() {
        return file;
    }

    /**
     * Getter
     *
     * @return the key of the row
     */
    public String getKey() {
        return key;
    }

    /**
     * Getter
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Setter
     *
     * @param duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Setter
     *
     * @param file
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Setter
     *
     * @param key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Setter
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

}
