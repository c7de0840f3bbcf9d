package com.jalviza.truthguide.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.jalviza.truthguide.AppConstants;
import com.jalviza.truthguide.ConsentManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads banner, native banner and interstitial ads, each with the request that ConsentManager
 * builds from the user's consent choice.
 */
public class AdHelper {

    /**
     * One interstitial is shared by all screens; each loadInterstitial call replaces it.
     */
    private static InterstitialAd interstitialAd;

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadAdView(activity, layout, AdSize.BANNER);
    }

    public static void loadNativeBanner(Activity activity, LinearLayout layout) {
        loadAdView(activity, layout, AdSize.MEDIUM_RECTANGLE);
    }

    private static void loadAdView(Activity activity, LinearLayout layout, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstants.adUnitIdPrimary);
        // Added before loading. Every call adds another AdView, and earlier ones stay in the
        // layout.
        layout.addView(adView);
        // The request carries the current consent choice, so a later change needs a new load.
        adView.loadAd(ConsentManager.buildAdRequest(activity));
    }

    public static void loadInterstitial(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppConstants.adUnitIdSecondary);
        interstitialAd.loadAd(ConsentManager.buildAdRequest(activity));
    }

    /**
     * Shows the loaded interstitial, if there is one; with loadNext the next one is loaded after it.
     */
    public static void showInterstitial(Activity activity, boolean loadNext) {
        // With nothing loaded, nothing is shown and no new load starts, even with loadNext.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            if (loadNext) {
                // Replaces the ad just shown. The next show only works once this load has
                // finished.
                loadInterstitial(activity);
            }
        }
    }
}
