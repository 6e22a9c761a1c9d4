/*
 * Drives the app from launch through its database-backed pages under Robolectric and checks what
 * each page binds: news paging and link taps, the store tabs and image popup, the weapons grid and
 * category list, leaderboard restarts, appends and filters, the legend carousel, and the stats
 * catalog. Each test installs AppRun.stubs(AppRun.store()), launches MainActivity and finds its
 * page fragment with page(). Loads finish asynchronously, so assertions first wait with
 * AppRun.waitFor, waitWithClock or idle. Two tests point the "stubs.database" property at another
 * file and clear it in finally, so later tests read the default tree again. The row helpers read
 * bound holders by adapter position, so every position they read must be laid out.
 */
package com.dallevio.apps.utilities.apexstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dallevio.apps.utilities.apexstats.adapters.RVItemCarouselLegendsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVSingleWeaponAdapter;
import com.dallevio.apps.utilities.apexstats.fragments.HomeFragment;
import com.dallevio.apps.utilities.apexstats.fragments.LeaderboardFragment;
import com.dallevio.apps.utilities.apexstats.fragments.WeaponsFragment;
import com.dallevio.apps.utilities.apexstats.model.CatalogStatsModel;
import com.dallevio.apps.utilities.apexstats.model.ItemTop;
import com.dallevio.apps.utilities.apexstats.model.LegendsModel;
import com.dallevio.apps.utilities.apexstats.model.MusicListModel;
import com.dallevio.apps.utilities.apexstats.model.NewsModel;
import com.dallevio.apps.utilities.apexstats.model.SearchProfileModel;
import com.dallevio.apps.utilities.apexstats.model.SoundsModel;
import com.dallevio.apps.utilities.apexstats.model.StoreModel;
import com.dallevio.apps.utilities.apexstats.model.WeaponsCategoryModel;
import com.dallevio.apps.utilities.apexstats.model.WeaponsModel;
import com.google.android.material.tabs.TabLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pages that read the realtime database (its stand-in over stubs/data/database.json), run
 * from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabasePagesTest {

    /**
     * The French locale qualifier makes the first title the French text of the sample news. The
     * page starts with keys 1 to 10, and scrolling to its last row loads keys 11 to 20.
     */
    @Test
    @Config(qualifiers = "fr")
    public void homeNewsPagesOnInAppLanguageAndTapOpensLink() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        RecyclerView news = page(main, HomeFragment.class).getView().findViewById(R.id.rvNews);
        // Ten seconds covers the first launch's load; later waits on an already loaded page use
        // two.
        assertTrue(AppRun.waitFor(() -> news.getAdapter() != null, 10_000));
        assertEquals(range(1, 10), newsKeys(news));
        assertEquals("ACTUALITÉ D'EXEMPLE N°1", text(news, 0, R.id.txtTitle));

        // Position 9 is the last row of the first page, and reaching it is what asks for the next
        // page. The wait passes once more than ten items are held.
        news.scrollToPosition(9);
        assertTrue(AppRun.waitFor(() -> news.getAdapter().getItemCount() > 10, 2_000));
        assertEquals(range(1, 20), newsKeys(news));

        news.scrollToPosition(19);
        // Scrolling to 19 only requests layout; idling lets that row be laid out, since
        // findViewHolderForAdapterPosition returns null for rows that are not.
        AppRun.idle(200);
        news.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.relContentNew).performClick();
        // Row 19 holds key 20, so its tap must start an ACTION_VIEW intent carrying that item's
        // link.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/news/20", open.getDataString());

        // A refresh (as on resume) empties the list; a scroll before the first page is back binds nothing.
        main.homeFragment.process();
        news.scrollBy(3000, 0);
        // Waiting for exactly ten items shows that the scroll made during the refresh appended no
        // second page on top of the reloaded first one.
        assertTrue(AppRun.waitFor(() -> news.getAdapter().getItemCount() == 10, 2_000));
        assertEquals(range(1, 10), newsKeys(news));
    }

    @Test
    public void resumeReloadsTheHomePageOnTheMainThread() throws Exception {
        // A replaced default handler collects exceptions thrown on any thread, so a failure during
        // the reload is reported by the final assert instead of being lost. The original handler
        // is restored in finally, before that assert runs.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        try {
            AppRun.stubs(AppRun.store());
            MainActivity main = AppRun.launch();
            RecyclerView news = page(main, HomeFragment.class).getView().findViewById(R.id.rvNews);
            assertTrue(AppRun.waitFor(() -> news.getAdapter() != null, 10_000));
            AppRun.idle(3_000);                         // the launch's own reload
            // The adapter is kept from before the pause so the wait can tell a rebuilt list from
            // the launch's own.
            RecyclerView.Adapter<?> first = news.getAdapter();
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            // A new adapter with laid-out children shows that resume rebuilt the list; the keys
            // then prove it holds only the first page.
            assertTrue(AppRun.waitFor(() -> news.getAdapter() != first && news.getChildCount() > 0, 5_000));
            assertEquals(range(1, 10), newsKeys(news));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void homeStoreShowsFeaturedAndExclusiveAndTapShowsItemLarge() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        View home = page(main, HomeFragment.class).getView();
        RecyclerView featured = home.findViewById(R.id.rvFeature);
        RecyclerView exclusive = home.findViewById(R.id.rvExclusive);
        assertTrue(AppRun.waitFor(() -> featured.getAdapter() != null, 10_000));
        assertEquals(6, featured.getAdapter().getItemCount());

        // Tapping the first featured item's image must show a dialog whose content root holds an
        // ImageView as its first child.
        featured.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgStore).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        popup.dismiss();

        ((TabLayout) home.findViewById(R.id.tabsStore)).getTabAt(1).select();
        assertTrue(AppRun.waitFor(() -> exclusive.getAdapter() != null, 2_000));
        assertEquals(4, exclusive.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, exclusive.getVisibility());
        assertEquals(View.GONE, featured.getVisibility());
    }

    @Test
    public void weaponsGridListsCategoryAndBackReturns() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(2).select();
        RecyclerView weapons = page(main, WeaponsFragment.class).getView().findViewById(R.id.rvWeapons);
        assertTrue(AppRun.waitFor(() -> weapons.getAdapter() != null, 2_000));
        assertTrue(weapons.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(5, weapons.getAdapter().getItemCount());
        assertEquals("ASSAULT RIFLES", text(weapons, 0, R.id.txtName));

        // Tapping the category at position 1 sets the toolbar title to its name and swaps the grid
        // for a non-grid list of its 4 weapons. The first weapon's damage, ammo, RPM and body/legs
        // bars are then read from row 0.
        weapons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardviewCategory).performClick();
        AppRun.idle(200);
        assertEquals("SUBMACHINE GUNS", main.getTxtTitle().getText().toString());
        assertFalse(weapons.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, weapons.getAdapter().getItemCount());
        assertEquals("Sample SMG-1", text(weapons, 0, R.id.txtTitleWeapon));
        assertEquals("13", text(weapons, 0, R.id.txtDamage));
        assertEquals("Light", text(weapons, 0, R.id.txtAmmo));
        assertEquals("1002", text(weapons, 0, R.id.txtRMP));
        View row = weapons.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(16, ((ProgressBar) row.findViewById(R.id.progressBody)).getProgress());
        assertEquals(20, ((ProgressBar) row.findViewById(R.id.progressLegs)).getProgress());
        // The row recycled for a weapon without pictures shows none.
        ImageView picture = row.findViewById(R.id.imgImage);
        ImageView ammo = row.findViewById(R.id.imgAmmo);
        // Pictures arrive asynchronously, so both image views must hold a drawable before the test
        // clears them. Otherwise the null checks below would pass trivially.
        assertTrue(AppRun.waitWithClock(() -> picture.getDrawable() != null && ammo.getDrawable() != null, 5_000));
        RVSingleWeaponAdapter list = (RVSingleWeaponAdapter) weapons.getAdapter();
        // Item 1 gets empty picture strings and is bound into row 0's holder. This checks that
        // binding clears the drawables left by the weapon shown before.
        list.getWeaponsModel().get(1).setImg("");
        list.getWeaponsModel().get(1).setImg_ammo("");
        list.bindViewHolder((RVSingleWeaponAdapter.ViewHolderSlider) weapons.findViewHolderForAdapterPosition(0), 1);
        assertNull(picture.getDrawable());
        assertNull(ammo.getDrawable());

        // Back from the weapon list must return to the category grid and the weapons title, not
        // finish the activity. The category that was tapped is shown again at position 1.
        main.onBackPressed();
        AppRun.idle(200);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.weapons), main.getTxtTitle().getText().toString());
        assertTrue(weapons.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("SUBMACHINE GUNS", text(weapons, 1, R.id.txtName));
    }

    @Test
    public void leaderboardsPageRestartAndAppend() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        ((TabLayout) main.findViewById(R.id.tabMenu)).getTabAt(5).select();
        LeaderboardFragment board = page(main, LeaderboardFragment.class);
        RecyclerView carousel = board.getView().findViewById(R.id.rvCarousel);
        RecyclerView list = board.getView().findViewById(R.id.rvLeaderboards);
        assertTrue(AppRun.waitFor(() -> carousel.getAdapter() != null && list.getAdapter() != null, 2_000));
        assertEquals(9, carousel.getAdapter().getItemCount());
        assertEquals("All", text(carousel, 0, R.id.txtName));
        assertEquals("Bangalore", text(carousel, 1, R.id.txtName));

        // The first page holds 10 players ranked by the default stat. Ranks are zero-padded to two
        // digits, "01" to "10", and damage is shown abbreviated, as in "4.8m".
        List<String> first = tags(list);
        assertEquals(10, first.size());
        assertEquals(Arrays.asList("SampleMike", "SampleCharlie"), first.subList(0, 2));
        assertEquals("01", text(list, 0, R.id.txtID));
        assertEquals("10", text(list, 9, R.id.txtID));
        assertEquals("4.8m", text(list, 0, R.id.txtDMG));
        assertEquals("8823", text(list, 0, R.id.txtHeadshots));

        // A BOTTOM refresh appends the next page: the first ten tags are unchanged, all 20 are
        // distinct, and rank numbering continues at "11".
        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        List<String> two = tags(list);
        assertEquals(first, two.subList(0, 10));
        assertEquals(20, new HashSet<>(two).size());
        assertEquals("SampleQuebec", two.get(10));
        assertEquals("11", text(list, 10, R.id.txtID));

        // A TOP refresh restarts from the first page, dropping the appended rows.
        board.onRefresh(SwipyRefreshLayoutDirection.TOP);
        AppRun.idle(200);
        assertEquals(first, tags(list));

        // Appending a page before changing the stat shows that a spinner change restarts the list
        // at 10 rows ranked by the new stat instead of adding to them.
        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        ((Spinner) board.getView().findViewById(R.id.spStats)).setSelection(1);
        AppRun.idle(200);
        List<String> kills = tags(list);
        assertEquals(10, kills.size());
        assertEquals(Arrays.asList("SampleAlpha", "SampleGolf"), kills.subList(0, 2));

        // The platform tap likewise restarts the appended list, leaving the 9 rows that match that
        // platform.
        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        board.getView().findViewById(R.id.imgPC).performClick();
        AppRun.idle(200);
        assertEquals(9, tags(list).size());
        assertEquals("SampleAlpha", tags(list).get(0));

        // Tapping the legend at position 1 narrows the rows to that legend, and ranks restart at
        // "01".
        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linLegend).performClick();
        AppRun.idle(200);
        assertEquals(Arrays.asList("SampleAlpha", "SampleDelta"), tags(list));
        assertEquals("01", text(list, 0, R.id.txtID));

        // Recycled holders take the border from the selection; the "all" entry shows no picture.
        RVItemCarouselLegendsAdapter legends = (RVItemCarouselLegendsAdapter) carousel.getAdapter();
        RVItemCarouselLegendsAdapter.ViewHolder tapped = (RVItemCarouselLegendsAdapter.ViewHolder) carousel.findViewHolderForAdapterPosition(1);
        RVItemCarouselLegendsAdapter.ViewHolder all = (RVItemCarouselLegendsAdapter.ViewHolder) carousel.findViewHolderForAdapterPosition(0);
        ImageView tappedImage = tapped.itemView.findViewById(R.id.imgLegend);
        ImageView allImage = all.itemView.findViewById(R.id.imgLegend);
        assertTrue(AppRun.waitWithClock(() -> tappedImage.getDrawable() != null, 5_000));
        // Swapping items across holders checks what binding sets. Position 0 ("All", not selected)
        // in the tapped holder gets the unselected background and no picture. Position 1, the
        // selected legend, in the other holder gets the selected border. Position 2 binds
        // unselected again.
        legends.bindViewHolder(tapped, 0);
        legends.bindViewHolder(all, 1);
        assertEquals(R.drawable.unselect_platform, shadowOf(tappedImage.getBackground()).getCreatedFromResId());
        assertNull(tappedImage.getDrawable());
        assertEquals(R.drawable.border_circular_selected, shadowOf(allImage.getBackground()).getCreatedFromResId());
        legends.bindViewHolder(tapped, 2);
        assertEquals(R.drawable.unselect_platform, shadowOf(tappedImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachReadReportsOnceWhenCancelledOrAnsweredAfterItsTimeout() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        List<String> heard = new CopyOnWriteArrayList<>();
        // Pointing the database at a file that does not exist makes all nine reads fail. Each must
        // report exactly once: false, or an empty list for the list-only callbacks.
        System.setProperty("stubs.database", "/nonexistent/database.json");
        try {
            LegendsModel.getCatalogLegends((success, list) -> heard.add("legends cancelled " + success));
            WeaponsCategoryModel.getWeaponsCategories(main, (success, list) -> heard.add("categories cancelled " + success));
            WeaponsModel.getWeaponsByCategy(main, "smg", (success, list) -> heard.add("weapons cancelled " + success));
            StoreModel.getStore("featured", (success, list) -> heard.add("store cancelled " + success));
            NewsModel.getNews(main, list -> heard.add("news cancelled " + list.size()));
            ItemTop.GetTopUsers(main, "all", "all", "damage", (success, list) -> heard.add("tops cancelled " + success));
            CatalogStatsModel.getStatsCatalog(main, (success, list) -> heard.add("catalog cancelled " + success));
            SoundsModel.GetSounds(main, list -> heard.add("sounds cancelled " + list.size()), "wraith");
            MusicListModel.GetMusicList(main, list -> heard.add("music cancelled " + list.size()));
            AppRun.idle(100);
        } finally {
            System.clearProperty("stubs.database");
        }
        // The internet error text must appear after the failed reads and then disappear within
        // five seconds.
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.error_internet)));
        assertTrue(AppRun.waitWithClock(() -> findText(main.getWindow().getDecorView(), main.getString(R.string.error_internet)) == null, 5_000));

        // Answers held on the main looper until their timeout has passed.
        LegendsModel.getCatalogLegends((success, list) -> heard.add("legends late " + success));
        WeaponsModel.getWeaponsByCategy(main, "smg", (success, list) -> heard.add("weapons late " + success));
        ItemTop.GetTopUsers(main, "all", "all", "damage", (success, list) -> heard.add("tops late " + success));
        SearchProfileModel.getProfile(main, "SampleAlpha", "pc", (success, profile) -> heard.add("profile late " + success));
        // Thread.sleep lets real time pass beyond the reads' timeout without running the looper;
        // the idle that follows then delivers the held answers.
        Thread.sleep(30_500);
        AppRun.idle(200);
        List<String> expected = Arrays.asList("legends cancelled false", "categories cancelled false",
                "weapons cancelled false", "store cancelled false", "news cancelled 0", "tops cancelled false",
                "catalog cancelled false", "sounds cancelled 0", "music cancelled 0",
                "legends late false", "weapons late false", "tops late false", "profile late false");
        // Callback order is not fixed, so both lists are sorted before comparing. A second report
        // from any read would add an entry and fail the equality.
        List<String> reports = new ArrayList<>(heard);
        Collections.sort(reports);
        expected.sort(null);
        assertEquals(expected, reports);
    }

    @Test
    public void statsCatalogLoadsAtStartAndWithoutDataAsksToCheckInternet() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        String checkInternet = main.getString(R.string.please_check_internet);
        // The launch loads 7 catalog entries. Entry 2 is "kills", with English, Spanish and French
        // names, and no check-internet message is shown.
        assertEquals(7, main.getCatalogStatsModelList().size());
        CatalogStatsModel kills = main.getCatalogStatsModelList().get(2);
        assertEquals(Arrays.asList("kills", "Kills", "Bajas", "Éliminations"),
                Arrays.asList(kills.getKey(), kills.getEn(), kills.getEs(), kills.getFr()));
        assertNull(findText(main.getWindow().getDecorView(), checkInternet));

        // A second launch over the empty-database resource must load an empty catalog and show the
        // check-internet message.
        System.setProperty("stubs.database", getClass().getResource("/empty-database.json").getPath());
        try {
            MainActivity empty = AppRun.launch();
            assertTrue(empty.getCatalogStatsModelList().isEmpty());
            assertNotNull(findText(empty.getWindow().getDecorView(), checkInternet));
        } finally {
            System.clearProperty("stubs.database");
        }
    }

    /**
     * Returns the first attached fragment of the given type. If none is attached it fails with an
     * AssertionError naming the type, rather than failing later on a null.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * findViewHolderForAdapterPosition is null for rows that are not laid out, so callers must
     * scroll or wait before reading a position.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads txtTag for every adapter position, so every item needs a bound holder, or text()
     * throws.
     */
    private static List<String> tags(RecyclerView list) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            tags.add(text(list, i, R.id.txtTag));
        }
        return tags;
    }

    /**
     * Keys come from the adapter's list, not from views, so rows that are not laid out are
     * included.
     */
    private static List<Integer> newsKeys(RecyclerView news) {
        List<Integer> keys = new ArrayList<>();
        for (NewsModel item : ((RVNewsAdapter) news.getAdapter()).getNewsList()) {
            keys.add(item.getKey());
        }
        return keys;
    }

    /**
     * Both ends are inclusive: range(1, 10) gives the ten keys 1 through 10, matching the news
     * keys.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> keys = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            keys.add(i);
        }
        return keys;
    }

    /**
     * Depth-first search returning the first TextView whose text has the same characters.
     * contentEquals compares any CharSequence, so styled text also matches. Returns null when no
     * view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
