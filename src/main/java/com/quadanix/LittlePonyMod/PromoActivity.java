/*
 * Shows a pony's image and title from the launching intent, together with a button that opens
 * another app by package name, a skip button that goes on to MainActivity, and a button that opens
 * the consent form. Ads and consent work as on the loading screen: onResume loads an interstitial,
 * either outcome then loads the banner, and requests become non-personalized when the opt-out flag
 * in shared preferences is set. Skipping sets openNextOnClose and shows a held interstitial first.
 * MainActivity then starts from the ad's dismissal or failure callback, or at once when no ad is
 * held. finish clears the flag, so closing the ad ends the activity instead.
 */
package com.quadanix.LittlePonyMod;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class PromoActivity extends AppCompatActivity {

    private boolean personalizedAds;
    private ConsentForm consentForm;
    /**
     * Same key and preferences file as LoadingActivity2, so the stored opt-out is shared; the
     * value is true when personalized ads were not chosen.
     */
    private static final String CONSENT_PREF_KEY = "Kjzbo1jrv3s";
    public static final String PREFS_NAME = "Xihjfuhpou2";

    /**
     * Writes the opposite of its argument, so choosing personalized (true) stores false. commit is
     * synchronous. personalizedAds in this activity stays as it was until the next onCreate.
     */
    private void saveConsent(boolean personalizedAds) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(CONSENT_PREF_KEY, !personalizedAds).commit();
    }

    /**
     * show is called from the loaded callback because the form must finish loading first; a
     * malformed URL string leaves privacyUrl null.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.xwdkpdx1n73dx));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED counts as an opt-out.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        }
                        else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }


    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Without personalization, the request carries npa=1 through the AdMob adapter's extras. Only
     * a successful load makes the banner visible.
     */
    private void loadBannerAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
        }

        bannerAd.loadAd(request);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Hides the banner first. With an interstitial held, the next screen waits for its dismissal
     * or show-failure callback; with none, openNextScreen runs immediately.
     */
    private void showAdThenContinue() {
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is held, so after a shown ad (its reference is cleared) a new
        // one is fetched on return.
        if (interstitialAd == null)
            loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        AdRequest interstitialRequest;
        if (personalizedAds) {
            interstitialRequest = new AdRequest.Builder().build();
        } else {
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
            interstitialRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
        }
        // Uses a different ad unit string resource from the loading screen; both callbacks then
        // load the banner.
        InterstitialAd.load(this, getString(R.string.rouhhi8i), interstitialRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nulling the reference on show means a later finish or skip does not show
                        // the same ad again.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
        });
    }


    /**
     * Set by the skip button and cleared by finish; openNextScreen reads it to choose between
     * MainActivity and closing.
     */
    private boolean openNextOnClose;

    @Override
    public void finish() {
        openNextOnClose = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void openNextScreen() {

        // With the flag set, MainActivity starts and this activity stays open beneath it;
        // otherwise finish runs, which first shows any ad still held.
        if (openNextOnClose) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ghtntuv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for all items; exceptions from the consent form or from viewing the URL
        // when no app can handle it are swallowed.
        int id = item.getItemId();

        if (id == R.id.Fi8lhncdkc) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        }

        if (id == R.id.i4ya5xr7a) {
            Uri uri = Uri.parse(getString(R.string.xwdkpdx1n73dx));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }

        return true;
    }

    String fileName;
    String title;
	String ponyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prwyezbakuypulrs);

        bannerAd = findViewById(R.id.bannerAdView);

        fileName = getIntent().getStringExtra("ffebajmcpgl1iw");
        title = getIntent().getStringExtra("Vwxrlztpackl4o");
		ponyId = getIntent().getStringExtra("H98fifsw4as5h");

        // For example, ponyId "7" gives "kg6wedt7two"; getIdentifier returns 0 when no drawable
        // has that name.
        String drawableName = "kg6wedt" + ponyId + "two";
        ImageView ponyImageView = findViewById(R.id.z0pqq05gr);
        ponyImageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));

        TextView ponyNameTextView = findViewById(R.id.Yuum3x4eb);
        ponyNameTextView.setText(title);

        Button findAppButton = findViewById(R.id.dzkfitwu);
        Button findAppSkipButton = findViewById(R.id.zbrei4vgwas0su5of);
        Button getConsentButton = findViewById(R.id.ixhkvxqu9ee6dzz);

        findAppSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the ad so that its callback starts MainActivity
                // rather than closing.
                openNextOnClose = true;
                showAdThenContinue();
            }
        });

        findAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry, which leads to the dialog below.
                    Intent promoIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.oavo27ajjfczgd));
                    if (promoIntent != null) {
                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // one.
                        promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(promoIntent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PromoActivity.this);
                        builder.setTitle(getString(R.string.Eu9ttv8keb8fkqyvw))
                                .setMessage(getString(R.string.j77bvpwhfeslstwr))
                                .setPositiveButton(getString(R.string.Kbuxjhju2vkdqg), new DialogInterface.OnClickListener() {
                                    // The dialog's only button just dismisses it.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {

                }
            }
        });

        getConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
            }
        });

        // Defaults to false when nothing is stored, so ads stay personalized until the user opts
        // out.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean optout = prefs.getBoolean(CONSENT_PREF_KEY, false);

        if (optout) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

    }
}
