/*
 * A menu whose six buttons each start one screen given by its class. A click first shows the held
 * interstitial ad, if there is one, and then starts the screen at once. One interstitial is loaded
 * in onCreate and kept in a field until it is shown; showing it or failing to load it sets the
 * field back to null, and this class loads no other. A banner ad is built in the container once
 * the container's queued task runs after onCreate.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The 3D cube menu: the five cube video makers and the firework show. Every button shows an
 * interstitial, when one is held, before opening its screen.
 */
public class Choose_3D_Cube extends AppCompatActivity {

	/**
	 * Null until a load succeeds, and again after the ad is shown or loading fails; a failed show
	 * leaves it set.
	 */
	InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private FrameLayout adContainer;
	/**
	 * Written in each onCreate and read by loadBannerAd.
	 */
	private static String bannerAdUnitId;

	/**
	 * The load runs asynchronously; the field is filled only in onAdLoaded, so clicks made before
	 * then open their screens without an ad.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(
			this,
			getResources().getString(R.string.inter_ad_unit_id),
			adRequest,
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// The parameter has the same name as the field, hence the qualified name.
					Choose_3D_Cube.this.interstitialAd = interstitialAd;
					// These callbacks fire later, when showInterstitialAd shows this ad.
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// The shown ad cannot be shown again, so drop the reference.
								Choose_3D_Cube.this.interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// No parameter shadows the name here, so this clears the activity's field.
					interstitialAd = null;
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_3d_cube);
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
		loadInterstitialAd();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// The configuration applies to ad requests made from here on, which covers the banner
		// request queued below.
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		List<String> testDevices = new ArrayList<>();
		testDevices.add("ABCDEF012345");
		builder.setTestDeviceIds(testDevices);
		MobileAds.setRequestConfiguration(builder.build());

		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Posting queues the banner load on the container's message queue, so it runs after
		// onCreate has returned.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});

		openOnClick(R.id.buttonCubePortrait, Act_Por_Ani_Cube_Single_Square.class);
		openOnClick(R.id.buttonCubeLandscape, Act_Lan_Ani_Cube_Single_Square.class);
		openOnClick(R.id.buttonCubeDouble, Act_Lan_Ani_Cube_Double.class);
		openOnClick(R.id.buttonCubeLyric, Act_Lan_Ani_Cube_Lyric.class);
		openOnClick(R.id.buttonCubeFour, Act_Land_Ani_Cube_Four_Sequence_square.class);
		openOnClick(R.id.buttonFirework, MainActivity_Firework.class);
		Choose_Activity.ensureMoviesFolder("_CEXMI");
	}

	private void openOnClick(int buttonId, final Class<?> screen) {
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// With no ad held this only logs, and the screen still opens.
				showInterstitialAd();
				// The screen is started in the same click as the ad, without waiting for the ad to
				// close.
				startActivity(new Intent(getApplicationContext(), screen));
			}
		});
	}

	private void loadBannerAd() {
		bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(bannerAdUnitId);
		// Clears the container first, so afterwards it holds only this banner.
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);
		bannerAdView.setAdSize(AdSize.m);
		bannerAdView.loadAd(new AdRequest.Builder().build());
	}

	private void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
}
