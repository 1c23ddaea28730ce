/*
 * Shows a pony image and title chosen by three string extras, then hands those same extras on to
 * PackageLoaderActivity through a two-tap button flow. The first button hides itself and reveals
 * the second. The second restores the first and starts the next activity. The options menu either
 * loads an ad consent form, whose result is saved as a boolean in shared preferences, or opens one
 * string-resource URL in a viewer.
 */
package com.quadanix.LittlePonyMod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentLauncherActivity extends AppCompatActivity {
    private static final String PREF_CONSENT_KEY = "Kjzbo1jrv3s";
    public static final String PREFS_NAME = "Xihjfuhpou2";
    /**
     * These three fields hold the extras read in onCreate and are forwarded unchanged under the
     * same keys.
     */
    String fileName;
    String title;
    String ponyId;
    private Button firstButton;
    private Button secondButton;
	private ConsentForm consentForm;
    private void setPersonalizedConsent(boolean personalized) {
        // The stored flag is the inverse of the personalized choice.
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(PREF_CONSENT_KEY, !personalized).commit();
    }
	/**
	 * If the resource string is not a valid URL, privacyUrl stays null when it is passed to the
	 * builder.
	 */
	private void loadConsentForm() {
	URL privacyUrl = null;
    try {
        privacyUrl = new URL(getString(R.string.xwdkpdx1n73dx));
    } catch (MalformedURLException e) {
    }
    // The listener reads the consentForm field, so the form can only be shown once this assignment
    // has completed.
    consentForm = new ConsentForm.Builder(this, privacyUrl)
            .withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    consentForm.show();
                }

                @Override
                public void onConsentFormOpened() {
                    // Consent form was displayed.
                }

                @Override
                public void onConsentFormClosed(
                        ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Any status other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN, is
                    // saved as non-personalized. For example, PERSONALIZED stores false under
                    // PREF_CONSENT_KEY.
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                         setPersonalizedConsent(true);
                    } else {
                         setPersonalizedConsent(false);
                    }
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    // Consent form error.
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build();
	// Loading only starts the fetch; the form appears when onConsentFormLoaded calls show.
	consentForm.load();
	}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ghtntuv, menu);
		return true;
	}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// Both ids are checked separately, and every item, matched or not, is reported as handled
		// by returning true.
		int id = item.getItemId();
		if (id == R.id.Fi8lhncdkc){
            try {
				loadConsentForm();
            } catch (Exception e){

            }
		}
		if (id == R.id.i4ya5xr7a){
            // This is the same resource that loadConsentForm uses as the privacy URL.
            String url = getString(R.string.xwdkpdx1n73dx);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e){

            }
		}
		return true;
	}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bns5yehuw5);
	// A missing extra leaves its field null, and that null reaches the title text and the
	// forwarded intent.
	fileName = getIntent().getStringExtra("ffebajmcpgl1iw");
			title = getIntent().getStringExtra("Vwxrlztpackl4o");
			ponyId = getIntent().getStringExtra("H98fifsw4as5h");
			firstButton = findViewById(R.id.Cgopyczklb0);
		secondButton = findViewById(R.id.hnjivxcc1diru5vg);
		ImageView imageView = findViewById(R.id.z0pqq05gr);
// Drawable name is prefix, pony id, suffix, e.g. "abc" gives "kg6wedtabcone"; a missing extra
// yields "null" in the middle.
String drawableName = "kg6wedt" + ponyId + "one";
// getIdentifier returns 0 when no drawable of that name exists.
imageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
TextView textView = findViewById(R.id.Yuum3x4eb);
textView.setText(title);
    firstButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// The button is disabled first, so that by the time it is hidden and replaced, it no
			// longer accepts clicks.
			firstButton.setEnabled(false);
			SystemClock.sleep(77);
			firstButton.setVisibility(View.INVISIBLE);
			SystemClock.sleep(77);
			SystemClock.sleep(277);
				firstButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.VISIBLE);
        }
    });
	    secondButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
				// The first button is re-enabled and shown again before leaving, so coming back to
				// this screen shows the starting state.
				secondButton.setVisibility(View.GONE);
				firstButton.setVisibility(View.VISIBLE);
				firstButton.setEnabled(true);
Intent intent = new Intent(ConsentLauncherActivity.this, PackageLoaderActivity.class);
        intent.putExtra("ffebajmcpgl1iw", fileName);
		intent.putExtra("Vwxrlztpackl4o", title);
		intent.putExtra("H98fifsw4as5h", ponyId);
        startActivity(intent);
        }
    });
	}
}
