/*
 * Shows a pony's image and title taken from the launching intent, then runs a simulated load in
 * which a background thread ticks a percentage up to 100 with random delays. After the load it
 * offers a continue button that leads to LoadingActivity. Ads run alongside: onResume loads an
 * interstitial, either load outcome then loads the banner, and both requests become
 * non-personalized when the stored opt-out flag is set. The openNextOnClose flag decides what
 * happens once the interstitial closes or cannot be shown: continue sets it so LoadingActivity
 * starts, while finish clears it so the activity closes. The options menu reaches the consent form
 * and a link, and the consent choice goes to shared preferences that onCreate reads.
 */
package com.quadanix.LittlePonyMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.Random;

public class LoadingActivity2 extends AppCompatActivity {

    Button startButton;
    Button continueButton;
    TextView percentText;
    TextView statusText;
    ProgressBar progressBar;
    /**
     * Set only in onCreate from the stored opt-out flag; decides whether banner and interstitial
     * requests carry the non-personalized extra.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    /**
     * Key of a boolean that is true when the user did not choose personalized ads; PromoActivity
     * uses the same key and preferences file, so a choice made on either screen applies to both.
     */
    private static final String CONSENT_PREF_KEY = "Kjzbo1jrv3s";
    public static final String PREFS_NAME = "Xihjfuhpou2";

    /**
     * Stores the inverse of the argument, so the preference holds an opt-out flag:
     * saveConsent(false) writes true, and onCreate then sets personalizedAds to false. commit
     * writes synchronously before returning. The running activity's personalizedAds field is not
     * touched, so the new choice takes effect at the next onCreate.
     */
    private void saveConsent(boolean personalizedAds) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(CONSENT_PREF_KEY, !personalizedAds).commit();
    }

    /**
     * Builds and loads the form; show is called only from the loaded callback because the form
     * can't be shown before loading ends. If the string resource is not a valid URL, the exception
     * is swallowed and the builder receives null.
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
                        // Any status other than PERSONALIZED, including non-personalized or
                        // unknown, is saved as an opt-out.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        }
                        else {
                            saveConsent(false);
                        }
                    }

                    // A load failure is ignored, so the form simply never appears.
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
     * When personalized ads are off, the request adds the npa=1 network extra for the AdMob
     * adapter, which asks for non-personalized ads. The listener makes the banner visible only
     * after a successful load.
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
     * Hides the banner so it does not remain on screen behind the interstitial. With a loaded
     * interstitial, moving on waits for its dismissed or failed-to-show callback; without one,
     * openNextScreen runs at once.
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
        // Loads only when no interstitial is held, so returning after an ad was shown (the
        // reference is cleared on show) fetches a new one, while one still waiting is kept.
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
        // Both the failure and the success path go on to load the banner, so the banner request
        // always follows the interstitial attempt.
        InterstitialAd.load(this, getString(R.string.ymsoznnb), interstitialRequest, new InterstitialAdLoadCallback() {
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
                        // Cleared so that finish, showAdThenContinue and onResume treat the ad as
                        // absent.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so it is shown at most once; the
                        // next finish call from openNextScreen then reaches super.finish instead
                        // of showing it again.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
        });
    }


    /**
     * True only after the continue button led to the ad; every finish call sets it to false.
     * openNextScreen reads it to choose between starting LoadingActivity and closing.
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

        // Passes on the three extras received in onCreate under the same keys. This activity is
        // not finished here, so it stays on the back stack.
        if (openNextOnClose) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("ffebajmcpgl1iw", fileName);
            intent.putExtra("Vwxrlztpackl4o", title);
            intent.putExtra("H98fifsw4as5h", ponyId);
            startActivity(intent);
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
        // Returns true for every item, handled or not. Exceptions from either action are
        // swallowed, so a failing consent form or a missing app to view the link leaves the screen
        // as it was.
        int id = item.getItemId();

        if (id == R.id.Fi8lhncdkc) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        }

        if (id == R.id.i4ya5xr7a) {
            // Opens the same string resource that showConsentForm passes as its URL.
            Uri uri = Uri.parse(getString(R.string.xwdkpdx1n73dx));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * Shared between the loading thread, which increments it, and the UI thread, which reads it in
     * posted runnables and resets it to 0.
     */
    int progress = 0;
    String fileName;
    String title;
	String ponyId;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there and can update views.
     */
    private final Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rafs24c);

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

        progressBar = findViewById(R.id.xhbmdizqyczk);
        percentText = findViewById(R.id.Tmjwnawcx3cj);
        statusText = findViewById(R.id.Adiqf4tjvp);

        continueButton = findViewById(R.id.pily2je4hten);
        continueButton.setVisibility(View.INVISIBLE);

        startButton = findViewById(R.id.Fkvpaujnxlmduhp);

        // Runs on a worker thread started by the start button. After a fixed 1631 ms pause it
        // takes 100 steps from 0, each sleeping 9 to 529 ms (nextInt(521) yields 0 to 520, plus
        // 9). A run therefore lasts about 2.5 to 54.5 seconds.
        final Runnable loadProcess = new Runnable() {
            public void run() {
                SystemClock.sleep(1631);
                while (progress < 100) {
                    Random random = new Random();
                    progress++;
                    SystemClock.sleep(random.nextInt(521) + 9);
                    // The runnable reads progress when it runs, not when it is posted, so the text
                    // can show a later value than this step's.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                // Posted after the loop, so it runs after every percentage update queued before
                // it; it forces 100%, resets progress for the next run and swaps the progress bar
                // for the continue button.
                uiHandler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.Bulcdkvgv));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the loading views and re-enables start, so another run can begin if the
                // user comes back to this screen.
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Must be set before showAdThenContinue so the post-ad step starts LoadingActivity
                // instead of closing.
                openNextOnClose = true;
                showAdThenContinue();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until continue is pressed, so only one loading thread is started
                // per run.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Jvooktm));
                new Thread(loadProcess).start();
            }
        });

        // A missing key defaults to false, so personalized ads are used until the form records
        // another choice.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean optout = prefs.getBoolean(CONSENT_PREF_KEY, false);

        if (optout) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

    }
}
