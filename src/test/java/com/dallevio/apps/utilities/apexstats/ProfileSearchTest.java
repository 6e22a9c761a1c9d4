/*
 * Runs the profile search, the kept profile, logout and the leaderboard profile through
 * MainActivity, and calls SearchProfileModel directly for platform mapping and API answers. The
 * database file and API base URL come from the system properties "stubs.database" and
 * "apexstats.api.url", which tests set before acting and defaultSettings clears afterwards.
 * Results arrive asynchronously, so helpers poll with AppRun.waitFor and then idle the looper.
 * start launches the app, profilePage opens the search tab, search fills and submits the form, and
 * shownProfile waits for the profile fragment in a given container. The id-based texts helper,
 * loading (the latest dialog) and shows (snackbar text) read the outcome.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallevio.apps.utilities.apexstats.model.ProfileModel;
import com.dallevio.apps.utilities.apexstats.model.SearchProfileModel;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The profile search page, the profile page and a leaderboard player's profile, run from the
 * app's start against the local API and database stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSearchTest {

    /**
     * Runs after every test, passing or failing, so a database file or API URL set by one test
     * does not leak into the next.
     */
    @After
    public void defaultSettings() {
        System.clearProperty("stubs.database");
        System.clearProperty("apexstats.api.url");
    }

    /** Job 1: search, the profile page, the kept player after a restart, logout. */
    @Test
    @Config(qualifiers = "fr")
    public void searchShowsProfileKeepsItAfterRestartAndLogoutForgetsIt() throws Exception {
        MainActivity main = start();
        View page = profilePage(main);
        // The tag has surrounding blanks and is lower case, yet the profile shows "SampleAlpha",
        // the stored spelling, with the PC icon.
        search(page, "  samplealpha ", R.id.imgPc);
        View profile = shownProfile(main, R.id.fragment_profile);
        assertEquals("SampleAlpha", text(profile, R.id.txtTag));
        assertEquals("Niveau 309", text(profile, R.id.txtLevel));
        assertEquals(R.drawable.pc, shadowOf(((ImageView) profile.findViewById(R.id.imgConsole)).getDrawable())
                .getCreatedFromResId());
        // Totals come back as French labels in this order, with large values shortened, as in
        // "4.1M" and "26.9K", beside whole numbers such as "9505".
        View totals = profile.findViewById(R.id.rvTotals);
        assertEquals(Arrays.asList("Dégâts", "Tirs à la tête", "Éliminations", "Parties", "Top 3", "Victoires"),
                texts(totals, R.id.txtConcept));
        assertEquals(Arrays.asList("4.1M", "9505", "26.9K", "14.7K", "3777", "1633"), texts(totals, R.id.txtVal));
        ((TabLayout) profile.findViewById(R.id.tabsPlayers)).getTabAt(1).select();
        AppRun.idle(200);
        View active = profile.findViewById(R.id.rvAllLegendsActive);
        assertEquals(Arrays.asList("Bangalore"), texts(active, R.id.txtNameLegend));
        // The active Bangalore row lists five values, one of them empty, so an empty text keeps
        // its place in the list.
        assertEquals(Arrays.asList("637.8K", "1477", "", "4187", "2282"), texts(active, R.id.txtVal));
        assertEquals(Arrays.asList("Bloodhound", "Caustic", "Gibraltar", "Lifeline", "Mirage", "Pathfinder", "Wraith"),
                texts(profile.findViewById(R.id.rvAllLegendNoActive), R.id.txtNameLegend));
        assertTrue(main.getTxtLogout().isShown());
        assertEquals("Déconnexion", main.getTxtLogout().getText().toString());
        // The found player is kept under "tagPlayer" and "platformPlayer"; the next launch reads
        // them and shows the profile without a new search.
        SharedPreferences preferences = main.getSharedPreferences("preferences_name", 0);
        assertEquals("SampleAlpha", preferences.getString("tagPlayer", ""));
        assertEquals("pc", preferences.getString("platformPlayer", ""));

        main.finish();
        MainActivity again = AppRun.launch();
        profilePage(again);
        profile = shownProfile(again, R.id.fragment_profile);
        assertEquals("SampleAlpha", text(profile, R.id.txtTag));
        assertTrue(again.getTxtLogout().isShown());

        // Logout removes both keys, hides itself, shows the search button again and sets the
        // profile container to GONE.
        again.getTxtLogout().performClick();
        AppRun.idle(200);
        assertFalse(preferences.contains("tagPlayer"));
        assertFalse(preferences.contains("platformPlayer"));
        assertFalse(again.getTxtLogout().isShown());
        assertTrue(again.searchProfileFragment.getView().findViewById(R.id.btnSearch).isShown());
        assertEquals(View.GONE, again.findViewById(R.id.fragment_profile).getVisibility());
    }

    /** Job 2: an unknown tag, an empty tag and an API that does not answer. */
    @Test
    public void unknownEmptyOrUnansweredSearchLeavesTheForm() throws Exception {
        MainActivity main = start();
        View page = profilePage(main);
        // An empty tag starts no request, so no loading dialog is shown.
        search(page, "", R.id.imgXbox);
        assertFalse(loading());

        // An unknown tag brings up the profile_not_found snackbar within 5 seconds and leaves the
        // form in place.
        search(page, "NoSuchPlayer", R.id.imgPlay);
        assertTrue(AppRun.waitFor(() -> shows(main, main.getString(R.string.profile_not_found)), 5_000));
        assertFalse(loading());
        assertTrue(page.findViewById(R.id.btnSearch).isShown());

        // With the API pointed at a port nothing listens on, the loading dialog appears, then
        // closes after the failure, and the activity keeps running.
        System.setProperty("apexstats.api.url", closedPortUrl());
        search(page, "SampleAlpha", R.id.imgPc);
        assertTrue(loading());
        assertTrue(AppRun.waitFor(() -> !loading(), 5_000));
        assertTrue(page.findViewById(R.id.btnSearch).isShown());
        assertFalse(main.isFinishing());
    }

    /** A kept player the database no longer has: "not found" and the form, not an empty profile. */
    @Test
    public void keptPlayerTheDatabaseLacksShowsNotFoundAndTheForm() throws Exception {
        MainActivity main = start();
        // The kept player is written after launch but before the profile tab opens, so opening the
        // tab looks it up, and the database has no such player.
        SingletonInAppBilling.getSharedPreferences().edit().putString("tagPlayer", "GonePlayer")
                .putString("platformPlayer", "pc").commit();
        View page = profilePage(main);
        assertTrue(AppRun.waitFor(() -> shows(main, main.getString(R.string.profile_not_found)), 5_000));
        // The extra 300 ms lets any late step finish, so the checks would catch a profile fragment
        // or dialog added after the snackbar.
        AppRun.idle(300);
        assertFalse(loading());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_profile));
        assertTrue(page.findViewById(R.id.btnSearch).isShown());
        assertFalse(main.getTxtLogout().isShown());
    }

    /** Job 3: the totals and legends tabs switch the lists. */
    @Test
    public void totalsAndLegendsTabsSwitchTheLists() throws Exception {
        MainActivity main = start();
        search(profilePage(main), "SampleCharlie", R.id.imgXbox);
        View profile = shownProfile(main, R.id.fragment_profile);
        TabLayout tabs = profile.findViewById(R.id.tabsPlayers);
        // Tab 1 shows the two legend lists and hides the totals; tab 0 reverses this.
        tabs.getTabAt(1).select();
        AppRun.idle(100);
        assertFalse(profile.findViewById(R.id.rvTotals).isShown());
        assertTrue(profile.findViewById(R.id.rvAllLegendsActive).isShown());
        assertTrue(profile.findViewById(R.id.rvAllLegendNoActive).isShown());
        tabs.getTabAt(0).select();
        AppRun.idle(100);
        assertTrue(profile.findViewById(R.id.rvTotals).isShown());
        assertFalse(profile.findViewById(R.id.rvAllLegendsActive).isShown());
        assertFalse(profile.findViewById(R.id.rvAllLegendNoActive).isShown());
    }

    /** Job 4: the two video rows open the YouTube app when it is installed, nothing otherwise. */
    @Test
    public void videoRowsOpenTheYouTubeAppOnlyWhenInstalled() throws Exception {
        MainActivity main = start();
        search(profilePage(main), "SampleBravo", R.id.imgPlay);
        View profile = shownProfile(main, R.id.fragment_profile);
        // Without the YouTube package installed, a video row tap starts no activity.
        assertNull(video(main, profile, R.id.linVideoTrack));
        assertNull(video(main, profile, R.id.linVideoLates));

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Once a package with that name is known to the package manager, each row starts an intent
        // aimed at it, carrying that row's "video_id" extra.
        shadowOf(main.getPackageManager()).installPackage(youtube);
        Intent trailer = video(main, profile, R.id.linVideoTrack);
        Intent latest = video(main, profile, R.id.linVideoLates);
        assertEquals("com.google.android.youtube K50w7z7NRgI", trailer.getPackage() + " " + trailer.getStringExtra("video_id"));
        assertEquals("com.google.android.youtube G53Q0kz_tGo", latest.getPackage() + " " + latest.getStringExtra("video_id"));
    }

    /** Job 5: a leaderboard row opens that player's profile in the page; back returns to the list. */
    @Test
    public void leaderboardRowOpensThePlayersProfileAndBackReturns() throws Exception {
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(5).select();
        View page = main.leaderboardFragment.getView();
        // The one-slot array lets the lambda hand back the row it found, since a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        assertTrue(AppRun.waitFor(() -> (row[0] = rowOf(page, "SampleCharlie")) != null, 5_000));
        row[0].performClick();
        View profile = shownProfile(main, R.id.fragmentView);
        assertEquals("SampleCharlie", text(profile, R.id.txtTag));
        assertEquals(R.drawable.xbox, shadowOf(((ImageView) profile.findViewById(R.id.imgConsole)).getDrawable())
                .getCreatedFromResId());
        // The profile opens inside the leaderboard page's fragmentView and hides the top list;
        // back removes the fragment and shows the list again without finishing the activity.
        assertFalse(page.findViewById(R.id.linTops).isShown());
        assertTrue(page.findViewById(R.id.fragmentView).isShown());
        assertFalse(loading());

        main.onBackPressed();
        AppRun.idle(100);
        assertTrue(page.findViewById(R.id.linTops).isShown());
        assertFalse(page.findViewById(R.id.fragmentView).isShown());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragmentView));
        assertFalse(main.isFinishing());
    }

    /** "xb1" and "xbl" are read as "xbox" when the profile is read from the database. */
    @Test
    public void platformXb1AndXblReadAsXbox() throws Exception {
        // No activity is launched here, so the singleton is given a FirebaseHelper before
        // SearchProfileModel is called directly.
        SingletonInAppBilling.setFirebaseHelper(new FirebaseHelper());
        for (String platform : new String[]{"xb1", "xbl"}) {
            ProfileModel[] found = new ProfileModel[1];
            SearchProfileModel.getProfile(RuntimeEnvironment.getApplication(), "SampleCharlie", platform,
                    (success, profile) -> found[0] = success ? profile : null);
            assertTrue(AppRun.waitFor(() -> found[0] != null, 5_000));
            assertEquals("xbox", found[0].getPlatform());
            assertEquals("SampleCharlie", found[0].getTag());
        }
    }

    /**
     * The API's tag loses its JSON quotes and blanks and a status containing "success" succeeds;
     * another status or none is not found (300); an HTTP error or no server is no answer (110).
     */
    @Test
    public void apiStatusTagAndFailureCodes() throws Exception {
        // answer[0] holds the status and answer[1] the body; the handler reads both on each
        // request, so askApi can change the reply without restarting the server. Port 0 lets the
        // system pick a free loopback port.
        String[] answer = new String[2];
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", exchange -> {
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count of the body, for example 2 for "{}".
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        api.start();
        String url = "http://127.0.0.1:" + api.getAddress().getPort() + "/";
        // The expected lists follow the callback's argument order: success, tag, platform, code.
        List<Object> notFound = Arrays.asList(false, "", "", SearchProfileModel.getCODE_NOT_FOUND());
        List<Object> noAnswer = Arrays.asList(false, "", "", SearchProfileModel.getCodeInternetConection());
        try {
            // "success_cached" contains "success", so the call succeeds; "  Some Tag " becomes
            // "Some Tag" and " pc " becomes "pc", with code 0.
            assertEquals(Arrays.asList(true, "Some Tag", "pc", 0), askApi(url, answer, "200",
                    "{\"response\":{\"success\":{\"status\":\"success_cached\",\"tag\":\"  Some Tag \",\"platform\":\" pc \"}}}"));
            assertEquals(notFound, askApi(url, answer, "200", "{\"response\":{\"success\":{\"status\":\"not_found\"}}}"));
            // A body with a tag but no status still counts as not found.
            assertEquals(notFound, askApi(url, answer, "200", "{\"response\":{\"success\":{\"tag\":\"SampleAlpha\"}}}"));
            assertEquals(noAnswer, askApi(url, answer, "503", "{}"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails; the last call
            // then reaches no server at all.
            api.stop(0);
        }
        assertEquals(noAnswer, askApi(closedPortUrl(), answer, "200", "{}"));
    }

    /** Only an is_active shown as "0" (stored 0, 0.0 or "0") or no is_active makes a legend inactive. */
    @Test
    public void legendsSplitOnIsActiveComparedWithZero() throws Exception {
        JsonObject data;
        // Starts from the default database file and adds a pc player whose legends cover number,
        // decimal and text zeros, the values 1 and 2, a legend with no is_active, and one whose
        // value is an empty string.
        try (FileReader reader = new FileReader("stubs/data/database.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        data.getAsJsonObject("profiles").getAsJsonObject("pc").add("SplitPlayer", JsonParser.parseString(
                "{\"legends\":{\"Zero\":{\"kills\":3,\"is_active\":0},"
                        + "\"ZeroDecimal\":{\"is_active\":0.0},\"ZeroText\":{\"is_active\":\"0\"},"
                        + "\"One\":{\"is_active\":1},\"Two\":{\"is_active\":2},\"NoFlag\":{\"kills\":4},\"Empty\":\"\"}}"));
        // The edited database goes to a temp file that is removed when the JVM exits;
        // defaultSettings clears the property pointing at it.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.database", file.getPath());

        MainActivity main = start();
        search(profilePage(main), "SplitPlayer", R.id.imgPc);
        View profile = shownProfile(main, R.id.fragment_profile);
        ((TabLayout) profile.findViewById(R.id.tabsPlayers)).getTabAt(1).select();
        AppRun.idle(200);
        // The lists are compared as sets because the order inside each list is not checked.
        assertEquals(new HashSet<>(Arrays.asList("One", "Two")),
                new HashSet<>(texts(profile.findViewById(R.id.rvAllLegendsActive), R.id.txtNameLegend)));
        assertEquals(new HashSet<>(Arrays.asList("Zero", "ZeroDecimal", "ZeroText", "NoFlag", "Empty")),
                new HashSet<>(texts(profile.findViewById(R.id.rvAllLegendNoActive), R.id.txtNameLegend)));
    }

    private static MainActivity start() throws Exception {
        // Prepares the app with a new AppRun.store() and launches MainActivity.
        AppRun.stubs(AppRun.store());
        return AppRun.launch();
    }

    /** Selects the profile tab and returns the search page's view. */
    private static View profilePage(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(1).select();
        // Idling 200 ms lets the search fragment create its view before getView is read.
        AppRun.idle(200);
        return main.searchProfileFragment.getView();
    }

    /** Types the tag, taps the platform and then the search button. */
    private static void search(View page, String tag, int platform) throws InterruptedException {
        ((EditText) page.findViewById(R.id.txtTag)).setText(tag);
        // The platform is tapped before the search button, with 50 ms of idling between, so the
        // choice is in place when the search runs.
        page.findViewById(platform).performClick();
        AppRun.idle(50);
        page.findViewById(R.id.btnSearch).performClick();
    }

    /** Waits for the profile page in the container and returns its view. */
    private static View shownProfile(MainActivity main, int container) throws InterruptedException {
        // The lambda stores the fragment in the array. The wait, up to 5,000 ms, needs the
        // fragment in the container with a created and shown view, and the 200 ms idle after it
        // lets the lists fill.
        Fragment[] profile = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> (profile[0] = main.getSupportFragmentManager().findFragmentById(container)) != null
                && profile[0].getView() != null && profile[0].getView().isShown(), 5_000));
        AppRun.idle(200);
        return profile[0].getView();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if no view under root has that id, and ClassCastException if
        // that view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of the views with that id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Matches by id only and, unlike a visibility check, includes hidden views; root is
        // checked before its children, so the results come in pre-order.
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static boolean shows(MainActivity main, String text) {
        // Snackbars are found through Material's snackbar_text id under the coordinator view.
        return texts(main.findViewById(R.id.coordinator), com.google.android.material.R.id.snackbar_text).contains(text);
    }

    /** Taps a video row and returns the activity it started, if any. */
    private static Intent video(MainActivity main, View profile, int row) throws InterruptedException {
        profile.findViewById(row).performClick();
        AppRun.idle(100);
        // Returns null when the tap started nothing, and removes the intent it returns from the
        // queue.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The leaderboard row (its clickable content) showing that tag. */
    private static View rowOf(View page, String tag) {
        ViewGroup rows = page.findViewById(R.id.rvLeaderboards);
        // A RecyclerView's children are only the rows it has laid out, so this returns null until
        // the row is bound; the caller polls with waitFor.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i), R.id.txtTag).contains(tag)) {
                // linContent is the part of the row that takes the click.
                return rows.getChildAt(i).findViewById(R.id.linContent);
            }
        }
        return null;
    }

    private static boolean loading() {
        // The latest dialog is taken as the loading indicator; when none was created or the last
        // one is no longer showing, this is false.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    /** What the app hears from the API at that base URL when it answers that status and body. */
    private static List<Object> askApi(String baseUrl, String[] answer, String status, String body)
            throws InterruptedException {
        // The reply is set before the call and the fourth argument is passed as null; the
        // callback's four values are gathered in order, and the wait allows up to 5 seconds.
        answer[0] = status;
        answer[1] = body;
        System.setProperty("apexstats.api.url", baseUrl);
        List<Object> heard = new ArrayList<>();
        SearchProfileModel.getProfilePlayerFromAPI(RuntimeEnvironment.getApplication(), "SampleAlpha", "pc", null,
                (success, tag, platform, code) -> heard.addAll(Arrays.asList(success, tag, platform, code)));
        assertTrue(AppRun.waitFor(() -> !heard.isEmpty(), 5_000));
        return heard;
    }

    /** A local port nothing listens on. */
    private static String closedPortUrl() throws IOException {
        // Binding port 0 gets a free loopback port; the socket closes when the method returns, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }
}
