// Stand-in for Google Mobile Ads (not served by any reachable registry; the ad service cannot be
// had): a loaded interstitial shows its placeholder once, in a dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * True right after loadAd; the SDK waits for an ad first.
     */
    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        AdView placeholder = new AdView(context);
        placeholder.setAdUnitId(adUnitId);
        placeholder.setAdSize(new AdSize(320, 480));
        placeholder.loadAd(request);
        request = null;
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
