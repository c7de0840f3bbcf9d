/*
 * Manages ad consent through the Google consent SDK and records the result for ad requests. The
 * flows loadConsentStatus and showFormIfInEea first ask the SDK for the publisher's consent
 * status, then either show the consent form or save a choice. checkNpaStatus only reports the
 * location flag, which is whether the request location is in the EEA or unknown. Choices are
 * stored as one boolean under ads_preference in the com.consentsdk preferences, and the static
 * buildAdRequest reads it, so any screen can build requests without an instance. Closing the form
 * also reloads the banners in the static ad containers of six screens.
 */
package com.jalviza.truthguide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.jalviza.truthguide.ads.AdHelper;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ConsentManager {

    private Context context;
    /**
     * Value stored for a non-personalized choice; isPersonalized reads it back as false.
     */
    private static boolean personalizedOffDefault = false;
    private SharedPreferences prefs;
    private static String adsPreferenceKey = "ads_preference";
    private static String userStatusKey = "user_status";
    private static String consentPrefsName = "com.consentsdk";
    /**
     * Value stored for a personalized choice, and also the fallback isPersonalized returns when
     * nothing has been saved yet.
     */
    private static boolean defaultPersonalized = true;
    private String logTag = "ID_LOG";
    private String debugDeviceId = "";
    private boolean debugMode = false;
    private String publisherId;
    private String privacyUrl;
    /**
     * Refers to this instance; the form listeners call checkNpaStatus through it.
     */
    public ConsentManager self;
    private ConsentForm consentForm;

    public ConsentManager(Context context, String publisherId, String privacyUrl) {
        this.context = context;
        // Both constructors open the same preferences file that the static helpers read.
        this.prefs = context.getSharedPreferences(consentPrefsName, Context.MODE_PRIVATE);
        this.publisherId = publisherId;
        this.privacyUrl = privacyUrl;
        this.self = this;
    }

    public ConsentManager(Context context, String publisherId, String privacyUrl, boolean debug) {
        this.context = context;
        this.prefs = getPreferences(context);
        this.publisherId = publisherId;
        this.privacyUrl = privacyUrl;
        this.debugMode = debug;
        this.self = this;
    }

    private void saveNonPersonalized() {
        prefs.edit().putBoolean(adsPreferenceKey, personalizedOffDefault).apply();
    }

    private void savePersonalized() {
        prefs.edit().putBoolean(adsPreferenceKey, defaultPersonalized).apply();
    }

    /**
     * Reads the stored choice on every call. A personalized choice gives a plain request;
     * otherwise the AdMob adapter gets the extras bundle from nonPersonalizedExtras.
     */
    public static AdRequest buildAdRequest(Context context) {
        AdRequest request;
        if (isPersonalized(context)) {
            request = new AdRequest.Builder().build();
        } else {
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras()).build();
        }
        return request;
    }

    private static Bundle nonPersonalizedExtras() {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Adds debug settings first when debugMode is on: the test device only if an id was given, and
     * the EEA debug geography, so the SDK answers as if the request came from the EEA.
     */
    private void requestConsentInfoUpdate(final ConsentUpdateListener listener) {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this.context);
        if (this.debugMode) {
            if (!this.debugDeviceId.isEmpty()) {
                consentInformation.addTestDevice(this.debugDeviceId);
            }
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        String[] publisherIds = {this.publisherId};
        // The result arrives through these SDK callbacks, which then drive the caller's
        // ConsentUpdateListener.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                listener.onUpdateFailed(consentInformation, errorDescription);
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (listener != null) {
                    listener.onUpdateSuccess(consentInformation, consentStatus);
                }

            }

        });
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(consentPrefsName, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalized(Context context) {
        return getPreferences(context).getBoolean(adsPreferenceKey, defaultPersonalized);
    }

    /**
     * For each target, removes any current ad view and loads a fresh banner. An exception for one
     * target, such as a null layout for a screen not yet created, is caught, and the loop moves on
     * to the next target.
     */
    public static void reloadAdViews(ArrayList<AdTarget> targets) {
        for (int i = 0; i < targets.size(); i++) {
            try {
                if (targets.get(i).getLayout().getChildCount() > 0) {
                    targets.get(i).getLayout().removeAllViews();
                }
                AdHelper.loadBanner(targets.get(i).getActivity(), targets.get(i).getLayout());
            } catch (Exception err) {
            }
        }
    }

    /**
     * Stores the location flag under user_status, separate from the ads choice.
     */
    private void saveUserStatus(boolean inEea) {
        prefs.edit().putBoolean(userStatusKey, inEea).apply();
    }

    /**
     * On failure, saves the location flag and passes it to the callback. On success, the branch
     * depends on the status, and the location flag is always saved after the switch. The callback
     * receives the location flag in each branch, or, after the form, the result of a fresh
     * checkNpaStatus.
     */
    public void loadConsentStatus(ConsentCallback callback) {
        this.requestConsentInfoUpdate(new ConsentUpdateListener() {

            @Override
            public void onUpdateFailed(ConsentInformation consentInformation, String errorDescription) {
                if (debugMode) Log.d(logTag, "Failed to update: " + errorDescription);
                saveUserStatus(consentInformation.isRequestLocationInEeaOrUnknown());
                callback.onConsentResult(consentInformation.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onUpdateSuccess(ConsentInformation consentInformation, ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case UNKNOWN:
                        if (debugMode) {
                            Log.d(logTag, "Unknown Consent");
                            Log.d(logTag, "User location within EEA: " + consentInformation.isRequestLocationInEeaOrUnknown());
                        }
                        boolean euUser = consentInformation.isRequestLocationInEeaOrUnknown();
                        // In the EEA the form decides the outcome and the break ends the case.
                        // Outside the EEA the break is skipped and control falls through into
                        // default.
                        if (euUser) {
                        showConsentForm(new FormResultCallback() {
                            @Override
                            public void onFormResult(boolean consented, int consentCode) {
                                callback.onConsentResult(consented);
                            }
                        });
                        break;
                        }
                    // Reached by PERSONALIZED, by UNKNOWN outside the EEA and by any other status,
                    // and all of them save a personalized choice. Example: status UNKNOWN with a
                    // location outside the EEA stores true and calls back with false.
                    default:
                        savePersonalized();
                        callback.onConsentResult(consentInformation.isRequestLocationInEeaOrUnknown());
                        break;
                    case NON_PERSONALIZED:
                        saveNonPersonalized();
                        callback.onConsentResult(consentInformation.isRequestLocationInEeaOrUnknown());
                        break;
                }


                saveUserStatus(consentInformation.isRequestLocationInEeaOrUnknown());
            }
        });
    }

    /**
     * Shows the form only when the location is in the EEA or unknown. Outside it, or on a failed
     * update, the callback is never called and only the location flag is saved.
     */
    public void showFormIfInEea(ConsentCallback callback) {
        this.requestConsentInfoUpdate(new ConsentUpdateListener() {

            @Override
            public void onUpdateFailed(ConsentInformation consentInformation, String errorDescription) {
                if (debugMode) Log.d(logTag, "Failed to update: " + errorDescription);
                saveUserStatus(consentInformation.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onUpdateSuccess(ConsentInformation consentInformation, ConsentStatus consentStatus) {
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    showConsentForm(new FormResultCallback() {
                        @Override
                        public void onFormResult(boolean consented, int consentCode) {
                            callback.onConsentResult(consented);
                        }
                    });
                }
                saveUserStatus(consentInformation.isRequestLocationInEeaOrUnknown());
            }
        });
    }

    public void checkNpaStatus(NpaCallback callback) {
        this.requestConsentInfoUpdate(new ConsentUpdateListener() {

            @Override
            public void onUpdateFailed(ConsentInformation consentInformation, String errorDescription) {
                // A failed update reports false, the same as a location outside the EEA.
                callback.onResult(false);
            }

            @Override
            public void onUpdateSuccess(ConsentInformation consentInformation, ConsentStatus consentStatus) {
                callback.onResult(consentInformation.isRequestLocationInEeaOrUnknown());
            }
        });
    }

    /**
     * A MalformedURLException from the privacy URL is swallowed, and url then stays null when the
     * form builder receives it.
     */
    public void showConsentForm(FormResultCallback callback) {
        URL url = null;
        try {
            url = new URL(privacyUrl);
        } catch(MalformedURLException e) { }
        ConsentForm.Builder formBuilder = new ConsentForm.Builder(this.context, url);
        formBuilder.withListener(new ConsentFormListener() {

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                if (debugMode) {
                    Log.d(logTag, "Consent Form Closed!");
                }
                // Result code passed to the caller: 1 after a personalized choice, 0 after a
                // non-personalized or unknown one; onConsentFormError passes -1.
                int consented = 0;
                // Only PERSONALIZED is saved as personalized, with result code 1; a form closed
                // without a choice (UNKNOWN) counts as non-personalized.
                switch (consentStatus) {
                    default:
                        savePersonalized();
                        consented = 1;
                        // Lists the six banner containers in use across the screens, each with the
                        // activity that hosts it; the three fragments use MainActivity.activity.
                        ArrayList<AdTarget> targets = new ArrayList<>();

                        targets.add(new AdTarget(MainActivity.activity, ArticlesFragment.adContainer));
                        targets.add(new AdTarget(MainActivity.activity, HomeFragment.adContainer));
                        targets.add(new AdTarget(MainActivity.activity, ImagesFragment.adContainer));
                        targets.add(new AdTarget(ViewActivity.activity, ViewActivity.adContainer));
                        targets.add(new AdTarget(PreviewActivity.activity, PreviewActivity.adContainer));
                        targets.add(new AdTarget(SettingsActivity.activity, SettingsActivity.adContainer));
                        reloadAdViews(targets);
                        if (callback != null) {
                            // consented is reassigned above, so it is copied to a local that the
                            // anonymous callback can capture.
                            int resultCode = consented;
                            // The form result is not reported directly: checkNpaStatus makes a
                            // fresh status request, and its location flag becomes the first
                            // argument of onFormResult.
                            self.checkNpaStatus(new NpaCallback() {
                                @Override
                                public void onResult(boolean inEea) {
                                    callback.onFormResult(inEea, resultCode);
                                }
                            });
                        }
                        break;
                    // Both statuses save non-personalized and report code 0, since consented keeps
                    // its initial value.
                    case UNKNOWN:
                    case NON_PERSONALIZED:
                        saveNonPersonalized();
                        ArrayList<AdTarget> targets1 = new ArrayList<>();

                        targets1.add(new AdTarget(MainActivity.activity, ArticlesFragment.adContainer));
                        targets1.add(new AdTarget(MainActivity.activity, HomeFragment.adContainer));
                        targets1.add(new AdTarget(MainActivity.activity, ImagesFragment.adContainer));
                        targets1.add(new AdTarget(ViewActivity.activity, ViewActivity.adContainer));
                        targets1.add(new AdTarget(PreviewActivity.activity, PreviewActivity.adContainer));
                        targets1.add(new AdTarget(SettingsActivity.activity, SettingsActivity.adContainer));
                        reloadAdViews(targets1);
                        if (callback != null) {
                            int resultCode = consented;
                            self.checkNpaStatus(new NpaCallback() {
                                @Override
                                public void onResult(boolean inEea) {
                                    callback.onFormResult(inEea, resultCode);
                                }
                            });
                        }
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                if (debugMode) {
                    Log.d(logTag, "Consent Form ERROR: " + errorDescription);
                }
                if (callback != null) {
                    // The error path also ends with a fresh location check and reports code -1.
                    self.checkNpaStatus(new NpaCallback() {
                        @Override
                        public void onResult(boolean inEea) {
                            callback.onFormResult(inEea, -1);
                        }
                    });
                }
            }

            @Override
            public void onConsentFormLoaded() {
                if (debugMode) {
                    Log.d(logTag, "Consent Form is loaded!");
                }
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
                if (debugMode) {
                    Log.d(logTag, "Consent Form is opened!");
                }
            }
        });
        formBuilder.withPersonalizedAdsOption();
        formBuilder.withNonPersonalizedAdsOption();
        // consentForm must be set before load, because onConsentFormLoaded shows the stored field;
        // calling showConsentForm again replaces it.
        this.consentForm = formBuilder.build();
        consentForm.load();
    }

    /**
     * Internal bridge between requestConsentInfoUpdate and the three flows; implementations
     * receive the SDK's ConsentInformation so they can read the location flag.
     */
    public static abstract class ConsentUpdateListener {
        public abstract void onUpdateFailed(ConsentInformation consentInformation, String str);

        public abstract void onUpdateSuccess(ConsentInformation consentInformation, ConsentStatus consentStatus);
    }

    /**
     * Callers receive the location flag, or false when the fresh check after the form fails.
     */
    public static abstract class ConsentCallback {
        public abstract void onConsentResult(boolean nPA);
    }

    /**
     * The first argument is the location flag from checkNpaStatus; the second is the result code
     * 1, 0 or -1 set in showConsentForm.
     */
    public static abstract class FormResultCallback {
        public abstract void onFormResult(boolean personalizedConsent, int consentFormResult);
    }

    /**
     * Receives the location flag, or false when the status update failed.
     */
    public abstract static class NpaCallback {
        public abstract void onResult(boolean personalizedConsent);
    }

    /**
     * Inner rather than static, so it is created from inside this class's listeners, which have an
     * enclosing instance.
     */
    public class AdTarget {
        Activity activity;
        LinearLayout layout;

        public AdTarget(Activity activity, LinearLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        public Activity getActivity() {
            return activity;
        }

        public LinearLayout getLayout() {
            return layout;
        }
    }

    /**
     * No method here sets debugMode or debugId, so build always uses the three-argument
     * constructor, and the instance runs without debug logging or test settings.
     */
    public static class Builder {

        private Context context;
        private String logTag = "ID_LOG";
        private String debugId = "";
        private String publisherId;
        private String privacyUrl;
        private boolean debugMode = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder withPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentManager build() {
            ConsentManager manager;
            if (this.debugMode) {
                manager = new ConsentManager(context, publisherId, privacyUrl, true);
                manager.logTag = this.logTag;
                manager.debugDeviceId = this.debugId;
            }  else  {
                manager = new ConsentManager(this.context, this.publisherId, this.privacyUrl);
            }
            return manager;
        }

    }

}
