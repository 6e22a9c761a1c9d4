/*
 * Launches the app with AppRun's stubs and waits for the news and store lists to show their first
 * pictures. It then prints the title, tab count, news items and featured store entries, and draws
 * the window's decor view into target/main-screen.png. Native graphics mode and the fixed
 * w411dp-h891dp-xxhdpi qualifiers make the drawing produce real pixels at a phone-sized
 * resolution. It makes no assertions, so a slow load only shows up in what it prints and draws.
 */
package com.dallevio.apps.utilities.apexstats;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.apexstats.adapters.RVNewsAdapter;
import com.dallevio.apps.utilities.apexstats.adapters.RVStoreAdapter;
import com.dallevio.apps.utilities.apexstats.model.NewsModel;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, not a test: runs the app from its launcher intent with the stand-ins, prints
 * what the main screen shows and saves its picture as target/main-screen.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.stubs(AppRun.store());
        MainActivity main = AppRun.launch();
        RecyclerView news = main.findViewById(R.id.rvNews);
        RecyclerView store = main.findViewById(R.id.rvFeature);
        // The result of this wait is not checked, so after the timeout the run goes on with
        // whatever has loaded.
        AppRun.waitFor(() -> news.getAdapter() != null && store.getAdapter() != null, 10_000);
        AppRun.idle(500);
        // The first pictures from the media host, then their fade-in
        AppRun.waitWithClock(() -> picture(news, R.id.imgNew) && picture(store, R.id.imgStore), 10_000);
        // The condition is never true, so this only runs the clock for 500 ms to let the fade-in
        // finish.
        AppRun.waitWithClock(() -> false, 500);

        TabLayout tabs = main.findViewById(R.id.tabMenu);
        System.out.println("Title: " + main.getTxtTitle().getText());
        System.out.println("Tabs: " + tabs.getTabCount() + ", selected: " + tabs.getSelectedTabPosition());
        List<NewsModel> newsList = ((RVNewsAdapter) news.getAdapter()).getNewsList();
        System.out.println("News (" + newsList.size() + "):");
        for (NewsModel item : newsList) {
            System.out.println("  " + item.getKey() + ". " + item.getTitle() + " - " + item.getSubtitle());
        }
        List<String> storeList = ((RVStoreAdapter) store.getAdapter()).getList();
        System.out.println("Store, featured (" + storeList.size() + "):");
        for (String item : storeList) {
            System.out.println("  " + item);
        }

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /** Whether the list's first row shows its picture. */
    private static boolean picture(RecyclerView list, int imageId) {
        // False while the list has no rows or while the first row's image has no drawable yet.
        return list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(imageId)).getDrawable() != null;
    }
}
