// Stand-in for the Google consent SDK (not served by any reachable registry; its server cannot be
// had): keeps the status in its own preferences and reads the location from the device locale.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static final String EEA_COUNTRIES = " AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IS IT LV LI LT LU MT NL NO PL PT RO SK SI ES SE ";
    private final Context context;
    private final SharedPreferences prefs;
    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /**
     * Each call gives a new object, so test devices and debug geography set earlier are lost; the
     * Google SDK returns one shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        if (debugGeography != DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
        }
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        // An empty country gives false here, while the SDK treats an unknown location as true.
        return !country.isEmpty() && EEA_COUNTRIES.contains(" " + country + " ");
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String publisherId : publisherIds) {
            if (publisherId == null || !publisherId.startsWith("pub-")) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + publisherId);
                return;
            }
        }
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("status", consentStatus.name()).apply();
    }
}
