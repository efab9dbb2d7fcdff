/*
 * Serves as a menu screen whose buttons each start another activity, while it shows a banner ad
 * and loads an interstitial ad through the Google Mobile Ads SDK. onCreate sets the content view,
 * requests the interstitial, configures the SDK, posts the banner load onto the ad container,
 * wires the seven buttons, and makes sure a Movies subfolder exists. The static listener field
 * holds the latest created instance, so another screen can close this one through
 * onFinishRequested. A Back key event ends the whole process instead of returning to a previous
 * screen.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.robin.cemic.R;
import com.fenvelia.spres.FinishListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Choose_Activity extends AppCompatActivity implements FinishListener {

	/**
	 * Set in onCreate to the most recently created instance. Choose_Other_Function calls
	 * onFinishRequested(true) through it, so the field stays null until this activity has been
	 * created once in the process.
	 */
	public static FinishListener listener;
	/**
	 * Holds a loaded interstitial until it is shown. The load callbacks set it on success and
	 * clear it when loading fails or once the ad is shown.
	 */
	InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private final static String TAG = "TAG";
	private FrameLayout adContainer;
	private Button portraitButton, landscapeButton,portraitCropButton,landCropButton,otherFunctionButton,otherFunction2Button, cube3dButton;

	/**
	 * Static, so every instance shares it. onCreate fills it from resources before the posted
	 * loadBannerAd reads it.
	 */
	private static String bannerAdUnitId;

	/**
	 * Returns true when the folder under the public Movies directory already exists or mkdirs
	 * creates it along with any missing parents. False means the folder is absent and could not be
	 * made.
	 */
	public static boolean ensureMoviesFolder(String folderName) {
		File File = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
		return File.exists() || File.mkdirs();
	}

	@Override
	public void onFinishRequested(boolean finish) {
		// Only a true flag closes the activity; false leaves it running.
		if (finish) {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events, both press and release, end the process with System.exit(0). Every
		// other key goes through normal dispatch.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				System.exit(0);
				finish();
				return true;
			default:
				return super.dispatchKeyEvent(event);
		}
	}


	/**
	 * Starts an asynchronous load whose result arrives later in the callback below, so the field
	 * stays null until onAdLoaded runs.
	 */
	private void loadInterstitialAd() {
	// Create a new ad request.
           AdRequest adRequest = new  AdRequest.Builder().build();

	// Load a new interstitial ad.
		InterstitialAd.load(
			this,
			getResources().getString(R.string.inter_ad_unit_id),
			adRequest,
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// Set the interstitial ad on a member variable so it can be shown later.
					Choose_Activity.this.interstitialAd = interstitialAd;
					// Set up a FullScreenContentCallback,
					// to be notified of events such as when the ad is shown or dismissed.
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							// Called when the interstitial ad is dismissed.

							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d(TAG, "The ad was dismissed.");
							}

							// Called when the ad fails to show.
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d(TAG, "The ad failed to show.");
							}
							// Called when the interstitial ad is shown.

							@Override
							public void onAdShowedFullScreenContent() {
								// The shown ad cannot be shown again, so drop the reference.
								Choose_Activity.this.interstitialAd = null;
								Log.d(TAG, "The ad was shown.");
							}
						});

				}
				// Here the name refers to the outer field, since onAdFailedToLoad has no parameter
				// of that name.
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// No ad is available to show.
					interstitialAd = null;
				}
			});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_main);
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

		loadInterstitialAd();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		List<String> testDevices = new ArrayList<>();
		// Devices whose ids are in this list receive test ads from the SDK instead of live ones.
		testDevices.add("ABCDEF012345");
		builder.setTestDeviceIds(testDevices);
		RequestConfiguration requestConfiguration = builder.build();

		MobileAds.setRequestConfiguration(requestConfiguration);

		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// post runs loadBannerAd later on the UI thread, after onCreate has returned, rather than
		// inside onCreate.
		adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
		});
		// Published here so activities started from this menu can close it through the static
		// field.
		listener=this;
		portraitButton= (Button)findViewById(R.id.buttonPortrait);
		landscapeButton= (Button)findViewById(R.id.buttonLandscape);
		portraitCropButton= (Button)findViewById(R.id.buttonPortraitCrop);
		landCropButton= (Button)findViewById(R.id.buttonLandCrop);
		otherFunctionButton= (Button)findViewById(R.id.buttonOtherFunction);
		otherFunction2Button= (Button)findViewById(R.id.buttonOtherFunction2);
		cube3dButton= (Button)findViewById(R.id.button3dCube);

	

		// Each button below starts its own activity with an explicit intent built on the
		// application context. None of them shows the interstitial first.
		cube3dButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Choose_3D_Cube.class);
				startActivity(i);
			}});
		otherFunction2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Choose_Other_Function_2.class);
				startActivity(i);
			}
		});
		otherFunctionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Choose_Other_Function.class);
				startActivity(i);
			}
		});
		landCropButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Land_Crop.class);
				startActivity(i);
			}
		});
		portraitCropButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Portrait_Crop.class);
				startActivity(i);
			}
		});
		portraitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Portrait.class);
				startActivity(i);
			}
		});
		landscapeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_landscape.class);
				startActivity(i);
			}
		});
		// Runs on every creation. The boolean result is not used here, so the screen continues
		// whether or not the folder could be made.
		ensureMoviesFolder( "_CEXMI");
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds a fresh AdView on each call. Clearing the container first keeps at most one banner in
	 * it, and the ad unit id and size are set before loadAd, as the SDK requires.
	 */
	private void loadBannerAd() {

		// Create a new ad view.
           bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(bannerAdUnitId);

		// Replace ad container with new ad view.
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);

			AdSize adSize = AdSize.m;
           bannerAdView.setAdSize(adSize);
		// Start loading the ad in the background.
			AdRequest adRequest =
				new AdRequest.Builder()
				.build();
			bannerAdView.loadAd(adRequest);
	}


}
