/*
 * Shows six item cards with a banner ad and an interstitial ad, lets the user set ad consent from
 * the menu, and opens ConsentLauncherActivity for the chosen card. onCreate reads the stored
 * opt-out flag into personalizedAds, and every ad request built afterwards adds the "npa" extra
 * when that flag is false. Each onResume with no interstitial held hides the cards behind a
 * loading view, initializes MobileAds and loads an interstitial. Whether that load succeeds or
 * fails, the cards are revealed and the banner is loaded. A tap stores the card's file name, title
 * and id in shared fields, then either shows the interstitial, whose dismissal or show failure
 * opens the detail screen, or opens that screen directly.
 */
package com.quadanix.LittlePonyMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Key of the opt-out boolean in the prefsName file; true means the user chose non-personalized
     * ads.
     */
    private static final String consentPrefKey = "Kjzbo1jrv3s";

    /**
     * Visible outside this class; here it names the file that holds the consent flag.
     */
    public static final String prefsName = "Xihjfuhpou2";

    private AdView bannerAd;
    /**
     * Held from a successful load until the ad is shown or fails to show, and null otherwise;
     * onResume treats null as the signal to load a new one.
     */
    private InterstitialAd interstitialAd;
    /**
     * True unless the stored opt-out flag was set when onCreate ran; it chooses between a plain ad
     * request and an "npa" request.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    /**
     * Set by the last card tap and read by openDetailActivity, which may run later from an ad
     * callback.
     */
    String ponyId;
    String fileName;
    String title;

    // The stored preference is the opt-out flag, so the value is inverted before saving
    private void savePersonalizedAdsPref(boolean personalizedAds) {
        // The parameter shadows the field, so only the stored value changes; the field is
        // refreshed from preferences the next time onCreate runs.
        if (personalizedAds)
            personalizedAds = false;
        else
            personalizedAds = true;
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // commit writes synchronously. Example: PERSONALIZED consent calls this with true, false
        // is stored, and onCreate then sets personalizedAds to true.
        prefs.edit().putBoolean(consentPrefKey, personalizedAds).commit();
    }

    private void showConsentForm() {
        // Stays null if the string resource is not a valid URL, because the exception is ignored.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(getString(R.string.xwdkpdx1n73dx));
        } catch (MalformedURLException e) {
        }

        // The built form is kept in the field because the loaded callback refers to it to show the
        // form.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form appears only after load() has fetched it; load errors are
                        // silently dropped.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including unknown, is saved as an
                        // opt-out.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                            savePersonalizedAdsPref(true);
                        else
                            savePersonalizedAdsPref(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Nothing shows until this load completes and fires onConsentFormLoaded.
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            // AdMob reads npa=1 as a request for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The listener is attached after loadAd; a successful load makes the banner visible again
        // after showInterstitialAd has hidden it.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitialAd() {
        // The banner stays hidden from this tap until a later banner load succeeds.
        bannerAd.setVisibility(View.GONE);
        // Null means no ad has loaded, the last load failed, or the held ad has already been
        // shown or failed to show. In every case the tap goes straight to the detail screen.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        }
        else {
            openDetailActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null on first start and after any ad that was shown, failed to show or failed to load,
        // so a fresh interstitial is fetched each time the screen resumes without one.
        if (interstitialAd == null) {
            // The cards stay hidden until a load callback fires, so they cannot be tapped while
            // the interstitial is loading.
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // MobileAds is initialized on every such resume, and loading starts only in its
            // completion callback.
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // The ad unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.fmowgug2c8ue6v3nn), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Stored so showInterstitialAd can find it; the content is revealed only
                        // here or on a load failure.
                        interstitialAd = ad;
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // An interstitial can be shown once, so the reference is dropped
                                // as soon as it appears, and the next onResume loads a new one.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Closing the ad leads to the detail screen with the fields set by
                                // the tap.
                                openDetailActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                                openDetailActivity();
                            }
                        });
                        // The banner is loaded only after the interstitial attempt ends, on either
                        // path.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaving the reference null makes taps skip straight to the detail
                        // screen, and the next onResume retries the load.
                        interstitialAd = null;
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        loadBannerAd();
                    }
                });
    }

    private void openDetailActivity() {
        // The three extras carry the tapped card's file name, title and id under fixed keys that
        // the receiving activity must match.
        Intent intent = new Intent(this, ConsentLauncherActivity.class);
        intent.putExtra("ffebajmcpgl1iw", fileName);
        intent.putExtra("Vwxrlztpackl4o", title);
        // ponyId holds a string from "1" to "6", one for each item card.
        intent.putExtra("H98fifsw4as5h", ponyId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ghtntuv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, returns true, which marks the selection as handled.
        switch (item.getItemId())
        {
            case R.id.Fi8lhncdkc:
                // Exceptions from building or loading the consent form are ignored, so a failing
                // menu tap does nothing.
                try {
                    showConsentForm();
                }
                catch (Exception e){
                }
                return true;
            case R.id.i4ya5xr7a:
                // Uses the same resource as the consent form's privacy URL and opens it in
                // whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse(getString(R.string.xwdkpdx1n73dx));
                // If no app can handle the link, the exception is swallowed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                catch (Exception e) {
                }
                return true;
            default:
                return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.Theme_Kolc71fk4m0hhol);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // A missing key reads as false, so personalized ads are the default until the consent form
        // records a choice.
        boolean optout = prefs.getBoolean(consentPrefKey, false);
        if (optout)
            personalizedAds = false;
        else
            personalizedAds = true;

        bannerAd = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Zqgrh1fqd8hqx);
        loadingLayout = findViewById(R.id.wljt0tr54e34hn);

        // Each of the six cards has a card view and a button with identical handlers; both write
        // the same three fields and then go through showInterstitialAd.
        ConstraintLayout item1 = findViewById(R.id.enozhug1);
        Button item1Button = findViewById(R.id.Zgzmuai);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.jlqzfb4);
                title = getString(R.string.ai4gsdaclycezf);
                ponyId = "1";
                showInterstitialAd();
            }
        });
        item1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.jlqzfb4);
                title = getString(R.string.ai4gsdaclycezf);
                ponyId = "1";
                showInterstitialAd();
            }
        });

        // Card 2 follows the card 1 pattern with its own string resources and id "2".
        ConstraintLayout item2 = findViewById(R.id.enozhug2);
        Button item2Button = findViewById(R.id.oibvca5);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Tpsbohim1i6);
                title = getString(R.string.t8aj5vzie6y);
                ponyId = "2";
                showInterstitialAd();
            }
        });
        item2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Tpsbohim1i6);
                title = getString(R.string.t8aj5vzie6y);
                ponyId = "2";
                showInterstitialAd();
            }
        });

        // Card 3 uses id "3"; the ad flow from here on is shared by all cards.
        ConstraintLayout item3 = findViewById(R.id.enozhug3);
        Button item3Button = findViewById(R.id.Bbommcz3i5a);
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Fiweweus2t6z);
                title = getString(R.string.th4gsvhkuk17kj);
                ponyId = "3";
                showInterstitialAd();
            }
        });
        item3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Fiweweus2t6z);
                title = getString(R.string.th4gsvhkuk17kj);
                ponyId = "3";
                showInterstitialAd();
            }
        });

        ConstraintLayout item4 = findViewById(R.id.enozhug4);
        Button item4Button = findViewById(R.id.Uz7rw93);
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Gp51ubbh);
                title = getString(R.string.jtwp6rqaa);
                ponyId = "4";
                showInterstitialAd();
            }
        });
        item4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Gp51ubbh);
                title = getString(R.string.jtwp6rqaa);
                ponyId = "4";
                showInterstitialAd();
            }
        });

        ConstraintLayout item5 = findViewById(R.id.enozhug5);
        Button item5Button = findViewById(R.id.Vdukob5ocvna);
        item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Jrfm3cf);
                title = getString(R.string.tnoz9htzqzvvuntd);
                ponyId = "5";
                showInterstitialAd();
            }
        });
        item5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Jrfm3cf);
                title = getString(R.string.tnoz9htzqzvvuntd);
                ponyId = "5";
                showInterstitialAd();
            }
        });

        // The last card; its id "6" is the top of the range passed on by openDetailActivity.
        ConstraintLayout item6 = findViewById(R.id.enozhug6);
        Button item6Button = findViewById(R.id.ueea8jqyffgvcpaaw);
        item6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Exqpnqyw);
                title = getString(R.string.jbxwo7m548v);
                ponyId = "6";
                showInterstitialAd();
            }
        });
        item6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.Exqpnqyw);
                title = getString(R.string.jbxwo7m548v);
                ponyId = "6";
                showInterstitialAd();
            }
        });
    }
}
