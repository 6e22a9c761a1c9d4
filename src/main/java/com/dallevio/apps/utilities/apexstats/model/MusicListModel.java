/*
 * Loads the music list from Firebase once, shows a loading dialog while it waits, and passes the
 * entries to a listener. Each child becomes one entry with the integer controls and sounds fields,
 * a name and the child key. The context must be the MainActivity, because it is cast to reach the
 * activity's dialog helper and its noInternet handler. A shared flag lets only the first of the
 * answer, a failure and a 20000 ms timeout act. The timeout calls noInternet and never calls the
 * listener.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.MainActivity;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishMusicListInterface;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MusicListModel {
    /**
     * Filled from the controls field. sound below comes from the sounds field, and both stay 0
     * when the field is absent.
     */
    private int control=0;
    private String name="";
    private int sound=0;
    /**
     * The child key this entry was read from.
     */
    private String keyFirebase="";

    public static void GetMusicList(final Context ctx, final FinishMusicListInterface listener) {
        // With a null context nothing happens: no dialog, no query and no callback.
        if(ctx != null) {
            FirebaseHelper dbGuild = SingletonInAppBilling.getFirebaseHelper();

            Query dbMusicList = dbGuild.getDataReference(FirebaseHelper.getMusicListPath()).getRef();
            final AtomicBoolean loadend = new AtomicBoolean();
            dbMusicList.keepSynced(true);
            DialogsHelper dialogsHelper = null;
            // Reuses the activity's dialog helper when it has one, and otherwise makes one for
            // this context.
            if (((MainActivity) ctx).getDialogsHelper() != null) {
                dialogsHelper = ((MainActivity) ctx).getDialogsHelper();
            }
            if (dialogsHelper == null) {
                dialogsHelper = new DialogsHelper(ctx);
            }
            // The dialog is shown before the query starts.
            dialogsHelper.showLoading(true);
            dbMusicList.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (loadend.getAndSet(true)) return;
                    if (dataSnapshot.getValue() != null) {
                        List<MusicListModel> modelList = new ArrayList<>();
                        MusicListModel model = new MusicListModel();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            model = new MusicListModel();
                            // Each child's value is cast to a map. Integer.parseInt needs
                            // whole-number text, such as 3 but not 3.5.
                            Map<String, Object> map = (Map<String, Object>) snapshot.getValue();
                            if (map.containsKey("controls")) {
                                model.setControl(Integer.parseInt(String.valueOf(map.get("controls"))));
                            }
                            if (map.containsKey("name")) {
                                model.setName(String.valueOf(map.get("name")));
                            }
                            if (map.containsKey("sounds")) {
                                model.setSound(Integer.parseInt(String.valueOf(map.get("sounds"))));
                            }
                            model.setKeyFirebase(snapshot.getKey());
                            modelList.add(model);
                        }
                        // Entries keep the order in which Firebase lists the children.
                        listener.FinishMusicList(modelList);
                    } else {
                        // A missing node gives an empty list and does not call noInternet.
                        listener.FinishMusicList(new ArrayList<MusicListModel>());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Reported once, as the timeout reports it, after the caller gets an empty list.
                    if (loadend.getAndSet(true)) return;
                    listener.FinishMusicList(new ArrayList<MusicListModel>());
                    ((MainActivity) ctx).noInternet();
                }
            });
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                // Runs on the Timer's own thread, not the main thread, so noInternet is called
                // from that thread.
                public void run() {
                    // Cancels the timer so its thread ends after this run.
                    t.cancel();
                    if (!loadend.getAndSet(true)) {
                        ((MainActivity) ctx).noInternet();
                    }

                }
            }, 20000);
        }
    }

    public int getControl() {
        return control;
    }

    public String getKeyFirebase() {
        return keyFirebase;
    }

    public String getName() {
        return name;
    }

    public int getSound() {
        return sound;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setKeyFirebase(String keyFirebase) {
        this.keyFirebase = keyFirebase;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
