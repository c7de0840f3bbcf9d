/*
 * Robolectric tests of start-up and the home screen. They launch the splash screen, check which
 * activity it starts, and read the banner and article lists that MainActivity keeps in static
 * fields. They also cover a launch that finds a broken database, the home screen's laid-out views
 * and ad placeholder, and the banner carousel's snapping.
 */
package com.jalviza.truthguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchFillsMainListsFromBundledDatabaseAndStartsMainOnEachLaunch() throws Exception {
        // The first launch's result is dropped because it only runs start-up once. The checks
        // below therefore cover a second launch, which must still reach MainActivity and must
        // leave the lists at 3 and 5 entries rather than doubled.
        AppStart.next(AppStart.launchSplash());
        Activity splash = AppStart.launchSplash();
        assertEquals(MainActivity.class.getName(), AppStart.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The lists keep database order, so index 2 is the third banner; its detail is HTML that
        // opens with its own title as a heading.
        assertEquals(3, MainActivity.bannerItems.size());
        assertEquals("Sharing", MainActivity.bannerItems.get(2).getTitle());
        assertEquals("img2.png", MainActivity.bannerItems.get(2).getImage());
        assertTrue(MainActivity.bannerItems.get(2).getDetail().startsWith("<h2>Sharing</h2>"));
        assertEquals(5, MainActivity.articleItems.size());
        assertEquals("Practice", MainActivity.articleItems.get(3).getCategory());
        assertEquals("Daily practice", MainActivity.articleItems.get(3).getTitle());
    }

    @Test
    public void existingDatabaseIsNotReplacedAndItsErrorIsToasted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The empty database, created under the same name with a null cursor factory and then
        // closed, has no tables, so the launch's read of banners is expected to fail.
        File file = context.getDatabasePath("gd.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(file, null).close();
        Activity splash = AppStart.launchSplash();
        // A null here means the failed launch started no activity.
        assertNull(AppStart.next(splash));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such table: banners"));
    }

    @Test
    public void homeShowsBannersArticlesAndNativeAd() throws Exception {
        MainActivity main = AppStart.launch();
        RecyclerView banners = main.findViewById(R.id.startSnapRecyclerView);
        assertEquals(3, banners.getAdapter().getItemCount());
        assertEquals("Welcome", ((TextView) banners.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) banners.getChildAt(0).findViewById(R.id.image)).getDrawable());
        RecyclerView articles = main.findViewById(R.id.articlesRecyclerView);
        // All five articles are laid out as children at once, so index 4 is the fifth article.
        assertEquals(5, articles.getChildCount());
        assertEquals("Looking back", ((TextView) articles.getChildAt(4).findViewById(R.id.title)).getText().toString());
        assertEquals("Practice", ((TextView) articles.getChildAt(4).findViewById(R.id.category)).getText().toString());
        // The unit's first child is the stub AdView, which shows plain "Ad" only when no extras
        // bundle of its request carries npa=1.
        assertEquals("Ad", ((TextView) ((LinearLayout) main.findViewById(R.id.unitAd)).getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerCarouselSnapsAnItemStartToTheListStart() throws Exception {
        RecyclerView banners = AppStart.launch().findViewById(R.id.startSnapRecyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) banners.getLayoutManager();
        // Attaching a SnapHelper makes it the list's fling listener, and that is how the test gets
        // it back.
        SnapHelper snap = (SnapHelper) banners.getOnFlingListener();
        int item = OrientationHelper.createHorizontalHelper(layout).getDecoratedMeasurement(banners.getChildAt(0));
        banners.scrollBy(40, 0);
        // After 40 px the first item's start sits 40 px left of the list start, so the snap
        // distance is -40, a scroll back.
        assertEquals(-40, snap.calculateDistanceToFinalSnap(layout, snap.findSnapView(layout))[0]);
        banners.scrollBy(60, 0);
        // At 100 px in total the snap view is the second item, whose start lies item - 100 px from
        // the list start; with item = 300 that is 200.
        assertEquals(item - 100, snap.calculateDistanceToFinalSnap(layout, snap.findSnapView(layout))[0]);
        banners.scrollBy(3 * item, 0);
        // Scrolling three item widths further takes the three-item list to its end, and there the
        // test expects no snap view.
        assertNull(snap.findSnapView(layout));
    }
}
