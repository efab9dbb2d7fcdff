/*
 * Shows a second menu screen whose nine buttons start separate activities, with a banner ad in a
 * container and an interstitial ad loaded at creation. onCreate requests the interstitial,
 * configures the Mobile Ads SDK, posts the banner load, wires the buttons and makes sure a Movies
 * subfolder exists. Two buttons call showInterstitialAd before navigating; it shows the ad only if
 * one has loaded and otherwise just logs, so navigation proceeds either way. The audio recording
 * button works only on Android 10 and up, and there it closes both this screen and the
 * Choose_Activity screen before starting the recorder.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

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
import com.fenvelia.spres.ocr.LiveScanning;
import com.fenvelia.spres.puzzle.Act_Puzzle_Game;
import com.fenvelia.spres.record_mp3.MainAct_Rec_Mp3_Umum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Choose_Other_Function extends AppCompatActivity {

	/**
	 * Set by the load callback on success and cleared once the ad is shown or fails to load.
	 * loadInterstitialAd runs only in onCreate, so after one showing, later clicks only log.
	 */
	InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private FrameLayout adContainer;
	private Button audio2TextButton,imageEditorButton, replaceAudioButton,qrCodeButton,cameraReadButton,puzzleGameButton,recordAudioButton, textButton,timerCameraButton;
	/**
	 * Static and shared by all instances. onCreate sets it before the posted loadBannerAd reads
	 * it.
	 */
	private static String bannerAdUnitId;

	/**
	 * Returns true when the folder exists under the public Movies directory or mkdirs creates it
	 * along with any missing parents.
	 */
	public static boolean ensureMoviesFolder(String folderName) {
		
		File File = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
		return File.exists() || File.mkdirs();
	}


	/**
	 * Asynchronous: this returns at once, and onAdLoaded or onAdFailedToLoad sets the field later.
	 * Clicks that come before then find it null.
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
					Choose_Other_Function.this.interstitialAd = interstitialAd;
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
								Choose_Other_Function.this.interstitialAd = null;
								Log.d(TAG, "The ad was shown.");
							}
						});

				}
				// The name refers to the outer field, since onAdFailedToLoad has no parameter
				// called interstitialAd.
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
		setContentView(R.layout.choose_other_function);
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		List<String> testDevices = new ArrayList<>();
		// Devices whose ids are in this list get test ads from the SDK instead of live ones.
		testDevices.add("ABCDEF012345");
		builder.setTestDeviceIds(testDevices);
		RequestConfiguration requestConfiguration = builder.build();

		MobileAds.setRequestConfiguration(requestConfiguration);


		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Defers loadBannerAd to a later turn of the UI thread, after onCreate has returned.
		adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
		});
		replaceAudioButton= (Button)findViewById(R.id.buttonReplaceAudio);
		cameraReadButton= (Button)findViewById(R.id.buttonCameraRead);
		qrCodeButton= (Button)findViewById(R.id.buttonQrCode);
		audio2TextButton= (Button)findViewById(R.id.buttonSpeechToText);
		imageEditorButton= (Button)findViewById(R.id.buttonImageEditor);
		puzzleGameButton= (Button)findViewById(R.id.buttonPuzzleGame);
		recordAudioButton= (Button)findViewById(R.id.buttonRecordAudio);

		timerCameraButton= (Button)findViewById(R.id.buttonTimerCamera);
		textButton= (Button)findViewById(R.id.buttonText);
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Called before startActivity. If no ad is loaded, this only logs and the text
				// screen opens at once.
				showInterstitialAd();
				Intent i= new Intent(getApplicationContext(),TextActivity.class);
				startActivity(i);
			}
		});
		timerCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Choose_Timer_Camera.class);
				startActivity(i);
			}
		});
		recordAudioButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Android 10 is API level 29 (Q). On a device at API 28, for example, the else
				// branch shows the toast and nothing is closed.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
					// Closes Choose_Activity through its static listener. This relies on that
					// activity having been created in this process, since the field is null until
					// then.
					Choose_Activity.listener.onFinishRequested(true);
					// finish only schedules this activity to close, so the startActivity call
					// below still runs and opens the recorder.
					finish();

					Intent i= new Intent(getApplicationContext(),MainAct_Rec_Mp3_Umum.class);
					startActivity(i);
				}
				else {
					Toast.makeText(getApplicationContext(), "Sorry, only for OS 10 and up..", Toast.LENGTH_LONG).show();
				}
			}});
		puzzleGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Same pattern as the text button: the ad is shown if ready, and the game starts
				// regardless.
				showInterstitialAd();
				Intent i= new Intent(getApplicationContext(),Act_Puzzle_Game.class);
				startActivity(i);
			}});
		// This and the remaining buttons navigate directly, without an interstitial.
		imageEditorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Choose_Jenis_Blur.class);
				startActivity(i);
			}
		});
		audio2TextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Speech_To_Text.class);
				startActivity(i);
			}
		});
		qrCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Tool_QrCode.class);
				startActivity(i);
			}
		});
		replaceAudioButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),Act_Tool_ReplaceAudioLoop.class);
				startActivity(i);
			}
		});
		cameraReadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i= new Intent(getApplicationContext(),LiveScanning.class);
				startActivity(i);
			}
		});
		// The returned flag is not used, so the screen continues whether or not the folder could
		// be made.
		ensureMoviesFolder("_CEXMI");
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Replaces whatever is in the container with a fresh AdView, so repeated calls keep at most
	 * one banner. The unit id and size are set before loadAd, as the SDK requires.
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
	 * Shows the ad over this activity when one is loaded. onAdShowedFullScreenContent then clears
	 * the field, so each loaded ad is shown at most once.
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
