/*
 * Drives MainActivity under Robolectric by clicking views and then running the main looper,
 * through settle for the drawer or AppRun.idle otherwise, before asserting on views, preferences
 * or started activities. Activities the app starts are taken in order from shadowOf(main)'s queue,
 * and results are handed back with receiveResult; this is how the language screen's choice reaches
 * MainActivity and makes it restart. Push topics are read from FirebaseMessaging's private set
 * through reflection, and texts walks the view tree collecting visible labels for message and page
 * checks.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The drawer menu, the language screen, the anonymous sign-in and the map page, each run from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuLanguageTest {

    @Test
    public void drawerRowsOpenLanguageDonateAndShareThenClose() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // With the drawer open, back only closes it; the activity must not finish.
        openDrawer(main);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        openDrawer(main);
        main.findViewById(R.id.linLanguage).performClick();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // getNextStartedActivityForResult removes the start it returns, so the later call in this
        // test sees the share chooser and not this request.
        IntentForResult language = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LanguageSettingsActivity.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(500, language.requestCode);

        openDrawer(main);
        main.findViewById(R.id.linRemoveAds).performClick();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The remove-ads row starts nothing; it selects tab 6, whose title is the motivate_us
        // string.
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tabMenu)).getSelectedTabPosition());
        assertEquals(main.getString(R.string.motivate_us), main.getTxtTitle().getText().toString());

        openDrawer(main);
        main.findViewById(R.id.linShareFacebook).performClick();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        assertEquals(SingletonInAppBilling.Instance().getFACEBOOK_REQUEST_CODE(), share.requestCode);
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT; its text must carry the Play
        // Store link built from this build's application id.
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        // The success message is absent before the share result and shown after RESULT_OK comes
        // back with the chooser intent and 100 ms of idling.
        assertFalse(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.share_success)));
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK, null);
        AppRun.idle(100);
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.share_success)));
    }

    @Test
    public void choosingSpanishStoresItSwitchesTopicAndRestartsInSpanish() throws Exception {
        AppRun.stubs(AppRun.store());
        // The set is the live one held by FirebaseMessaging, so clearing it before launch means
        // "news_en" can only come from this launch's subscription, and later changes show up
        // without reading it again.
        Set<String> topics = topics();
        topics.clear();
        MainActivity main = AppRun.launch();
        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);
        assertEquals("en", preferences.getString(main.getString(R.string.preferences_language), ""));
        assertTrue(topics.contains("news_en"));

        openDrawer(main);
        main.findViewById(R.id.linLanguage).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The settings screen is built from the exact intent MainActivity sent, so it gets
        // whatever extras that request carried.
        LanguageSettingsActivity settings = Robolectric.buildActivity(LanguageSettingsActivity.class, request.intent)
                .setup().get();
        AppRun.idle(100);
        RecyclerView rows = settings.findViewById(R.id.recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] names = {"ENGLISH", "ESPAÑOL", "FRANÇAIS"};
        // Rows come in English, Spanish, French order and only the current language, English at
        // row 0, has its tick VISIBLE; the others are INVISIBLE, not GONE.
        for (int i = 0; i < names.length; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtLanguage)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.imgSelected).getVisibility());
        }

        // Picking Spanish saves "es", finishes the settings screen and drops "news_en", before
        // MainActivity hears anything.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linItem).performClick();
        AppRun.idle(100);
        assertEquals("es", preferences.getString(main.getString(R.string.preferences_language), ""));
        assertTrue(settings.isFinishing());
        assertFalse(topics.contains("news_en"));

        // Passing the settings screen's result code back makes MainActivity finish and start a new
        // MainActivity; building that intent runs the restarted screen, which subscribes to
        // "news_es" and shows Spanish in the home pager and map title.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        AppRun.idle(100);
        assertTrue(topics.contains("news_es"));
        assertTrue(texts(again.findViewById(R.id.viewpagerHome)).contains("Noticias"));
        TabLayout tabs = again.findViewById(R.id.tabMenu);
        tabs.getTabAt(3).select();
        assertEquals("Mapa", again.getTxtTitle().getText().toString());
        tabs.getTabAt(5).select();
        AppRun.idle(100);
        // The stats spinner's first entry is "Daño", so lists built in code follow the new
        // language too.
        assertEquals("Daño", ((Spinner) again.findViewById(R.id.spStats)).getAdapter().getItem(0));
    }

    @Test
    public void firstStartSignsInAnonymouslyAndStoresTheUidOnceCiphered() throws Exception {
        // Clearing FirebaseAuth's private currentUser by reflection makes the launch see no
        // signed-in user, so it has to sign in anonymously.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);
        String stored = preferences.getString(main.getString(R.string.userFirebase), "");
        assertFalse(stored.isEmpty());
        // The stored value is non-empty and does not contain the uid as plain text, so the uid is
        // kept in another form.
        assertFalse(stored.contains(uid));

        // The second launch must keep the same user and leave the stored value as it was, so
        // signing in and storing happen once.
        main.finish();
        AppRun.launch();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(stored, preferences.getString(main.getString(R.string.userFirebase), ""));
    }

    @Test
    public void mapTabShowsMapPageWithTitleBannerAndMapPicture() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();

        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(3).select();
        AppRun.idle(100);
        // Tab 3's title is "Map" with default resources; its page holds the map picture and, as a
        // sibling, the adView banner with one child view.
        assertEquals("Map", main.getTxtTitle().getText().toString());
        View map = main.findViewById(R.id.imgMap);
        assertTrue(map.isShown());
        ViewGroup banner = (ViewGroup) ((ViewGroup) map.getParent()).findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertEquals(1, banner.getChildCount());
        // The map picture from the media stand-in: stubs/media/images/map.png, 120 x 120 teal
        ImageView picture = (ImageView) map;
        // The picture arrives asynchronously, so waitWithClock polls for up to 10,000 ms; then the
        // bitmap must be 120 pixels wide and its centre pixel at (60, 60) must be 0xFF00897B.
        assertTrue(AppRun.waitWithClock(() -> picture.getDrawable() != null, 10_000));
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(120, bitmap.getWidth());
        assertEquals(0xFF00897B, bitmap.getPixel(60, 60));
    }

    /** Taps the menu icon and lets the drawer's slide finish. */
    private static void openDrawer(MainActivity main) {
        // Asserting that the drawer is open here stops a test early if the tap failed, rather than
        // at a later row click on a closed drawer.
        main.findViewById(R.id.imgMenu).performClick();
        settle(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Lets the drawer's slide end: Robolectric draws no frames, so the drawer is asked to scroll
     * on a clock moved past the slide's end.
     */
    private static void settle(MainActivity main) {
        // Moving the clock one second puts it past the slide's end; computeScroll lets the drawer
        // read its finished position, and the last idle runs the tasks that became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.drawer_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push topics the device is subscribed to (the stand-in keeps them in memory only). */
    @SuppressWarnings("unchecked")
    private static Set<String> topics() throws Exception {
        // Reads the private field "topics" of the FirebaseMessaging instance and returns that same
        // Set object, so callers may clear it and see later changes.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        return (Set<String>) topics.get(FirebaseMessaging.getInstance());
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown checks the view and its ancestors, so labels inside a hidden container are left
        // out; the walk is depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
