/*
 * Robolectric tests of the screens reached from the home activity: the side menu swapping
 * fragments behind a screenshot overlay, the articles list, the reader with its WebView and menu,
 * and the images page with preview and sharing. Menu and list clicks run through frames, which
 * draws and advances the main looper so that fragment changes and animations can finish.
 * AppStart.next supplies the intent each click fired, and AppStart.start turns that intent into
 * the activity it names.
 */
package com.jalviza.truthguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Runs the main thread for a while, drawing the screen: the host draws no frames by itself. */
    private static MainActivity frames(MainActivity main) {
        // Twenty passes of 50 ms advance the looper by one second in all. Each pass draws the
        // decor view on a Canvas with no bitmap, so draw callbacks run before time moves on.
        for (int i = 0; i < 20; i++) {
            main.getWindow().getDecorView().draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return main;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void sideMenuShowsShownScreenshotWhilePickedScreenComesIn() throws Exception {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.menu_articles).performClick();
        ArticlesFragment articles = (ArticlesFragment) frames(main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // This clicks every ImageButton in the toolbar; the navigation toggle is one of them, and
        // the drawer is expected to be open afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(((DrawerLayout) frames(main).findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Opening the drawer is expected to leave a screenshot of the shown fragment, read back
        // through its ScreenShotable side.
        assertNotNull(articles.getBitmap());
        main.findViewById(R.id.menu_images).performClick();
        // This is checked right after the click and before frames: the overlay already shows the
        // very same Bitmap object while the images fragment is still coming in.
        assertSame(articles.getBitmap(), ((BitmapDrawable) ((ImageView) main.findViewById(R.id.content_overlay)).getDrawable()).getBitmap());
        // One second of frames later, the images fragment has replaced the articles one in
        // content_frame.
        assertTrue(frames(main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ImagesFragment);
        main.findViewById(R.id.menu_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), AppStart.next(main).getComponent().getClassName());
    }

    @Test
    public void articlesListEveryArticleAndTapOpensIt() throws Exception {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.menu_articles).performClick();
        RecyclerView list = frames(main).findViewById(R.id.articlesRecyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // Child 1 is the second article, and its title and HTML detail are expected as the title
        // and detail extras.
        list.getChildAt(1).performClick();
        Intent intent = AppStart.next(main);
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Finding your way", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("detail").startsWith("<h2>Finding your way</h2>"));
    }

    @Test
    public void readerShowsTappedBannerAndHandlesItsMenu() throws Exception {
        MainActivity main = AppStart.launch();
        ((RecyclerView) main.findViewById(R.id.startSnapRecyclerView)).getChildAt(1).performClick();
        // The reader is started from the intent that the tap on the second banner produced.
        ViewActivity reader = AppStart.start(AppStart.next(main));
        assertEquals("Reading tips", text(reader.getWindow().getDecorView(), R.id.toolbar_title));
        WebView webView = reader.findViewById(R.id.webView1);
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h2>Reading tips</h2>"));
        // A link the page follows is expected to load in this same WebView.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://legal.example/notice");
        assertEquals("https://legal.example/notice", web.getLastLoadedUrl());

        // Refresh is expected to report itself handled, show a dialog and leave the article's HTML
        // loaded.
        assertTrue(reader.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h2>Reading tips</h2>"));
        // An id the menu does not handle is expected to give an error toast and keep the reader
        // open.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.title));
        assertEquals("Sorry some Error block app", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isFinishing());
        // android.R.id.home is the Up button, and selecting it is expected to finish the reader.
        assertTrue(reader.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void imagesPageBannersOpenPreviewAndShareThroughFileProvider() throws Exception {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.menu_images).performClick();
        View page = ((RecyclerView) frames(main).findViewById(R.id.list)).getChildAt(0);
        assertEquals("Welcome", text(page, R.id.title));
        // Page 0 is the first banner, so the preview is expected to show "Welcome" with its image.
        page.findViewById(R.id.image).performClick();
        PreviewActivity preview = AppStart.start(AppStart.next(main));
        assertEquals("Welcome", text(preview.getWindow().getDecorView(), R.id.title));
        assertNotNull(((ImageView) preview.findViewById(R.id.image)).getDrawable());

        page.findViewById(R.id.share).performClick();
        // The share tap is expected to fire a chooser, which carries the ACTION_SEND intent under
        // EXTRA_INTENT.
        Intent send = AppStart.next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The image goes out as a content Uri under the app's FileProvider authority, backed by a
        // non-empty copy named img0.png in the cache directory for page 0.
        assertEquals("com.jalviza.truthguide.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(new File(main.getCacheDir(), "img0.png").length() > 0);
        // The static share progress view is expected to be hidden again once the share has been
        // fired.
        assertEquals(View.GONE, ImagesFragment.shareProgress.getVisibility());
    }
}
