package com.fenvelia.spres;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image-editing menu. Each blur button shows an interstitial if one is held, then opens its
 * screen.
 */
public class Choose_Jenis_Blur extends AppCompatActivity {

	InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private FrameLayout adContainer;
	private Button blurProfileButton, blurSmoothButton;
	private static String bannerAdUnitId;

	/**
	 * Same contract as the Movies variant, but under Pictures. Returns true if the path exists or
	 * mkdirs creates it, and false if creation fails.
	 */
	public static boolean ensurePicturesFolder(String folderName) {
		
		File File = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
		return File.exists() || File.mkdirs();
	}


	/**
	 * A successful load stores the ad, and showInterstitialAd uses it until d() resets the field
	 * to null. A failed load leaves it unset.
	 */
	private void loadInterstitialAd() {
	// Create a new ad request.
           AdRequest adRequest = new  AdRequest.Builder().build();

	// Load a new interstitial ad.
		InterstitialAd.load(
			this,
			getApplicationContext().getResources().getString(R.string.inter_ad_unit_id),
			adRequest,
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// Set the interstitial ad on a member variable so it can be shown later.
					Choose_Jenis_Blur.this.interstitialAd = interstitialAd;
					// Set up a FullScreenContentCallback,
					// to be notified of events such as when the ad is shown or dismissed.
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							// Called when the interstitial ad is dismissed.
							private final static String TAG = "TAG";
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
								Choose_Jenis_Blur.this.interstitialAd = null;
								Log.d(TAG, "The ad was shown.");
							}
						});

				}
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
		setContentView(R.layout.choose_jenis_blur);
		// Set before the posted loadBannerAd reads it.
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

		loadInterstitialAd();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

		// Applies to the whole process; every menu sets the same test-device list.
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		List<String> testDevices = new ArrayList<>();
		testDevices.add("ABCDEF012345");
		builder.setTestDeviceIds(testDevices);
		RequestConfiguration requestConfiguration = builder.build();

		MobileAds.setRequestConfiguration(requestConfiguration);

		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Deferred until after onCreate so the container is attached. adContainer must be assigned
		// first.
		adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
		});
		

		blurProfileButton= (Button)findViewById(R.id.buttonBlurProfile);
		blurSmoothButton= (Button)findViewById(R.id.buttonBlurSmooth);
		Button changeBackgroundButton= (Button)findViewById(R.id.buttonChangeBackg);
		Button removeBackgroundButton= (Button)findViewById(R.id.buttonRemoveBackg);
        blurProfileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The next activity starts right after show(), without waiting for the ad to
				// close.
				showInterstitialAd();
				Intent i= new Intent(getApplicationContext(),Choose_Ver_Hor_Profile.class);
				startActivity(i);
			}
		});
		blurSmoothButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInterstitialAd();
				Intent i= new Intent(getApplicationContext(),Choose_Ver_Hor_Cam.class);
				startActivity(i);
			}
		});
		ensurePicturesFolder("_CEXMI");
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removing old children keeps a single banner. Unit id and size must both be set before
	 * loadAd.
	 */
	private void loadBannerAd() {

		// Create a new ad view.
           bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(bannerAdUnitId);

		// Replace ad container with new ad view.
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);

		AdSize adSize = AdSize.m;
		// Start loading the ad in the background.
           bannerAdView.setAdSize(adSize);
	// Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest); 

	}

	/**
	 * Never blocks navigation. With no ad loaded, a failed load, or an ad already cleared by d(),
	 * it only logs.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
		else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
	}
