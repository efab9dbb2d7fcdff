/*
 * Screen that sets up ads and offers one button that opens MainActivity_Timer_Cam. onCreate stores
 * the banner unit id in a static field, starts the interstitial load, initializes the Mobile Ads
 * SDK, applies a test device list, and posts loadBannerAd so the banner is built only after the
 * container is in the laid-out view tree. The unit id must be stored before that posted call runs,
 * because loadBannerAd reads it. Finally, onCreate makes sure a folder exists under the shared
 * Movies directory.
 */
package com.fenvelia.spres;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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
import com.fenvelia.spres.timer_camera.MainActivity_Timer_Cam;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Choose_Timer_Camera extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares one value; onCreate sets it from the
     * string resource before the posted loadBannerAd reads it.
     */
    private static String bannerAdUnitId;

    private AdView bannerAd;
    private Button timerStartButton;

    //AdMob ID References
    private FrameLayout adViewContainer;
    /**
     * Holds the loaded interstitial; it is null before loading finishes, after a load failure, and
     * once the ad has been shown.
     */
    InterstitialAd interstitialAd;

    /**
     * Returns true when the folder already exists or when mkdirs creates it along with any missing
     * parents, and false only when creation fails. exists() is also true for a plain file of that
     * name, which still yields true. Example: with "_CEXMI" the target is the public Movies
     * directory plus /_CEXMI.
     */
    public static boolean createPublicMoviesDirectory(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folderName);
        boolean success = true;

        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        return success;
    }
    /**
     * Starts an asynchronous load of one interstitial using the unit id from resources. The result
     * arrives later through the callbacks below, so the field stays null until one of them runs.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaving the field null means no null check treats the ad as ready.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The full-screen callback is attached as soon as the ad loads, so the
                        // shown event can clear the field.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Builds a fresh banner view on each run; removeAllViews keeps the container to a single
     * banner if this is called more than once.
     */
    private void loadBannerAd() {
        // Create an ad view and set its unit id.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(bannerAdUnitId);

        // Remove any existing ad views.
        adViewContainer.removeAllViews();

        // Add the ad view to the container.
        adViewContainer.addView(bannerAd);

        // Pick the ad size.
        AdSize adSize = AdSize.m;

        // Set the ad size for the ad view.
        bannerAd.setAdSize(adSize);

        // Create an ad request to load the banner ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the banner ad.
        bannerAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or the container and button
        // lookups return null.
        setContentView(R.layout.choose_timer_camera);

        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();


        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion listener is empty, so nothing here waits for initialization to
            // finish.
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });

        //Test Device ID
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // The test device list goes through MobileAds, so it applies to the ad requests the app
        // makes after this call.
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Must be assigned before the posted Runnable runs, because loadBannerAd uses this field.
        adViewContainer = findViewById(R.id.ad_view_container);

        // Load the banner once the container has been laid out.
        adViewContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

        timerStartButton = findViewById(R.id.buttonTimerStart);
        timerStartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click starts the timer camera activity on top of this one.
                        Intent intent = new Intent(getApplicationContext(), MainActivity_Timer_Cam.class);
                        startActivity(intent);
                    }
                });

        final String FOLDER_NAME = "_CEXMI";
        // Runs on every creation; an existing folder is left as it is.
        createPublicMoviesDirectory(FOLDER_NAME);
    }

    /**
     * Only defers to the superclass; no ad or view state is refreshed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
