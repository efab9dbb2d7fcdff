/*
 * Screen with two buttons that open Main_Blur_Camera_Ver or Main_Blur_Camera_Hor, each first
 * trying to show an interstitial ad. onCreate stores the banner unit id in a static field, starts
 * the interstitial load, initializes the Mobile Ads SDK with a test device list, and posts
 * loadBannerAd to run after layout. Both click handlers call showInterstitialAd and then
 * startActivity, so navigation never depends on the ad. onCreate also makes sure a BLUR subfolder
 * exists under the shared Pictures directory.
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

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Choose_Ver_Hor_Cam extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares one value; it must be set in onCreate
     * before the posted loadBannerAd reads it.
     */
    private static String bannerAdUnitId;

    private AdView bannerAd;
    private Button verProfileButton, horProfileButton;
    private String selectedButtonTag; // To track which button was clicked

    //AdMob ID References
    private FrameLayout adViewContainer;
    /**
     * The only state shared by the load callbacks and showInterstitialAd. It is non-null only
     * between a successful load and the moment the ad is shown.
     */
    InterstitialAd interstitialAd;

    /**
     * Returns true if the folder already exists or mkdirs succeeds. Example: with "_CEXMI/BLUR"
     * and neither folder present, mkdirs creates both _CEXMI and BLUR inside the public Pictures
     * directory. It returns false only when that creation fails.
     */
    public static boolean createPicturesDirectory(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        boolean success = true;

        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        return success;
    }

    /**
     * Called only from onCreate, so each creation of this activity requests at most one
     * interstitial. The callbacks fill or clear the field later, on their own schedule.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getApplicationContext().getResources().getString(R.string.inter_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so showInterstitialAd takes its
                        // logging branch.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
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

                            // Because nothing reloads after this, clearing the field here makes
                            // later button clicks log and navigate without an ad.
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
     * Creates a new banner view each time it runs; clearing the container first keeps it to one
     * banner.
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

    /**
     * Shows the ad only if one has loaded and not yet been shown; otherwise it just logs. In both
     * cases the caller goes on to start the next activity.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(Choose_Ver_Hor_Cam.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the findViewById lookups that follow.
        setContentView(R.layout.choose_ver_hor_cam);

        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
        loadInterstitialAd();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // Empty listener: none of the code here waits for initialization to complete.
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });

        //Test Device ID
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // Applied through MobileAds, so this configuration covers later ad requests across the
        // app, not just this screen.
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Assigned before post so the Runnable finds the container when it runs.
        adViewContainer = findViewById(R.id.ad_view_container);

        // Load the banner once the container has been laid out.
        adViewContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

        verProfileButton = findViewById(R.id.buttonVerProfile);
        horProfileButton = findViewById(R.id.buttonHorProfile);

        verProfileButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedButtonTag = "buttonVerProfile"; // Set selectedButtonTag to buttonVerProfile
                        // The ad is shown on this activity before the vertical screen is launched;
                        // with no ad ready, the launch still happens at once.
                        showInterstitialAd();
                        Intent intent = new Intent(getApplicationContext(), Main_Blur_Camera_Ver.class);
                        startActivity(intent);
                    }
                });

        horProfileButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedButtonTag = "buttonHorProfile"; // Set selectedButtonTag to buttonHorProfile
                        // Same order as the vertical button: try the interstitial, then open the
                        // horizontal screen regardless.
                        showInterstitialAd();
                        Intent intent = new Intent(getApplicationContext(), Main_Blur_Camera_Hor.class);
                        startActivity(intent);
                    }
                });

        //Create Folder for saving material
        final String FOLDER_NAME = "_CEXMI/BLUR";
        // Runs on every creation; an existing folder is left untouched.
        createPicturesDirectory(FOLDER_NAME);
    }

    /**
     * Only calls the superclass; nothing is reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
