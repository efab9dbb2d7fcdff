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
 * Second tools menu. Every button shows an interstitial, when one is held, before opening its
 * screen.
 */
public class Choose_Other_Function_2 extends AppCompatActivity {

	InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private FrameLayout adContainer;
	private Button familyPortraitButton, familyLandscapeButton,mergeImageButton;
	private static String bannerAdUnitId;

	/**
	 * Returns true if the path exists or mkdirs creates it, and false if that fails.
	 */
	public static boolean ensureMoviesFolder(String folderName) {
		
		File File = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
		return File.exists() || File.mkdirs();
	}


	/**
	 * A successful load stores the ad until d() resets the field to null. A failed load leaves it
	 * unset.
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
					Choose_Other_Function_2.this.interstitialAd = interstitialAd;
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
								Choose_Other_Function_2.this.interstitialAd = null;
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
		setContentView(R.layout.choose_other_function2);
		// Set before the posted loadBannerAd reads it.
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
		loadInterstitialAd();

     // The completion callback is empty, so nothing waits on initialization before ads are
     // requested.
     MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});

			RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
			List<String> testDevices = new ArrayList<>();
			testDevices.add("ABCDEF012345");
			builder.setTestDeviceIds(testDevices);
			RequestConfiguration requestConfiguration = builder.build();

      // Global for the process; every menu sets the same test-device list.
      MobileAds.setRequestConfiguration(requestConfiguration);

		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Deferred past onCreate so the container is attached. adContainer must already be
		// assigned.
		adContainer.post(new Runnable() {
				@Override
				public void run() {
		      		loadBannerAd();
				}
			});
		
		familyPortraitButton= (Button)findViewById(R.id.buttonFamilyPor);
		familyLandscapeButton= (Button)findViewById(R.id.buttonFamilyLand);
		mergeImageButton= (Button)findViewById(R.id.buttonMergeImage);
 
		mergeImageButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				// startActivity follows show() immediately; the click does not wait for the ad.
				showInterstitialAd();
				Intent i= new Intent(getApplicationContext(),Main_Merge_Image_Hor.class);
				startActivity(i);
			
			}});
		familyPortraitButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					showInterstitialAd();
					Intent i= new Intent(getApplicationContext(),MainActivity_Fam_Tree_Por.class);
					startActivity(i);
				}});
			familyLandscapeButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						showInterstitialAd();
						Intent i= new Intent(getApplicationContext(),MainActivity_Fam_Tree_Land.class);
						startActivity(i);
				
				}});
		ensureMoviesFolder( "_CEXMI");
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removing old children keeps a single banner. Unit id and size precede loadAd, which needs
	 * both.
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
	 * Without a held ad it only logs, so navigation is never delayed.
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
