// Stand-in for Google Mobile Ads (not served by any reachable registry; the ad service cannot be
// had): a request and its network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    /** The placeholder's text: "Ad", and "non-personalized" where the request carries npa=1. */
    String placeholderText() {
        for (Bundle extras : networkExtras.values()) {
            if ("1".equals(extras.getString("npa"))) {
                return "Ad (non-personalized)";
            }
        }
        return "Ad";
    }

    public static class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
