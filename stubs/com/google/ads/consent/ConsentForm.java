// Stand-in for the ad consent SDK: the form is a plain dialog naming the privacy policy, with one
// button for each option offered. A button stores that status and reports the form closed with it.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedAdsOption;
    private final boolean nonPersonalizedAdsOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
    }

    public void load() {
        // Reports the form loaded on the next main-looper pass without fetching anything, unlike
        // the real SDK, which first loads the form's web page and can report onConsentFormError.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormLoaded());
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setMessage("Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedAdsOption) {
            dialog.setPositiveButton("Personalized ads",
                    (d, which) -> close(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedAdsOption) {
            dialog.setNegativeButton("Non-personalized ads",
                    (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // Always reports userPrefersAdFree as false in this stub; the real form passes the user's
        // ad-free choice when it offers one.
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
