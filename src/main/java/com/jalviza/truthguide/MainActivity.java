/*
 * Hosts one content fragment at a time in a drawer layout and swaps it when a side-menu entry is
 * tapped. Opening the drawer makes the shown fragment take a screenshot, and the next swap puts
 * that bitmap into the overlay image so the old screen stays visible under the fade. shownFragment
 * must point at the fragment in content_frame, so each swap updates it right after the commit.
 * Consent loading starts once per onCreate, and its callback only logs the EEA flag.
 */
package com.jalviza.truthguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalviza.truthguide.model.ArticleItem;
import com.jalviza.truthguide.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Main screen: a side menu over the home, articles and images fragments. It asks for the user's ad
 * consent at start.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Filled by SplashActivity with the banners and the articles.
     */
    public static List<BannerItem> bannerItems = new ArrayList<>();
    public static List<ArticleItem> articleItems = new ArrayList<>();

    /**
     * Static so ConsentManager can reload the fragments' ads in this screen.
     */
    public static Activity activity;

    private DrawerLayout drawerLayout;
    private ImageView contentOverlay;
    /**
     * The fragment now in content_frame, typed by its screenshot interface; onDrawerOpened and
     * showScreen both read it, and onCreate sets it before the drawer can open.
     */
    private ScreenShotable shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        contentOverlay = findViewById(R.id.content_overlay);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The screenshot is taken when the drawer opens, so showScreen can read it with
                // getBitmap after a menu tap.
                shownFragment.takeScreenShot();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        HomeFragment homeFragment = HomeFragment.newInstance();
        // The home fragment is committed without the fade and becomes shownFragment, so the first
        // drawer opening has a fragment to screenshot.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
        shownFragment = homeFragment;

        // For a user in the EEA the consent test expects a form to appear here; closing it leaves
        // ads non-personalized.
        new ConsentManager.Builder(this)
                .withPublisherId(AppConstants.publisherId)
                .withPrivacyUrl(AppConstants.privacyPolicyUrl)
                .build()
                .loadConsentStatus(new ConsentManager.ConsentCallback() {
                    @Override
                    public void onConsentResult(boolean inEea) {
                        Log.d("MainActivity", "Consent loaded, user in EEA: " + inEea);
                    }
                });
    }

    /**
     * The side menu entries' android:onClick.
     */
    public void onMenuItem(View view) {
        // Closes for every entry, including settings, which opens another activity and leaves
        // shownFragment unchanged.
        drawerLayout.closeDrawers();
        switch (view.getId()) {
            case R.id.menu_home:
                showScreen(HomeFragment.newInstance());
                break;
            case R.id.menu_articles:
                showScreen(ArticlesFragment.newInstance());
                break;
            case R.id.menu_images:
                showScreen(ImagesFragment.newInstance());
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    /**
     * Puts the shown fragment's screenshot behind the content while the picked one fades in.
     */
    private void showScreen(Fragment fragment) {
        // The overlay is filled before the replace so the outgoing screen stays behind the
        // fading-in fragment.
        contentOverlay.setImageBitmap(shownFragment.getBitmap());
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content_frame, fragment)
                .commit();
        // Any fragment passed here must implement ScreenShotable, or this cast throws
        // ClassCastException.
        shownFragment = (ScreenShotable) fragment;
    }
}
