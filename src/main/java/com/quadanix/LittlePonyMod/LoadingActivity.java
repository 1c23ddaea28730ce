/*
 * Shows a pony's picture and name, runs a timed progress display, and places ads before moving on
 * to PromoActivity or closing. onCreate reads the stored consent flag and the intent extras, may
 * show a one-time rating dialog, and wires two buttons. Start runs a background count to 100
 * percent, and continue shows a loaded interstitial and then opens PromoActivity. onResume loads
 * the interstitial, and the banner is requested only once that load succeeds or fails. The
 * openNextOnClose flag, set by continue and cleared by finish, tells the shared ad-dismiss path
 * whether to open the next screen or close.
 */
package com.quadanix.LittlePonyMod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * The rating flag lives in its own preferences file, while PREFS_NAME and PREF_CONSENT_KEY
     * match ConsentActivity so both screens read the same consent choice.
     */
    public static final String RATING_PREFS_NAME = "sihgvtn10of6l6";
    private static final String RATED_PREF_KEY = "xkwsosku";
    public static final String PREFS_NAME = "Xihjfuhpou2";
    private static final String PREF_CONSENT_KEY = "Kjzbo1jrv3s";
    /**
     * These three are copied from the incoming intent and passed unchanged to PromoActivity under
     * the same extra keys; ponyId also picks the drawable.
     */
    String ponyId;
    String title;
    String fileName;
    /**
     * True only from a continue click until the ad path ends; it decides whether openNextScreen
     * starts PromoActivity or finishes.
     */
    private boolean openNextOnClose;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    private AdView bannerAd;
    /**
     * Holds a loaded ad that has not been shown; it is null before loading, after a failed load
     * and from the moment an ad starts showing, and null makes the show paths move on at once.
     */
    private InterstitialAd interstitialAd;

    /**
     * Stores the inverse of the choice, as ConsentActivity does. personalizedAds is not updated
     * here, so a new choice affects ad requests only after onCreate reads it again.
     */
    private void saveConsentPref(boolean personalized) {
        Boolean pref = true;
        if (personalized) {
            pref = false;
        }
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PREF_CONSENT_KEY, pref).commit();
    }

    /**
     * Re-opens the consent form from the menu. Unlike ConsentActivity, closing it only saves the
     * choice and stays on this screen, and a form error leaves the stored choice unchanged.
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
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentPref(true);
                        } else {
                            saveConsentPref(false);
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

    private void loadBannerAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The AdMob extra "npa" set to "1" requests non-personalized ads; loadInterstitialAd
            // builds the same request.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only here, once an ad has loaded; a failed load
                // leaves its visibility as it was.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }



    private void showAdThenContinue() {
        // The banner is hidden whether or not an interstitial is available.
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
        // Loads only when nothing is held. Returning from PromoActivity after a shown ad, which
        // cleared the field, fetches a new one, while an unused ad is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {

        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // The ad unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.Pcg3muerx2p), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field as soon as the ad shows lets the later finish
                                // call reach super.finish instead of showing the same ad again. It
                                // also makes the next onResume load a fresh ad.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // openNextScreen either opens PromoActivity or, when leaving, calls
                                // finish() again, which now finishes for real.
                                openNextScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                openNextScreen();
                            }
                        });
                        // The banner is requested only after the interstitial load resolves, here
                        // on success and below on failure. So each interstitial load also reloads
                        // the banner.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });

    }

    @Override
    public void finish() {
        // Leaving must not open PromoActivity, so the flag is cleared before any ad is shown. The
        // ad's dismiss callback then comes back here through openNextScreen.
        openNextOnClose = false;
        bannerAd.setVisibility(View.GONE);
        // Example: leaving with an ad loaded shows it. Dismissing it leads back through
        // openNextScreen to this method with the field now null, and the activity closes. With no
        // ad loaded it closes immediately.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void openNextScreen() {
        // Set only by the continue button; PromoActivity is started on top and this activity is
        // not finished.
        if (openNextOnClose) {
            Intent intent = new Intent(this, PromoActivity.class);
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
        getMenuInflater().inflate(R.menu.ghtntuv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.Fi8lhncdkc:
                try {
                    // Any exception from building or loading the form is swallowed, and the screen
                    // stays as it is.
                    showConsentForm();
                } catch (Exception t) {

                }
                break;
            case R.id.i4ya5xr7a:
                // Opens the privacy URL in whatever app handles it; if none can, the exception is
                // ignored.
                Uri uri = Uri.parse(getString(R.string.xwdkpdx1n73dx));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception t) {

                }
                break;

        }

        // Returns true for every item, unknown ids included, so all menu selections are treated as
        // handled here.
        return true;
    }

    /**
     * Incremented by the worker thread and read by posted UI runnables; reset to 0 by the final
     * post and by the continue click.
     */
    private int progress = 0;

    /**
     * The field is created while the activity is built on the main thread, so the handler posts
     * its runnables to the UI thread.
     */
    private final Handler uiHandler = new Handler();

    private TextView percentText;

    private TextView statusText;

    private ProgressBar progressBar;

    private Button continueButton;

    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vzs3koo5rlfzie6fz);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as false, so ads are personalized until a non-personalized choice is
        // stored.
        if (prefs.getBoolean(PREF_CONSENT_KEY, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);

        fileName = getIntent().getStringExtra("ffebajmcpgl1iw");
        title = getIntent().getStringExtra("Vwxrlztpackl4o");
        ponyId = getIntent().getStringExtra("H98fifsw4as5h");

        ImageView ponyImageView = findViewById(R.id.z0pqq05gr);
        // For example, ponyId "3" gives the resource name "kg6wedt3one".
        String drawableName = "kg6wedt" + ponyId + "one";
        ponyImageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));

        TextView ponyNameTextView = findViewById(R.id.Yuum3x4eb);
        ponyNameTextView.setText(title);

        // Current time in seconds since the epoch, compared against a threshold read from a string
        // resource.
        long startDateLong = System.currentTimeMillis() / 1000;

        progressBar = findViewById(R.id.xhbmdizqyczk);
        percentText = findViewById(R.id.Tmjwnawcx3cj);
        statusText = findViewById(R.id.Adiqf4tjvp);
        continueButton = findViewById(R.id.pily2je4hten);
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.q6nhvqstwbnnx);



        // The rating dialog appears only after that threshold and only if the rated flag has not
        // been set.
        if (startDateLong > Long.parseLong(getString(R.string.qaa0t5t7fzw)) && !getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATED_PREF_KEY, false)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.xtatf9wm, null);
                final RatingBar ratingBar = view.findViewById(R.id.eworonthfbkt);
                // Not cancelable, so only the positive button closes it.
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.Ouzsqk6eqiqmeusol));
                builder.setMessage(getString(R.string.z119uus));
                builder.setPositiveButton(getString(R.string.Rheq5natkqmmv9),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                float rating = ratingBar.getRating();
                                // Below 4 stars only a toast is shown. At 4 or more the store
                                // listing opens, falling back to the web store page when no app
                                // handles the market scheme.
                                if (rating < 4.00) {
                                    Toast.makeText(LoadingActivity.this, getString(R.string.wrlsax0ra), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(goToMarket);

                                    } catch (ActivityNotFoundException e) {
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(goToMarket);
                                    }
                                }

                            }

                        });
                builder.setView(view);
                builder.show();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The flag is written right after the dialog is shown, or after showing it failed,
            // before the user answers. So the dialog appears at most once, whatever the rating.
            getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATED_PREF_KEY, true).commit();
        }




        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Timing: a 1524 ms pause, then 100 steps that each sleep 9 plus 1 to 470 ms. The
                // whole run takes about 2.5 s at the fastest (1524 + 100 × 10 ms) and about 49.4 s
                // at the slowest (1524 + 100 × 479 ms).
                SystemClock.sleep(1524);

                while (progress < 100) {
                    Random r = new Random();
                    int randomDelay = r.nextInt(470) + 1;

                    progress = progress + 1;

                    // Sleep to slow progress
                    SystemClock.sleep(9 + randomDelay);

                    // Update ui with progress
                    uiHandler.post(new Runnable() {
                        // The posted runnable reads progress when it runs, so the text may show a
                        // later value than the step that posted it.
                        @Override
                        public void run() {

                            // Show progress as percentage
                            percentText.setText(String.valueOf(progress) + "%");

                        }
                    });
                }

                // Update UI when stuff has finished
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        percentText.setText("100%"); // Update the progress text
                        progress = 0; // Reset the progress
                        statusText.setText(getString(R.string.xpe3nlrwhms)); // Update the status text
                        progressBar.setVisibility(View.INVISIBLE); // Hide the progress bar
                        continueButton.setVisibility(View.VISIBLE); // Show the continue button

                    }
                });

            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the screen and re-enables start, so the count can be run again after
                // returning from PromoActivity.
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);

                // The flag is set before the ad is shown so that its dismiss callback opens
                // PromoActivity instead of finishing.
                openNextOnClose = true;
                showAdThenContinue();

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start stays disabled while the worker runs, so a second thread never increments
                // the same progress; only the continue click re-enables it.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.rksyw1yqx5j1));

                // Each click starts a new thread, so the sleeps stay off the main thread and all
                // view changes go through uiHandler.
                new Thread(runnable).start();

            }
        });
    }
}
