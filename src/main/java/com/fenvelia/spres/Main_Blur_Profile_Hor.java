/*
 * Builds a picture from a picked photo: a blurred copy fills the background and a cropped copy
 * sits in a draggable frame on top, and the result can be saved as a JPEG and shared. A pick with
 * request code 1024 sets the background and, until a separate profile photo has been picked with
 * code 1025, also the profile photo. The plus and minus buttons step the blur by 10 and reload the
 * background through Picasso. Saving captures the content layout's drawing cache on the UI thread,
 * writes it to the public Pictures folder in SaveImageTask, then shows the result and reveals the
 * share button. Blur strength, request code and file timestamp pass through static fields set just
 * before the code that reads them.
 */
package com.fenvelia.spres;

import android.annotation.SuppressLint;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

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

public class Main_Blur_Profile_Hor extends AppCompatActivity {

    private ImageView backgroundImage, profileImage;
    private ImageButton shareButton, minusButton, plusButton, closeButton, fileButton, fileButton2, saveButton;
    private FrameLayout profileLayout, contentLayout ;
    /**
     * Set by the save button just before SaveImageTask starts, and read in doInBackground to name
     * the file, so each save uses the time of its own click.
     */
    private static String timestamp;
    private File savedFile;
    InterstitialAd interstitialAd;
    private FrameLayout adContainer;

    private ImageView resultImage;
    private String savedPath;
    private LinearLayout bottomLayout;

    private Dialog loadingDialog;
    private TextView loadingText;

    /**
     * Becomes true once a profile photo has been picked on its own (code 1025); from then on,
     * background picks (code 1024) no longer replace the profile image.
     */
    private boolean profileImageSet;

    private Bitmap contentBitmap;
    /**
     * URI of the last background pick; stays null until the first one, and the plus and minus
     * buttons do nothing while it is null.
     */
    private Uri imageUri;

    Context appContext;
    /**
     * Written by the two file buttons right before openImagePicker, which passes it on as the
     * request code; onActivityResult then matches the literals 1024 and 1025 against it.
     */
    public static int pickRequestCode;
    /**
     * blurLevel stays a multiple of 10 between 10 and 100, starting at 50. dragOffsetX/Y hold the
     * distance from the touch point to the frame's margins, taken at ACTION_DOWN.
     */
    private int blurLevel, screenHeight, dragOffsetX, dragOffsetY;

    /**
     * Returns true when the subfolder under the public Pictures directory already exists or mkdirs
     * creates it, including any missing parent folders; false means it could not be created.
     */
    public static boolean ensurePicturesDir(final String subFolder) {
        final File picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subFolder);
        return picturesPath.exists() || picturesPath.mkdirs();
    }

    private AdView bannerAd;
    private static String bannerAdUnitId;


    /**
     * Gives the adaptive banner its width in density-independent pixels, taken from the container
     * if it has been laid out, else from the full display width.
     */
    private AdSize createAdSize() {
        final Display display = getWindowManager().getDefaultDisplay();

        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        final float widthPx;
        final float density = outMetrics.density;
        final float adContainerWidth = adContainer.getWidth();
        if (adContainerWidth == 0f) {
            widthPx = outMetrics.widthPixels;
        } else {
            widthPx = adContainerWidth;
        }
        // Pixels are divided by density to get dp, and the cast drops the fraction; for example,
        // 1080 px at density 2.75 gives 392.7, so the ad width is 392.
        final int adWidth = (int) (widthPx / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad.
        InterstitialAd.load(this, getApplicationContext().getResources().getString(R.string.inter_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference stays null until
                        // an ad is loaded.
                        interstitialAd = ad;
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
                                // Called when fullscreen content is shown.
                                // The reference is cleared so the ad is not
                                // shown a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        interstitialAd = null;
                    }
                });
    }

    /**
     * Runs from adContainer.post in onCreate, so the container has normally been measured and
     * createAdSize can use its real width. removeAllViews keeps a single AdView in the container
     * if this runs again.
     */
    private void loadBannerAd () {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        // Size the ad to the container width, or the screen width if not yet laid out.
        final AdSize adSize = createAdSize();

        // Set the adSize of the ad.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Lets the user drag the profile frame by moving its left and top margins inside its
     * FrameLayout parent; the listener sits on profileImage but moves profileLayout.
     */
    private View.OnTouchListener createDragListener () {
        return  new View.OnTouchListener() {

            long startTime;
            long endTime;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startTime = System.currentTimeMillis();
                        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();

                        // Storing the offset instead of the raw position stops the frame from
                        // jumping under the finger; for example, with leftMargin 100 and a touch
                        // at X 250 the offset is 150, so moving to X 300 sets leftMargin to 150.
                        dragOffsetX = X - lParams.leftMargin;
                        dragOffsetY = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The frame moves only while it is shorter than the screen height taken in
                        // onCreate; a taller frame stays where it is.
                        if (profileLayout.getHeight() < screenHeight) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();
                            layoutParams.leftMargin = X - dragOffsetX;
                            layoutParams.topMargin = Y - dragOffsetY;
                            // Right and bottom margins are zeroed so that only the left and top
                            // margins decide the frame's position.
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            profileLayout.setLayoutParams(layoutParams);
                        }

                        break;
                }
                // Returning true consumes every event, so the image view gets no click or
                // long-click handling of its own.
                contentLayout.invalidate();
                return true;
            }
        };
    }

    /**
     * Opens the system picker for a single image; the result comes back to onActivityResult with
     * the code held in pickRequestCode.
     */
    private void openImagePicker () {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            // The type is left open and narrowed through EXTRA_MIME_TYPES, so pickers that honour
            // that extra show only images.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        }else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        }

        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is RESULT_CANCELED, and returning here avoids reading data, which may
        // be null when the user backs out.
        if (resultCode == 0)
            return;
        // 1024 is the code set by fileButton, so this branch loads the picked image as the blurred
        // background.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            final String mimeType = getContentResolver().getType(data.getData());
            // The type comes from the content resolver, not from the file name; a null type or one
            // without "image" is ignored without any message.
            if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {
                imageUri = data.getData();

                // Posted to the main looper so the dialog is shown on the UI thread; it is
                // dismissed by whichever Picasso callback fires for the background load.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });

                // Until a separate profile photo is chosen, the same picked image also becomes the
                // cropped profile image; this request has no callback, so the dialog waits only
                // for the blurred background.
                if (!profileImageSet) {
                    profileImage.setImageDrawable(null);
                    RequestCreator profileImageRequest = Picasso.with(appContext).load(data.getData());
                    profileImageRequest.noFade();
                    profileImageRequest.transform(new CropTransformation());
                    profileImageRequest.into(profileImage);
                }

                RequestCreator request = Picasso.with(appContext).load(data.getData());
                // The transformation gets only the context; the blur strength lives in the static
                // BlurTransformation.blurRadius, which onCreate and the plus and minus buttons
                // assign.
                request.transform(new BlurTransformation(appContext));
                // The dialog is cancelled on success and on error alike, so a failed load does not
                // leave it on screen.
                request.into(backgroundImage, new Callback() {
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
                });

            }
        }

        // 1025 is the code set by fileButton2; it replaces only the profile image and leaves the
        // background as it is.
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            final String mimeType = getContentResolver().getType(data.getData());
            if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {
                // Set before the load finishes, so a later background pick leaves the profile
                // image alone even if this load fails.
                profileImageSet = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                RequestCreator profileImageRequest = Picasso.with(appContext).load(data.getData());
                profileImageRequest.noFade();
                profileImageRequest.transform(new CropTransformation());
                profileImageRequest.into(profileImage, new Callback() {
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
                });
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_profil_hor);

        appContext = getApplicationContext();

        StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(policyBuilder.build());


        // Stored before the posted loadBannerAd runs, since that method reads this static field.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

        // Load interstitial ads.

        loadInterstitialAd();




        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            // Requests made after this line treat the listed device id as a test device.
            builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));
            RequestConfiguration requestConfiguration = builder.build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Deferred until after the first layout pass, so that createAdSize can read a non-zero
        // container width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd ();
            }
        });
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Starts from the older getHeight value; on API 13 and above it is replaced by the height
        // reported by getSize.
        screenHeight = display.getHeight();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        } else
        {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        backgroundImage = (ImageView) findViewById(R.id.imgBackground);
        profileImage = (ImageView) findViewById(R.id.imgProfile);
        resultImage = (ImageView) findViewById(R.id.imageResult);
        contentLayout = (FrameLayout) findViewById(R.id.layoutContent);
        fileButton = (ImageButton) findViewById(R.id.buttonFile);
        fileButton2 = (ImageButton) findViewById(R.id.buttonFile2);
        saveButton = (ImageButton) findViewById(R.id.buttonSave);
        minusButton = (ImageButton) findViewById(R.id.buttonMin);
        plusButton = (ImageButton) findViewById(R.id.buttonPlus);
        profileLayout = (FrameLayout) findViewById(R.id.layoutProfile);
        closeButton = (ImageButton) findViewById(R.id.buttonTutup);
        shareButton = (ImageButton) findViewById(R.id.buttonShare);
        bottomLayout = (LinearLayout) findViewById(R.id.layoutTengahBawah);

        // Both values must start equal, because the buttons change blurLevel and then copy it into
        // the static radius.
        blurLevel = 50;
        BlurTransformation.blurRadius = 50;
        profileImageSet = false;

        // A single dialog is reused for every load and for saving; it can be dismissed by the user
        // because it is cancelable.
        loadingDialog = new Dialog(this, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingText = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
        // The message text is hidden, so the dialog shows only its layout without a loading
        // message.
        loadingText.setVisibility(View.GONE);

        fileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fileButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // Must be set before openImagePicker, which sends the current value as the request
                // code.
                pickRequestCode = 1024;
                openImagePicker ();
            }
        });

        fileButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fileButton2.setBackgroundResource(R.drawable.rounded_ripple_semi_transparent);
                pickRequestCode = 1025;
                openImagePicker ();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // These are hidden before the capture below. adContainer is shown again in
                // onPostExecute; fileButton2 stays hidden.
                adContainer.setVisibility(View.GONE);
                fileButton2.setVisibility(View.GONE);
                saveButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                loadingDialog.show();

                // The view's drawing cache is turned into a bitmap of the layout as it is drawn
                // right now, with the ad container and fileButton2 already hidden.
                contentLayout.setDrawingCacheEnabled(true);
                contentLayout.buildDrawingCache();

                // The view still owns this bitmap, so the cache is destroyed only in
                // onPostExecute, after the background thread has finished compressing it.
                contentBitmap = contentLayout.getDrawingCache();

                // The timestamp has a resolution of one second, so two saves within the same
                // second get the same file name and the second write replaces the first.
                timestamp = new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(Calendar.getInstance().getTime());

                new SaveImageTask(Main_Blur_Profile_Hor.this, contentBitmap).execute();

            }
        });


        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                minusButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

                // Steps down only from 20 or more, so from the start value 50 the level goes 40,
                // 30, 20, 10 and then stops at 10.
                if (blurLevel >= 20 && imageUri != null) {
                    blurLevel = blurLevel - 10;
                    BlurTransformation.blurRadius = blurLevel;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });

                    RequestCreator request = Picasso.with(appContext).load(imageUri);
                    request.transform(new BlurTransformation(appContext));
                    request.into(backgroundImage, new Callback() {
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
                    });

                }



            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                plusButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
                // Steps up only from 90 or less, so from 50 the level goes 60, 70, 80, 90, 100 and
                // then stops at 100.
                if (blurLevel <= 90 && imageUri != null) {
                    blurLevel = blurLevel + 10;
                    BlurTransformation.blurRadius = blurLevel;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });

                    RequestCreator request = Picasso.with(appContext).load(imageUri);
                    request.transform(new BlurTransformation(appContext));
                    request.into(backgroundImage, new Callback() {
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
                    });

                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // savedPath is set only in onPostExecute after a successful save, which is also
                // when this button is made visible.
                Uri uri = Uri.fromFile(new File(savedPath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                share = Intent.createChooser(share, "Share image...");
                // The chooser is started from the application context, which is not an Activity,
                // and such a start needs FLAG_ACTIVITY_NEW_TASK.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(share);
            }
        });


        profileImage.setOnTouchListener(createDragListener());

        // Creates the folder that SaveImageTask writes into; if it is missing at save time,
        // opening the output stream fails and the task reports a failed save.
        ensurePicturesDir("_CEXMI/BLUR");



    }

    /**
     * Writes the captured bitmap to disk off the UI thread and, back on the UI thread, either
     * shows the saved result or restores the editor with an error toast.
     */
    private class SaveImageTask extends AsyncTask<Void, String, Void> {
        private boolean failed;

        private Bitmap bitmap;

        private SaveImageTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Bitmap bitmapImg = bitmap;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 90 into memory first, so that the total byte count
                // is known before the copy loop reports progress.
                bitmapImg.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                byte[] data = byteArrayOutputStream.toByteArray();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Saved as Pictures/_CEXMI/BLUR/<timestamp>.jpg, in the same folder that
                // ensurePicturesDir creates in onCreate.
                savedFile = new File(picturesPath,"/_CEXMI/BLUR/" + timestamp +".jpg");
                OutputStream outputStream = new FileOutputStream(savedFile);
                byte buffer[] = new byte[1024];
                int byteCount = data.length;
                int length = 0;
                int prog = 0;
                // Copies the bytes in chunks of 1024; for a 5000-byte image the loop runs five
                // times, with 1024 bytes in each of the first four and 904 in the last.
                while ((length = bais.read(buffer)) > 0) {
                    prog += length;
                    // The percentage is rounded down by integer division; after the first chunk of
                    // that 5000-byte image it is 1024 * 100 / 5000 = 20. onProgressUpdate ignores
                    // it.
                    publishProgress("" + (int)((prog * 100) / byteCount));
                    outputStream.write(buffer, 0, length);
                }
                outputStream.close();


            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException is caught here; when one occurs, onPostExecute takes the
                // failure branch.
                failed = true;
            }

            return null;
        }

        /**
         * Runs on the UI thread once doInBackground returns, so it can touch views directly.
         */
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

            // Asks the media scanner to index the new file so that gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { savedFile.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                }
            });

            savedPath = savedFile.getAbsolutePath();

            // Releases the captured bitmap and closes the dialog; any exception raised here is
            // swallowed so that the result can still be shown.
            try {
                contentLayout.destroyDrawingCache();
                loadingDialog.cancel();
            }catch (Exception ignored) {
            }

            // Shows the saved JPEG read back from disk, not the in-memory bitmap.
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setImageURI(Uri.parse(savedPath));

            shareButton.setVisibility(View.VISIBLE);

            // Hiding the bottom controls ends editing in this screen; from here the user can only
            // share or close.
            bottomLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);

            Toast.makeText(getApplicationContext(),"Saving finish...", Toast.LENGTH_SHORT).show();
        }

    }
}
