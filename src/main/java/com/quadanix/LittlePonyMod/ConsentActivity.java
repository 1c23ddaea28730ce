/*
 * Settles the ad-personalization choice at startup and then hands off to MainActivity. onCreate
 * asks the consent SDK for the user's status. Users outside the EEA go on with personalized ads,
 * and EEA or unknown-location users who already chose go on with that choice. Those whose status
 * is unknown see the consent form first. Every callback path ends in openMainActivity, which saves
 * the choice to shared preferences and finishes this screen, so later screens read the choice from
 * preferences, not from the intent.
 */
package com.quadanix.LittlePonyMod;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Xihjfuhpou2";
    /**
     * The stored flag is inverted: true means non-personalized ads. LoadingActivity reads the same
     * file and key.
     */
    private static final String PREF_CONSENT_KEY = "Kjzbo1jrv3s";

    private ConsentForm consentForm;

    private void openMainActivity(boolean personalizedAds) {
        // commit writes synchronously, so the value is stored before MainActivity starts and reads
        // it. finish removes this screen from the back stack.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().
                putBoolean(PREF_CONSENT_KEY, !personalizedAds).commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void requestConsentInfo() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Eqw4bstrlv5wdtas)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation =
                        ConsentInformation.getInstance(getBaseContext());
                // Consent is asked for only in the EEA or an unknown location; anywhere else it
                // goes straight on with personalized ads.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            openMainActivity(true);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            openMainActivity(false);

                    }
                } else {
                    openMainActivity(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed status lookup falls back to non-personalized ads, so the app still
                // moves on.
                openMainActivity(false);

            }
        });

    }

    private void showConsentForm() {
        URL privacyUrl = null;
        // If the URL resource is malformed, privacyUrl stays null and is passed to the builder as
        // is.
        try {
            privacyUrl = new URL(getString(R.string.xwdkpdx1n73dx));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form loads asynchronously, so it is shown only from this callback;
                        // the field exists so the listener can reach the form it belongs to.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }


                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Any status other than PERSONALIZED leads to non-personalized ads.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            openMainActivity(true);
                        } else {
                            openMainActivity(false);
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        openMainActivity(false);

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upv0qoamzg);
        // Nothing navigates until one of the consent callbacks fires.
        requestConsentInfo();
    }
}
