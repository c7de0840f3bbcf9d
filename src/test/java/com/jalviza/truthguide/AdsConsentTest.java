/*
 * Runs the app under Robolectric and checks the ad consent flow end to end: where the form
 * appears, what is saved in the consent preferences, which ad request is built and how banners
 * reload. The de-rDE qualifier sets the device in Germany so the user counts as in the EEA, while
 * tests without it run outside. Each test starts through AppStart.launch, so the splash screen and
 * MainActivity go through their real start-up first.
 */
package com.jalviza.truthguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.jalviza.truthguide.ads.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    /**
     * Reads the text of the slot's last child; AdHelper adds a new ad view on each load, so this
     * is the most recently loaded ad.
     */
    private static String ad(ViewGroup slot) {
        return ((TextView) slot.getChildAt(slot.getChildCount() - 1)).getText().toString();
    }

    private static void pick(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the latest dialog is the consent form, by its message holding the privacy
        // policy URL, before clicking.
        assertTrue(shadowOf(form).getMessage().toString().contains(AppConstants.privacyPolicyUrl));
        form.getButton(button).performClick();
        // Idling the main looper runs what the click posted, such as the toast and the ad reloads,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences consent(Context context) {
        // The preferences file the consent code saves to, read here for its user_status and
        // ads_preference keys.
        return context.getSharedPreferences("com.consentsdk", Context.MODE_PRIVATE);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaUserWhoClosesTheFormGetsNonPersonalizedAdsAndPicksInSettings() throws Exception {
        MainActivity main = AppStart.launch();
        assertEquals("Ad", ad(HomeFragment.adContainer));
        // Cancelling the start-up form and then idling is the closing case, after which ads fall
        // back to non-personalized.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConsentManager.isPersonalized(main));
        // A non-personalized request carries npa set to "1" in its AdMob extras bundle.
        assertEquals("1", ConsentManager.buildAdRequest(main).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("Ad (non-personalized)", ad(HomeFragment.adContainer));

        main.findViewById(R.id.menu_settings).performClick();
        // The settings screen is started from the intent that the menu tap produced, not built
        // directly.
        SettingsActivity settings = AppStart.start(AppStart.next(main));
        assertEquals("Ad (non-personalized)", ad(SettingsActivity.adContainer));
        settings.findViewById(R.id.adPrivacy).performClick();
        pick(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ads are personalized", ShadowToast.getTextOfLatestToast());
        // After the positive pick both the settings banner and the home banner reload as
        // personalized.
        assertEquals("Ad", ad(SettingsActivity.adContainer));
        assertEquals("Ad", ad(HomeFragment.adContainer));
        assertTrue(consent(main).getBoolean("user_status", false));
    }

    @Test
    public void outsideEeaSavesPersonalizedAndSettingsShowsNoForm() throws Exception {
        MainActivity main = AppStart.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(consent(main).getBoolean("ads_preference", false));
        // The default of true makes this prove user_status was stored as false, not just absent.
        assertFalse(consent(main).getBoolean("user_status", true));
        SettingsActivity settings = AppStart.start(new android.content.Intent(main, SettingsActivity.class));
        settings.findViewById(R.id.adPrivacy).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void failedUpdateSavesTheEeaFlagAndNoAdPreference() throws Exception {
        MainActivity main = AppStart.launch();
        // Clearing the saved choice makes the load below start from nothing.
        consent(main).edit().clear().commit();
        // The publisher id "ca-app-pub-1" differs from the app's own and the status update fails;
        // the test expects the EEA flag saved and no ad preference.
        new ConsentManager.Builder(main).withPublisherId("ca-app-pub-1").withPrivacyUrl(AppConstants.privacyPolicyUrl).build()
                .loadConsentStatus(new ConsentManager.ConsentCallback() {
                    @Override
                    public void onConsentResult(boolean nPA) {
                    }
                });
        assertTrue(consent(main).getBoolean("user_status", false));
        assertFalse(consent(main).contains("ads_preference"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void formErrorReportsMinusOne() throws Exception {
        MainActivity main = AppStart.launch();
        // Starts at 0, so the assertion also fails if the callback never runs.
        int[] result = {0};
        // The form cannot be built with the privacy URL "no url", and it reports -1 as its result.
        new ConsentManager.Builder(main).withPublisherId(AppConstants.publisherId).withPrivacyUrl("no url").build()
                .showConsentForm(new ConsentManager.FormResultCallback() {
                    @Override
                    public void onFormResult(boolean personalizedConsent, int consentFormResult) {
                        result[0] = consentFormResult;
                    }
                });
        assertEquals(-1, result[0]);
    }

    @Test
    public void interstitialShowsOnceAndLoadsTheNextOnlyWhenAsked() throws Exception {
        MainActivity main = AppStart.launch();
        AdHelper.loadInterstitial(main);
        // Trace: load, then show(false) shows one ad; show(true) finds no loaded ad and shows
        // nothing, still 1; load, show(true) shows the second and loads a third; show(false) shows
        // that third, for 3 dialogs.
        AdHelper.showInterstitial(main, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AdHelper.showInterstitial(main, true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AdHelper.loadInterstitial(main);
        AdHelper.showInterstitial(main, true);
        AdHelper.showInterstitial(main, false);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
