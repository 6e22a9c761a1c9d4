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

import com.dallevio.apps.utilities.apexstats.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.apexstats.fragments.HomeFragment;
import com.dallevio.apps.utilities.apexstats.fragments.LeaderboardFragment;
import com.dallevio.apps.utilities.apexstats.fragments.WeaponsFragment;
import com.dallevio.apps.utilities.apexstats.model.CatalogStatsModel;
import com.dallevio.apps.utilities.apexstats.model.NewsModel;
import com.google.android.material.tabs.TabLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The pages that read the realtime database (its stand-in over stubs/data/database.json), run
 * from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabasePagesTest {

    @Test
    @Config(qualifiers = "fr")
    public void homeNewsPagesOnInAppLanguageAndTapOpensLink() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        RecyclerView news = page(main, HomeFragment.class).getView().findViewById(R.id.rvNews);
        assertTrue(AppRun.waitFor(() -> news.getAdapter() != null, 10_000));
        assertEquals(range(1, 10), newsKeys(news));
        assertEquals("ACTUALITÉ D'EXEMPLE N°1", text(news, 0, R.id.txtTitle));

        news.scrollToPosition(9);
        assertTrue(AppRun.waitFor(() -> news.getAdapter().getItemCount() > 10, 2_000));
        assertEquals(range(1, 20), newsKeys(news));

        news.scrollToPosition(19);
        AppRun.idle(200);
        news.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.relContentNew).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/news/20", open.getDataString());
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

        List<String> first = tags(list);
        assertEquals(10, first.size());
        assertEquals(Arrays.asList("SampleMike", "SampleCharlie"), first.subList(0, 2));
        assertEquals("01", text(list, 0, R.id.txtID));
        assertEquals("10", text(list, 9, R.id.txtID));
        assertEquals("4.8m", text(list, 0, R.id.txtDMG));
        assertEquals("8823", text(list, 0, R.id.txtHeadshots));

        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        List<String> two = tags(list);
        assertEquals(first, two.subList(0, 10));
        assertEquals(20, new HashSet<>(two).size());
        assertEquals("SampleQuebec", two.get(10));
        assertEquals("11", text(list, 10, R.id.txtID));

        board.onRefresh(SwipyRefreshLayoutDirection.TOP);
        AppRun.idle(200);
        assertEquals(first, tags(list));

        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        ((Spinner) board.getView().findViewById(R.id.spStats)).setSelection(1);
        AppRun.idle(200);
        List<String> kills = tags(list);
        assertEquals(10, kills.size());
        assertEquals(Arrays.asList("SampleAlpha", "SampleGolf"), kills.subList(0, 2));

        board.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.idle(200);
        board.getView().findViewById(R.id.imgPC).performClick();
        AppRun.idle(200);
        assertEquals(9, tags(list).size());
        assertEquals("SampleAlpha", tags(list).get(0));

        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linLegend).performClick();
        AppRun.idle(200);
        assertEquals(Arrays.asList("SampleAlpha", "SampleDelta"), tags(list));
        assertEquals("01", text(list, 0, R.id.txtID));
    }

    @Test
    public void statsCatalogLoadsAtStartAndWithoutDataAsksToCheckInternet() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        String checkInternet = main.getString(R.string.please_check_internet);
        assertEquals(7, main.getCatalogStatsModelList().size());
        CatalogStatsModel kills = main.getCatalogStatsModelList().get(2);
        assertEquals(Arrays.asList("kills", "Kills", "Bajas", "Éliminations"),
                Arrays.asList(kills.getKey(), kills.getEn(), kills.getEs(), kills.getFr()));
        assertNull(findText(main.getWindow().getDecorView(), checkInternet));

        System.setProperty("stubs.database", getClass().getResource("/empty-database.json").getPath());
        try {
            MainActivity empty = AppRun.launch();
            assertTrue(empty.getCatalogStatsModelList().isEmpty());
            assertNotNull(findText(empty.getWindow().getDecorView(), checkInternet));
        } finally {
            System.clearProperty("stubs.database");
        }
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static List<String> tags(RecyclerView list) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            tags.add(text(list, i, R.id.txtTag));
        }
        return tags;
    }

    private static List<Integer> newsKeys(RecyclerView news) {
        List<Integer> keys = new ArrayList<>();
        for (NewsModel item : ((RVNewsAdapter) news.getAdapter()).getNewsList()) {
            keys.add(item.getKey());
        }
        return keys;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> keys = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            keys.add(i);
        }
        return keys;
    }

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
