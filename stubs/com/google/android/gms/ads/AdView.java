// Stand-in for Google Mobile Ads (not served by any reachable registry; the ad service cannot be
// had): shows a plain placeholder of the ad's size that says which kind of ad was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF3E2723);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.width * density));
        setHeight((int) (adSize.height * density));
        setText(request.placeholderText());
    }
}
