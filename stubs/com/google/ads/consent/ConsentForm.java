// Stand-in for the Google consent SDK (not served by any reachable registry): a plain dialog that
// names the privacy policy URL, with one button per option added, and keeps the user's pick. Backing
// out of it closes it with the status unknown.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        if (builder.privacyUrl == null) {
            builder.listener.onConsentFormError("No privacy policy URL");
        } else {
            builder.listener.onConsentFormLoaded();
        }
    }

    /**
     * In this stub, show opens the dialog whether or not load succeeded, even with a null privacy
     * URL. The Google SDK instead reports an error to the listener when show is called on a form
     * that has not loaded.
     */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent")
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setOnCancelListener(dialogInterface -> builder.listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false));
        for (int i = 0; i < builder.options.size(); i++) {
            ConsentStatus option = builder.options.get(i);
            String label = option == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
            AlertDialog.OnClickListener pick = (dialogInterface, which) -> {
                ConsentInformation.getInstance(builder.context).setConsentStatus(option);
                builder.listener.onConsentFormClosed(option, false);
            };
            if (i == 0) {
                dialog.setPositiveButton(label, pick);
            } else {
                dialog.setNegativeButton(label, pick);
            }
        }
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private final List<ConsentStatus> options = new ArrayList<>();
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
