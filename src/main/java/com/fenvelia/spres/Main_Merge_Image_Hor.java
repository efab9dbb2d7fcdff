/*
 * Composes two user-picked images into one picture: a background drawn blurred at an adjustable
 * radius, and a cropped foreground that can be dragged over it. The file buttons set
 * pickRequestCode and open the system picker; onActivityResult uses that code (1024 for the
 * background, 1025 for the foreground) to choose which views Picasso loads into. The blur buttons
 * reload the stored background Uri after changing the static radius that BlurTransformation reads.
 * Saving captures the content layout's drawing cache, and SaveTask writes it as a JPEG under the
 * public Pictures folder on a background thread. Its onPostExecute then shows the result and the
 * share button. A banner ad and an interstitial ad are also loaded.
 */
package com.fenvelia.spres;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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
import com.fenvelia.spres.transform.BlurTransformation;
import com.fenvelia.spres.transform.CropTransformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The fields hold the views found in onCreate, plus state shared by the drag listener, the picker
 * result, the blur buttons and SaveTask. Only savedFile and fileTimestamp are touched from
 * SaveTask's background thread: savedFile is written there and fileTimestamp is read there.
 */
public class Main_Merge_Image_Hor extends AppCompatActivity {
    Context appContext;

    private ImageView backgroundImage;
    private ImageView profileImage;
    /**
     * Usable display height in pixels, taken in onCreate. The drag listener moves the foreground
     * only while its layout is shorter than this.
     */
    private int screenHeight;
    /**
     * Set once a foreground image is picked. After that, picking a new background no longer also
     * replaces the foreground.
     */
    private boolean overlayLoaded;
    /**
     * Horizontal distance between the finger's raw position and the foreground layout's left
     * margin, recorded on ACTION_DOWN so that a drag keeps the same point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private LinearLayout bottomLayout;

    /**
     * Current blur radius, which starts at 50 and moves in steps of 10. It is copied into
     * BlurTransformation.blurRadius before each blur load, because the transformation reads that
     * static value.
     */
    private int blurRadius;
    /**
     * Uri of the last picked background. The blur buttons reload it, and they do nothing while it
     * is still null.
     */
    private Uri imageUri;
    private FrameLayout contentLayout;
    /**
     * Bitmap owned by contentLayout's drawing cache. It must stay valid until SaveTask has
     * compressed it, so the cache is destroyed only in onPostExecute.
     */
    private Bitmap contentBitmap;
    /**
     * Destination file built by SaveTask in the background. onPostExecute reads it after a
     * successful write.
     */
    private File savedFile;
    /**
     * Absolute path of the last saved JPEG. The share button builds its Uri from it, so sharing
     * depends on a completed save.
     */
    private String savedPath;
    private FrameLayout profileLayout;

    private ImageButton fileButton;
    private ImageButton fileButton2;
    private ImageButton saveButton;
    private ImageButton plusButton;
    private ImageButton minButton;
    private ImageButton closeButton;
    private ImageButton shareButton;
    private ImageView resultImage;

    private TextView loadingText;
    private Dialog loadingDialog;
    private AdView adView;
    /**
     * Holds a loaded interstitial. It is cleared when loading fails or when the ad is shown, so a
     * shown ad is not kept for reuse.
     */
    InterstitialAd interstitialAd;
    /**
     * Save time formatted to the second. SaveTask reads it as the file name, so two saves within
     * the same second write to the same file and the later one overwrites the earlier.
     */
    private static String fileTimestamp;
    private static String bannerAdUnitId;
    private FrameLayout adContainer;

    /**
     * Makes sure Pictures/<subdirectory> exists, creating missing parent folders. It returns true
     * if the folder already existed or was created, and false if creation failed.
     */
    public static boolean createPicturesSubdir(String subdirectory){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subdirectory);
        return file.exists() || file.mkdirs();
    };

    private AdSize getAdaptiveBannerSize(){
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The container reports width 0 until it has been laid out, which the fallback below
        // handles.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        // The adaptive size API takes dp, so pixels are divided by the density. For example, 1080
        // px at density 2.625 gives 411 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        // Get the ad size for this width and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    };

    /**
     * Starts an asynchronous interstitial load. The ad arrives later in onAdLoaded, and the
     * listener attached there clears the field once the ad is shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getApplicationContext().getResources().getString(R.string.inter_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad to show.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Main_Merge_Image_Hor.this.interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // A shown interstitial is dropped so it is not displayed a second
                                // time.
                                Main_Merge_Image_Hor.this.interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                        });

                    }
                });


    }

    // Load an ad into the AdView.
    private void loadBannerAd(){

        // A fresh AdView is built on every call, and the previous one is removed from the
        // container below.
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the ad size to request and set in the AdView.
        AdSize adSize = getAdaptiveBannerSize();
        // The size comes from the container width when it has one, otherwise from the screen
        // width.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }
    /**
     * Request code for the next picker launch. The file buttons set 1024 or 1025 just before
     * calling openImagePicker, and onActivityResult branches on the returned value.
     */
    public static int pickRequestCode;

    /**
     * Builds the drag handler for the foreground. Raw screen coordinates are turned into left and
     * top margins of profileLayout, so the layout follows the finger while the image view receives
     * the touches.
     */
    private View.OnTouchListener createDragListener() {
    return new View.OnTouchListener() {
        long downTime;
        long upTime;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // Example: with a left margin of 100 and a finger at raw X 250, the offset is
                    // 150. Moving the finger to 300 later sets the margin to 150, so the layout
                    // shifts by the same 50 px the finger did.
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();
                    touchOffsetX = X - lParams.leftMargin;
                    touchOffsetY = Y - lParams.topMargin;
                    break;

                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Dragging is blocked once the foreground layout is as tall as the screen
                    // height or taller.
                    if (profileLayout.getHeight() < screenHeight) {
                        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();
                        layoutParams.leftMargin = X - touchOffsetX;
                        layoutParams.topMargin = Y - touchOffsetY;
                        // Right and bottom margins are zeroed so that only the left and top
                        // margins position the layout.
                        layoutParams.rightMargin = 0;
                        layoutParams.bottomMargin = 0;
                        profileLayout.setLayoutParams(layoutParams);
                    }
                    break;
            }
            // The content frame is redrawn after every event, and returning true consumes the
            // whole gesture so that the MOVE and UP events keep arriving.
            contentLayout.invalidate();
            return true;
        }
    };
};

    /**
     * Opens the system picker filtered to images. The result comes back to onActivityResult under
     * whatever pickRequestCode holds at that moment.
     */
    private void openImagePicker() {
        Intent intent ;
        // Below API 19, ACTION_GET_CONTENT is used; from API 19, ACTION_OPEN_DOCUMENT with an
        // openable category.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimetypes = {"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimetypes);
            startActivityForResult(intent, pickRequestCode ) ;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only one image may be chosen.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("*/*");
            String[] mimetypes = {"image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            startActivityForResult(intent, pickRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // A cancelled pick returns here, before intent.getData() is read.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Request code 1024 is the background pick from fileButton.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK)
        {

            final String type = getContentResolver().getType(intent.getData());
            // The resolver's MIME type must be known and contain "image" or "Image"; any other
            // pick is ignored.
            if (type != null && (type.contains("Image") || type.contains("image")))
            {
                imageUri = intent.getData();
                // Posting to the main looper shows the dialog after this callback returns.
                // Picasso's callbacks below close it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Until a separate foreground has been picked, the background image also fills the
                // foreground view, cropped.
                if (!overlayLoaded){
                    profileImage.setImageDrawable(null);
                    RequestCreator btProfile = Picasso.with(appContext).load(intent.getData());
                    btProfile.noFade();
                    btProfile.transform(new CropTransformation());
                    btProfile.into(profileImage);
                }
                // The background is drawn through BlurTransformation at the current static radius.
                RequestCreator btBackground = Picasso.with(appContext).load(intent.getData());
                btBackground.transform(new BlurTransformation(appContext));
                // Both Picasso callbacks cancel the dialog, so it closes whichever one fires.
                btBackground.into(backgroundImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                                @Override
                                public void onError() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                            }
                );
            }
        }
/////////////this one for overlay
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK)
        {

            final String type = getContentResolver().getType(intent.getData());
            if (type != null && (type.contains("Image") || type.contains("image")))
            {
                // The flag is set before loading, so later background picks leave this foreground
                // in place.
                overlayLoaded = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // The foreground is cropped and shown without Picasso's fade-in. Its callbacks
                // close the loading dialog on success or error.
                RequestCreator btOverlay = Picasso.with(appContext).load(intent.getData());
                btOverlay.noFade();
                btOverlay.transform(new CropTransformation());
                btOverlay.into(profileImage , new Callback() {
                            @Override
                            public void onSuccess() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.cancel();
                                    }
                                });
                            }
                            @Override
                            public void onError() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.cancel();
                                    }
                                });
                            }
                        }
                );
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_profil_hor) ;
        appContext = getApplicationContext();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Stored before loadBannerAd runs, because loadBannerAd reads this static field.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

        loadInterstitialAd();

        // Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        // Registers the listed device ID as an ad test device.
        configBuilder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));
        MobileAds.setRequestConfiguration(configBuilder.build());

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting to the container delays the banner load until after the current work on the main
        // thread, normally after layout, when the container width can be known.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        final Display defaultDisplay = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = defaultDisplay.getHeight();
        int height;
        // From API 13, getSize supplies the height; older versions fall back to getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            defaultDisplay.getSize(size);
            height = size.y;
        } else {
            height = defaultDisplay.getHeight();  // deprecated
        }
        screenHeight = height;


        //** 1 - INIT
        backgroundImage = (ImageView) findViewById(R.id.imgBackground);
        profileImage = (ImageView) findViewById(R.id.imgProfile);
        resultImage = (ImageView) findViewById(R.id.imageResult);
        contentLayout = (FrameLayout) findViewById(R.id.layoutContent);
        fileButton = (ImageButton) findViewById(R.id.buttonFile);
        fileButton2 = (ImageButton) findViewById(R.id.buttonFile2);
        saveButton = (ImageButton) findViewById(R.id.buttonSave);
        minButton = (ImageButton) findViewById(R.id.buttonMin);
        plusButton = (ImageButton) findViewById(R.id.buttonPlus);

        profileLayout = (FrameLayout) findViewById(R.id.layoutProfile);
        closeButton = (ImageButton) findViewById(R.id.buttonTutup);
        shareButton = (ImageButton) findViewById(R.id.buttonShare);
        bottomLayout = (LinearLayout) findViewById(R.id.layoutTengahBawah);

        // The static radius read by BlurTransformation and the local copy both start at 50 and
        // must be kept equal.
        BlurTransformation.blurRadius = 50;
        blurRadius = 50;
        overlayLoaded = false;

        //** 2 - RUN THE BEGINNING
        loadingDialog = new Dialog(this, R.style.progress_dialog);
        // A cancelable loading dialog with a transparent window background. The message text is
        // hidden below.
        loadingDialog.setContentView(R.layout.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingText = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
        loadingText.setVisibility(View.GONE);

        //**3 - EVENT LISTENER
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // 1024 sends the picked image to the background branch of onActivityResult.
                pickRequestCode = 1024;
                openImagePicker();
            }
        });

        fileButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileButton2.setBackgroundResource(R.drawable.rounded_ripple_semi_transparent);
                // 1025 sends the picked image to the foreground branch of onActivityResult.
                pickRequestCode = 1025;
                openImagePicker();
            }
        });


//SAVE ACTION
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad container and the foreground picker button are hidden while saving; only
                // the ad container is shown again in onPostExecute.
                adContainer.setVisibility(View.GONE);
                fileButton2.setVisibility(View.GONE);

                saveButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                loadingDialog.show();
                // The drawing cache renders contentLayout, background and dragged foreground
                // together, into one bitmap that the view owns.
                contentLayout.setDrawingCacheEnabled(true);
                contentLayout.buildDrawingCache();
                contentBitmap = contentLayout.getDrawingCache();

                SimpleDateFormat formatterTime = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
                // The pattern yyyy_MM_dd_HHmmss gives a sortable name with second resolution.
                fileTimestamp = formatterTime.format(Calendar.getInstance().getTime());
                // The captured bitmap is handed to SaveTask, which compresses and writes it off
                // the main thread.
                new SaveTask(Main_Merge_Image_Hor.this, contentBitmap).execute();
            }
        });

//KECILIN BLUR
        minButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // The radius is lowered only from 20 or more, so starting at 50 the steps are 40,
                // 30, 20, 10, and it stops at 10.
                if (blurRadius >= 20 && imageUri != null) {
                    blurRadius = blurRadius - 10;
                    // The static must be updated before the new BlurTransformation is created,
                    // because the transformation reads it.
                    BlurTransformation.blurRadius = blurRadius;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });

                    // The stored background Uri is reloaded so the blur is redone at the new
                    // radius.
                    RequestCreator btBackground = Picasso.with(appContext).load(imageUri);
                    btBackground.transform(new BlurTransformation(appContext));
                    btBackground.into(backgroundImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                                @Override
                                public void onError() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                            }
                    );
                }
            }
        });

//TAMBAHIN BLUR
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // The radius is raised only from 90 or less, so starting at 50 the steps are 60,
                // 70, 80, 90, 100, and it stops at 100.
                if (blurRadius <= 90 && imageUri != null) {

                    blurRadius = blurRadius + 10;
                    BlurTransformation.blurRadius = blurRadius;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });

                    RequestCreator btBackground = Picasso.with(appContext).load(imageUri);
                    btBackground.transform(new BlurTransformation(appContext));
                    btBackground.into(backgroundImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                                @Override
                                public void onError() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.cancel();
                                        }
                                    });
                                }
                            }
                    );
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the editor without saving.
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Uri is built from savedPath, which is set only by a successful save.
                final Uri resourceUri = Uri.fromFile(new File(savedPath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, resourceUri);
                share.setType("image/*");
                Intent chooser = Intent.createChooser(share, "Share image...");
                // NEW_TASK is added because the chooser is started from the application context
                // rather than from this activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(chooser);
            }
        });

        // Touches land on the image view, but the listener moves its parent layout profileLayout.
        profileImage.setOnTouchListener(createDragListener());

        // Folder the saved images go to
        createPicturesSubdir("_CEXMI/BLUR");
    }

    /**
     * Writes the captured bitmap to Pictures/_CEXMI/BLUR/<fileTimestamp>.jpg in doInBackground,
     * then updates the screen in onPostExecute on the main thread. The failed flag carries an
     * IOException from one stage to the other.
     */
    private class SaveTask extends AsyncTask<Void, String, Void> {
        private boolean failed;
        private Bitmap bitmap;

        private SaveTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 90 in memory first, so the total byte count is
                // known for the progress figures.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                byte[] bitmapData = bos.toByteArray();
                ByteArrayInputStream input = new ByteArrayInputStream(bitmapData);
                File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                // The name comes from fileTimestamp, which was set on the main thread just before
                // execute.
                savedFile = new File(parentFile, "/_CEXMI/BLUR/"
                        + fileTimestamp +".jpg");

                // FileOutputStream creates the file, or empties an existing one with the same
                // name.
                OutputStream os = new FileOutputStream(savedFile);

                byte[] data = new byte[1024];
                int count = 0;
                int total = 0;
                int length = bitmapData.length;

                // Copies 1024 bytes at a time. For a 250,000-byte image, the first chunk gives
                // total 1024 and the integer percentage 1024*100/250000 = 0, and the last chunk
                // gives 100.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // here you can count the % with the total variable
                    String percentage = Integer.toString(total * 100 / length);
                    publishProgress(percentage);
                    os.write(data, 0, count);
                }
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Marks the save as failed for onPostExecute; savedFile and savedPath are not used
                // in that case.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            if (failed) {
                // nothing was written: the editor stays, with no result to show or share
                contentLayout.destroyDrawingCache();
                loadingDialog.cancel();
                adContainer.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Sorry, fail save", Toast.LENGTH_SHORT).show();
                return;
            }
            // Asks the media scanner to index the new file so that gallery apps can find it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // Recorded for the share button.
            savedPath = savedFile.getAbsolutePath();
            try {
                contentLayout.destroyDrawingCache();
                loadingDialog.cancel();
            } catch (Exception e) {

            }

            resultImage.setVisibility(View.VISIBLE);
            // The absolute path is parsed as a Uri without a scheme and loaded into the result
            // view.
            resultImage.setImageURI(Uri.parse(savedPath));
            shareButton.setVisibility(View.VISIBLE);
            // The editing controls are hidden while the saved result is shown with the share
            // button.
            bottomLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Saving finish...", Toast.LENGTH_SHORT).show();

        }
    }
}
