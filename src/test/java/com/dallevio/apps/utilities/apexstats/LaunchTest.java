/*
 * Checks what MainActivity does at start under Robolectric. Each test prepares the app with
 * AppRun.stubs(AppRun.store()) and launches it with AppRun.launch(). The first test runs with the
 * "es" qualifier, reads back the values the launch writes to the "preferences_name" preferences,
 * then steps through the tabs. The second stores French before launch on a US English device and
 * checks that the title and drawer follow the stored language rather than the device one.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * With the "es" qualifier, the launch is expected to record "es" and seed the counters: love
     * count 0, rate flag false, rewarded count 1, interstitial count 0.
     */
    @Test
    @Config(qualifiers = "es")
    public void firstLaunchOnSpanishDeviceStoresEsAndOpensMain() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();

        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);
        assertEquals("es", preferences.getString(main.getString(R.string.preferences_language), ""));
        assertEquals(0, preferences.getInt(main.getString(R.string.preferences_count_some_love), -1));
        assertFalse(preferences.getBoolean(main.getString(R.string.preferences_rate), true));
        assertEquals(1, preferences.getInt(main.getString(R.string.rewardedCount), -1));
        assertEquals(0, preferences.getInt(main.getString(R.string.preferences_interstitial_count), -1));
        // The interstitial date is expected as today plus three days in dd/MM/yyyy form, so the
        // day of the month moves ahead by three and rolls into the next month when needed.
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DATE, 3);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(inThreeDays.getTime()),
                preferences.getString(main.getString(R.string.dateForInterstitial), ""));

        TabLayout tabs = main.findViewById(R.id.tabMenu);
        assertEquals(7, tabs.getTabCount());
        // The first tab's title is the Spanish "Inicio"; selecting tab 2 and idling 200 ms lets
        // the title switch to the weapons string.
        assertEquals("Inicio", main.getTxtTitle().getText().toString());
        tabs.getTabAt(2).select();
        AppRun.idle(200);
        assertEquals(main.getString(R.string.weapons), main.getTxtTitle().getText().toString());

        // Back is pressed from tab 0, where it finishes the activity instead of moving between
        // tabs.
        tabs.getTabAt(0).select();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartOnEnglishDeviceShowsStoredFrenchInTitleAndDrawer() throws Exception {
        AppRun.stubs(AppRun.store());
        // The language is written to the same "preferences_name" file MainActivity reads, before
        // MainActivity is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences_name", 0).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.preferences_language), "fr").commit();
        // A new process on an English device: nothing has applied the stored language yet
        Locale.setDefault(Locale.US);
        RuntimeEnvironment.setQualifiers("en-rUS");
        MainActivity main = AppRun.launch();

        // "Accueil" and the drawer labels come out French although resources resolve in en-rUS, so
        // the launch itself applies the stored language; each drawer row's first child is its
        // label.
        assertEquals("Accueil", main.getTxtTitle().getText().toString());
        int[] rows = {R.id.linLanguage, R.id.linRemoveAds, R.id.linShareFacebook, R.id.linShareTwitter};
        String[] texts = {"Langue", "Supprimer les pubs", "Partager sur Facebook", "Partager sur Twitter"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(texts[i], ((TextView) ((ViewGroup) main.findViewById(rows[i])).getChildAt(0)).getText().toString());
        }
    }
}
