/*
 * Shows a full-screen splash while preparing shared preferences, then opens MainActivity after a
 * fixed delay. onCreate starts crash reporting, hides the title and status bar, and hands the
 * preferences to the billing singleton. It seeds any missing entries: the language from the device
 * locale, the rating counter and flag, the rewarded count, an interstitial date three days ahead
 * and an interstitial count. It then clears badges, commits, and starts a background thread that
 * waits splashDelay milliseconds before starting MainActivity and finishing itself.
 */
package com.dallevio.apps.utilities.apexstats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.dallevio.apps.utilities.apexstats.model.PushNotificationModel;
import com.dallevio.mainmenu.helpers.LocaleHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends Activity {
    private SharedPreferences.Editor ed;
    private SharedPreferences sharedPrefs;

    /** The thread to process splash screen events */
    private Thread splashTread;

    /** The amount of time in milliseconds to delay splash screen */
    protected int splashDelay = 2000;


    private void processSplashTread() {
        // The thread to wait for splash screen events
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait needs the monitor of the object it is called on, here the thread
                    // itself; with no notify on this object the wait ends once the delay elapses.
                    synchronized (this) {
                        // Wait given period of time
                        wait(splashDelay);
                    }

                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally block navigates even when the wait is interrupted, so the splash
                    // always leads to MainActivity and closes itself.
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(SplashActivity.this,
                            MainActivity.class);
                    startActivity(mainIntent);
                    SplashActivity.this.finish();
                    SplashActivity.this.finish();
                }

            }
        };
        splashTread.start();

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Starts crash reporting before any other setup, so it is active for the rest of onCreate.
        Fabric.with(this, new Crashlytics());
        //**********HIDE STATUS BAR
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        //Initialize shared preferences
        sharedPrefs = getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
        ed = sharedPrefs.edit();
        // The billing singleton receives the same preferences but its own editor from a separate
        // edit() call, not ed.
        SingletonInAppBilling.Instance().setSharedPreferences(sharedPrefs);
        SingletonInAppBilling.Instance().setEditor( sharedPrefs.edit());

        // Runs only when no language is saved: the device locale's language code picks "es" or
        // "fr" as it is, and any other code falls back to "en", so a device set to Portuguese gets
        // "en". These puts wait in ed until one of the commits below.
        if (!sharedPrefs.contains(getString(R.string.preferences_language))) {
            Locale defaultLocale=getResources().getConfiguration().locale;
            if(defaultLocale.getLanguage().toLowerCase().equals("es")){//spanish
                ed.putString(getString(R.string.preferences_language),"es");
                LocaleHelper.setLocale(this,"es");
            }else if(defaultLocale.getLanguage().toLowerCase().equals("fr")) { //french
                ed.putString(getString(R.string.preferences_language), "fr");
                LocaleHelper.setLocale(this,"fr");
            }else{  //english
                ed.putString(getString(R.string.preferences_language), "en");
                LocaleHelper.setLocale(this,"en");
            }
        }
        // When the counter key is absent it is seeded with 0 and the rate flag with false;
        // otherwise, while the rate flag is false, each creation adds one, so a stored 4 becomes
        // 5. Once the flag is true the counter stops changing.
        if (!sharedPrefs.contains(getString(R.string.preferences_count_some_love))) {
            ed.putInt(getString(R.string.preferences_count_some_love), 0);
            ed.putBoolean(getString(R.string.preferences_rate), false);
            ed.commit();
        } else {
            boolean reminderRate = sharedPrefs.getBoolean(getString(R.string.preferences_rate), false);
            if (!reminderRate) {
                int counter = sharedPrefs.getInt(getString(R.string.preferences_count_some_love), 0)+1;
                ed.putInt(getString(R.string.preferences_count_some_love), counter);
            }

        }

        PushNotificationModel.CleanBadges(this);

        // Seeded with 1 only when the key is missing, so an existing value is never reset here.
        if(!sharedPrefs.contains(getString(R.string.rewardedCount))){
            ed.putInt(getString(R.string.rewardedCount),1);
        }

        // Stores the date three days from now as day/month/four-digit-year text, only when no date
        // is saved yet.
        if(!sharedPrefs.contains(getString(R.string.dateForInterstitial))){
            Calendar currentDate = Calendar.getInstance();
            SimpleDateFormat formatter= new SimpleDateFormat("dd/MM/yyyy");
            //add days to current date
            currentDate.add(Calendar.DATE, 3);
            String date = formatter.format(currentDate.getTime());
            ed.putString(getString(R.string.dateForInterstitial),date);
        }

        if(!sharedPrefs.contains(getString(R.string.preferences_interstitial_count))){
            ed.putInt(getString(R.string.preferences_interstitial_count),0);
        }

        // One commit writes every pending put from the branches above before the delay thread
        // starts.
        ed.commit();
        processSplashTread();

    }
}
