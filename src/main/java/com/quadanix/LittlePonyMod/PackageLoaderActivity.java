/*
 * Shows the item named by the incoming extras and lets the user press Load, which copies a
 * packaged asset into private storage while a background thread advances a timed 1–100% counter.
 * When the counter finishes, the Play button appears; pressing it shows an interstitial ad and
 * then opens LoadingActivity2 with the same three extras. The openNextOnClose flag decides whether
 * an ad's dismissal opens that screen or closes this one. An ad-consent choice from the menu is
 * stored in shared preferences and read in onCreate to pick personalized or non-personalized ad
 * requests.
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PackageLoaderActivity extends AppCompatActivity
{

    /**
     * Name of the SharedPreferences file that holds the consent opt-out flag under consentPrefKey.
     */
    public static final String prefsName = "Xihjfuhpou2";

    /**
     * Built while the activity is constructed on the main thread, so runnables posted from the
     * worker thread run on the UI thread.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView percentText;
    /**
     * Shared by the worker thread, which increments it, and UI runnables, which read and reset it;
     * it runs from 0 to 100.
     */
    private int progress = 0;
    private TextView statusText;
    private Button loadButton;
    private Button playButton;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ConsentForm consentForm;
    /**
     * These three extras are read in onCreate and forwarded unchanged to the next screen.
     */
    String fileName;
    String title;
    String ponyId;
    /**
     * Fixed in onCreate from the stored opt-out; a consent change made later takes effect only on
     * the next onCreate.
     */
    private boolean personalizedAds;
    /**
     * True only between a Play press and the ad callback; finish() sets it back to false.
     */
    private boolean openNextOnClose;
    private static final String consentPrefKey = "Kjzbo1jrv3s";


    /**
     * Example: saveConsent(true) stores false, which onCreate reads back as personalizedAds =
     * true.
     */
    private void saveConsent(boolean personalizedAds)
    {
        // Stores the inverse of the given flag
        Boolean optout = true;
        if (personalizedAds)
        {
            optout = false;
        }

        // commit() writes synchronously, so the value is on disk before the form's close handling
        // returns.
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey, optout).commit();
    }

    private void showConsentForm()
    {
        // If the resource is not a valid URL, the form is built with a null URL.
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL(getString(R.string.xwdkpdx1n73dx));
        }
        catch (MalformedURLException e)
        {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        // load() is asynchronous, so the form is shown only from this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened()
                    {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {
                        // Only PERSONALIZED counts as consent; any other status closing the form
                        // stores an opt-out.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                        {
                            // Save consent preference in shared preferences
                            saveConsent(true);
                        }
                        else
                        {
                            // Save consent preference
                            saveConsent(false);
                        }
                    }


                    @Override
                    public void onConsentFormError(String errorDescription)
                    {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void loadBannerAd()
    {
        AdRequest adRequest;
        if (personalizedAds)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks the ad network for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The banner stays hidden unless a load succeeds; a failed load leaves it hidden.
        bannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
            }
        });
    }

    private void showInterstitialAd()
    {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null)
        {
            interstitialAd.show(this);
        }
        else
        {
            // With no ad loaded, continue at once so the next screen or close is never blocked
            // on an ad.
            continueAfterAd();
        }
    }

    /**
     * The show callbacks clear interstitialAd, so returning here from the next screen loads a
     * fresh ad. The first resume after onCreate loads one too.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (interstitialAd == null)
        {
            loadInterstitialAd();
        }
    }

    /**
     * Builds the same personalized or non-personalized request as loadBannerAd. The banner is
     * loaded only after this interstitial load succeeds or fails.
     */
    private void loadInterstitialAd()
    {
        AdRequest adRequest;
        if (personalizedAds)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(
                this,
                getString(R.string.Hramnuclji),
                adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        // Held for showInterstitialAd and finish(); a null value there means
                        // skipping straight to the next step.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                continueAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                // Cleared so a later finish() reaches super.finish() and onResume
                                // loads a new ad.
                                interstitialAd = null;
                                continueAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                // Cleared once shown so the same ad is not shown twice; the
                                // dismiss callback still calls continueAfterAd.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    @Override
    public void finish()
    {
        // Clearing the flag makes the ad's dismiss or fail callback call finish() again instead of
        // opening the next screen. By then interstitialAd is null, so the second call reaches
        // super.finish().
        openNextOnClose = false;
        // The banner is hidden whether or not an interstitial follows.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null)
        {
            interstitialAd.show(this);
        }
        else
        {
            super.finish();
        }
    }

    /**
     * Example: Play sets the flag true, the ad is dismissed, and LoadingActivity2 opens. After
     * finish() clears the flag, the dismissal calls finish() again, and with no ad held this
     * closes the activity.
     */
    private void continueAfterAd()
    {
        if (openNextOnClose)
        {
            // Forwards the three extras under the same keys this activity was started with. This
            // activity stays below the next screen.
            Intent intent = new Intent(PackageLoaderActivity.this, LoadingActivity2.class);
            intent.putExtra("ffebajmcpgl1iw", fileName);
            intent.putExtra("Vwxrlztpackl4o", title);
            intent.putExtra("H98fifsw4as5h", ponyId);
            startActivity(intent);
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ghtntuv, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.Fi8lhncdkc)
        {
            // User chooses the consent option from the menu
            try
            {
                // Any exception while building or loading the form is swallowed, so the menu item
                // simply does nothing.
                showConsentForm();
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
        else if (id == R.id.i4ya5xr7a)
        {
            // User chooses the link option from the menu
            Uri address = Uri.parse(getString(R.string.xwdkpdx1n73dx));
            try
            {
                // This fails, for example, when no app can view the URI; the exception is
                // swallowed.
                startActivity(new Intent(Intent.ACTION_VIEW, address));
            }
            catch (Exception e)
            {
                // Ignore
            }
        }

        // Returns true for every item, including unmatched ones, so no selection reaches the
        // superclass.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rnk0jmnhj3zv);

        SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
        // With nothing stored the default is false, so ads are personalized until the user opts
        // out.
        Boolean optout = sp.getBoolean(consentPrefKey, false);
        if (optout)
        {
            personalizedAds = false;
        }
        else
        {
            personalizedAds = true;
        }
        this.bannerAd = findViewById(R.id.bannerAdView);
        fileName = getIntent().getStringExtra("ffebajmcpgl1iw");
        title = getIntent().getStringExtra("Vwxrlztpackl4o");
        ponyId = getIntent().getStringExtra("H98fifsw4as5h");
        ImageView ponyImage = findViewById(R.id.z0pqq05gr);
        String drawableName = "kg6wedt" + ponyId + "one";
        // The drawable is looked up by name at runtime; getIdentifier gives 0 when no drawable has
        // that name.
        ponyImage.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
        TextView ponyName = findViewById(R.id.Yuum3x4eb);
        ponyName.setText(title);

        progressBar = findViewById(R.id.xhbmdizqyczk);
        percentText = findViewById(R.id.Tmjwnawcx3cj);
        statusText = findViewById(R.id.Adiqf4tjvp);
        playButton = findViewById(R.id.pily2je4hten);
        // Play stays hidden until the counter's completion runnable shows it.
        playButton.setVisibility(View.INVISIBLE);
        loadButton = findViewById(R.id.fqxdym3xbvo8vgot);

        // Counts progress up by one per step until it reaches 100. Each step waits 9 +
        // nextInt(563) ms, so 9 to 571 ms, averaging about 29 s over 100 steps. The counter is not
        // tied to the file copy.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                // Let the user see load button disabled
                SystemClock.sleep(1725);

                // Starts from whatever progress holds; the completion runnable and the Play click
                // both reset it to 0.
                while (progress < 100)
                {
                    Random random = new Random();
                    progress += 1;
                    // Update the percentage text after a random delay
                    SystemClock.sleep(9 + random.nextInt(563));
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                            // Reads progress when the UI thread runs this, so it can show a value
                            // later than the step that posted it.
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                // Tell the user we are done
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        // The final text is written explicitly and progress is reset so the next
                        // Load counts from the start.
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.umt4j5re));
                        progressBar.setVisibility(View.INVISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Puts the screen back to its pre-load state, so returning from the next screen
                // shows an enabled load button.
                playButton.setVisibility(View.INVISIBLE);
                // The progress bar is already hidden by completion; hiding it again makes the
                // reset complete on its own.
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                loadButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Set before the ad so its dismiss or fail callback opens the next screen instead
                // of closing.
                openNextOnClose = true;
                showInterstitialAd();
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button stays disabled until Play re-enables it, so each completed run needs
                // a Play press before loading again.
                loadButton.setEnabled(false);
                playButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Hubkee0gew12));
                // Start lengthy operation in a background thread
                new Thread(runnable).start();

                // Copy the packaged asset into the app's private files
                try (InputStream inputStream = getAssets().open("packages/" + ponyId + getString(R.string.Odnysvkwdse4iu));
                     FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE))
                {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the loop; each write copies
                    // only the bytes just read.
                    while ((bytesRead = inputStream.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, bytesRead);
                    }
                }
                catch (IOException e)
                {
                    // A failed copy is only logged: the counter thread is already running, so Play
                    // still appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
