/*
 * Holds one weapon's stats and loads all weapons of one category from Firebase. getWeaponsByCategy
 * formats the category id into the weapons path and reads it once. Firebase then maps each child
 * straight onto a WeaponsModel, using the public no-argument constructor and the getter and setter
 * pairs. The result goes to a FinishWeaponsByCategoryListener. A 20-second timer and the read
 * share an AtomicBoolean, so only the first outcome is reported.
 */
package com.dallevio.apps.utilities.apexstats.model;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.apexstats.interfaces.FinishWeaponsByCategoryListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeaponsModel {

    /**
     * Firebase matches stored keys to these properties by the getter and setter names, so each key
     * must match the name as written, underscores included, such as body_dmg or img_ammo.
     */
    private String ammo = "";
    /**
     * Keys missing from a child leave these defaults, so a missing damage value reads as 0 and a
     * missing text value as "".
     */
    private int body_dmg = 0;
    private int damage = 0;
    private String dps = "";
    private int head_dmg = 0;
    private String img = "";
    private String name = "";
    private int legs_dmg = 0;
    /**
     * rpm, dps and fireModes are text properties, and Firebase does not turn a stored number into
     * a String, so these values must be stored as strings.
     */
    private String rpm = "";
    private String fireModes = "";
    private int pdh = 0;
    private int pdb = 0;
    private int pdl = 0;
    private String img_ammo = "";

    /**
     * Firebase's getValue(Class) needs this public no-argument constructor to build each weapon.
     */
    public WeaponsModel() {

    }

    /**
     * id fills the weapons path's placeholder. An empty path reports true with an empty list; a
     * cancelled read or the timeout reports false. Only the first of these is reported.
     */
    public static void getWeaponsByCategy(Activity activity, String id, FinishWeaponsByCategoryListener listener) {
        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        Query query = firebaseHelper.getDataReference(String.format(firebaseHelper.getWEAPONS(), id)).getRef();
        // keepSynced keeps this category's node cached and current, so later reads can be served
        // locally.
        query.keepSynced(true);
        final AtomicBoolean hasResponse = new AtomicBoolean();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (hasResponse.getAndSet(true)) return;
                if (dataSnapshot.getValue() != null) {
                    WeaponsModel weaponsModel;
                    List<WeaponsModel> mList = new ArrayList<>();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        weaponsModel = new WeaponsModel();
                        // Firebase builds each weapon from the child's fields. A child that is not
                        // an object, or a value of a type the property cannot take, throws
                        // DatabaseException inside this callback.
                        weaponsModel = data.getValue(WeaponsModel.class);
                        mList.add(weaponsModel);

                    }
                    // Weapons keep the order in which getChildren yields them.
                    listener.finishFirebaseWeaponsByCategory(true, mList);
                } else {
                    listener.finishFirebaseWeaponsByCategory(true, new ArrayList<>());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (hasResponse.getAndSet(true)) return;
                listener.finishFirebaseWeaponsByCategory(false, new ArrayList<>());
            }
        });
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // This is the only place activity is used: a null activity suppresses the timeout
                // report, though the flag is still set.
                if (!hasResponse.getAndSet(true) && activity != null) {
                    listener.finishFirebaseWeaponsByCategory(false, new ArrayList<>());
                }
            }
        };
        // The delay is 20 seconds, counted on the timer's thread.
        timer.schedule(timerTask, 20000);
    }

    /**
     * Getter
     *
     * @return ammo
     */

    public String getAmmo() {
        return ammo;
    }

    /**
     * Getter
     *
     * @return body dmg
     */
    public int getBody_dmg() {
        // The getter name getBody_dmg is what ties this value to the stored key body_dmg.
        return body_dmg;
    }

    /**
     * Getter
     *
     * @return damage
     */
    public int getDamage() {
        return damage;
    }

    /**
     * Getter
     *
     * @return dps
     */
    public String getDps() {
        return dps;
    }

    /**
     * Getter
     *
     * @return fire modes
     */
    public String getFireModes() {
        return fireModes;
    }


    /**
     * Getter
     *
     * @return head dmg
     */
    public int getHead_dmg() {
        return head_dmg;
    }

    /**
     * Getter
     *
     * @return img
     */
    public String getImg() {
        return img;
    }

    /**
     * Getter
     *
     * @return img ammo
     */
    public String getImg_ammo() {
        // The getter name getImg_ammo ties this value to the stored key img_ammo.
        return img_ammo;
    }


    /**
     * Getter
     *
     * @return leg dmg
     */
    public int getLegs_dmg() {
        return legs_dmg;
    }

    /**
     * Getter
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter
     *
     * @return pdb
     */
    public int getPdb() {
        // pdb, pdh and pdl are read from stored keys with exactly these names.
        return pdb;
    }

    /**
     * Getter
     *
     * @return pdh
     */
    public int getPdh() {
        return pdh;
    }

    /**
     * Getter
     *
     * @return pdl
     */
    public int getPdl() {
        return pdl;
    }

    /**
     * Getter
     *
     * @return rpm
     */
    public String getRpm() {
        return rpm;
    }

    /**
     * Setter
     *
     * @param ammo
     */
    public void setAmmo(String ammo) {
        this.ammo = ammo;
    }

    /**
     * Setter
     *
     * @param body_dmg
     */
    public void setBody_dmg(int body_dmg) {
        // Firebase fills a weapon through these setters when it maps a child onto this class.
        this.body_dmg = body_dmg;
    }

    /**
     * Setter
     *
     * @param damage
     */
    public void setDamage(int damage) {
        this.damage = damage;
    }

    /**
     * Setter
     *
     * @param dps
     */
    public void setDps(String dps) {
        this.dps = dps;
    }

    /**
     * Setter
     *
     * @param fireModes
     */
    public void setFireModes(String fireModes) {
        this.fireModes = fireModes;
    }

    /**
     * Setter
     *
     * @param head_dmg
     */
    public void setHead_dmg(int head_dmg) {
        this.head_dmg = head_dmg;
    }

    /**
     * Setter
     *
     * @param img
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Setter
     *
     * @param img_ammo
     */
    public void setImg_ammo(String img_ammo) {
        // Like the other setters, this one is called by Firebase with the value stored under
        // img_ammo.
        this.img_ammo = img_ammo;
    }

    /**
     * Setter
     *
     * @param legs_dmg
     */
    public void setLegs_dmg(int legs_dmg) {
        this.legs_dmg = legs_dmg;
    }

    /**
     * Setter
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter
     *
     * @param pdb
     */
    public void setPdb(int pdb) {
        this.pdb = pdb;
    }

    /**
     * Setter
     *
     * @param pdh
     */
    public void setPdh(int pdh) {
        this.pdh = pdh;
    }

    /**
     * Setter
     *
     * @param pdl
     */
    public void setPdl(int pdl) {
        this.pdl = pdl;
    }

    /**
     * Setter
     *
     * @param rpm
     */
    public void setRpm(String rpm) {
        this.rpm = rpm;
    }
}
