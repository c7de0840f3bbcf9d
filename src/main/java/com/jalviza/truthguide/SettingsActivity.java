/*
 * Shows a banner and, on a tap on adPrivacy, asks ConsentManager to show the consent form to a
 * user in the EEA, then toasts whether ads are now personalized.
 */
package com.jalviza.truthguide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviza.truthguide.ads.AdHelper;

/**
 * Settings: lets a user in the EEA change the ad consent choice, with a banner ad.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Static so ConsentManager can reload this screen's banner.
     */
    public static Activity activity;
    public static LinearLayout adContainer; //monetization

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));

        adContainer = findViewById(R.id.adContainer); //monetization
        AdHelper.loadBanner(this, adContainer); //monetization

        // One manager is built per screen creation and reused by every tap on adPrivacy.
        ConsentManager consentManager = new ConsentManager.Builder(this)
                .withPublisherId(AppConstants.publisherId)
                .withPrivacyUrl(AppConstants.privacyPolicyUrl)
                .build();
        findViewById(R.id.adPrivacy).setOnClickListener(view -> consentManager.showFormIfInEea(new ConsentManager.ConsentCallback() {
            @Override
            public void onConsentResult(boolean inEea) {
                // The toast reads the stored choice after the form, not the callback's inEea flag;
                // the consent test expects no form and no toast outside the EEA.
                Toast.makeText(SettingsActivity.this, ConsentManager.isPersonalized(SettingsActivity.this)
                        ? R.string.ads_personalized : R.string.ads_non_personalized, Toast.LENGTH_LONG).show();
            }
        }));
    }
}
