/*
 * Lets the user type text into a preview TextView, size it with a seek bar, recolour it, highlight
 * its fourth word, save the preview as a PNG in a _CEXMI folder under the public Pictures
 * directory, and share that file. onCreate wires the controls. The save button captures the
 * preview's drawing cache, waits two seconds, stamps the static timestamp and runs SaveImageTask.
 * The task's onPostExecute sets savedImagePath, which the share button reads. A banner ad is
 * loaded once the ad container has been laid out, and an interstitial ad is loaded and held in
 * interstitialAd.
 */
package com.fenvelia.spres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.fenvelia.spres.colorpicker.ColorPickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TextActivity extends AppCompatActivity {
    private TextView textPreview, textTimer;
    private ImageButton buttonSave, buttonShare, buttonClose, buttonSpan;
    private Bitmap textBitmap;
    private EditText editText;
    private SeekBar seekBar;
    /**
     * Static and shared by the delayed save runnable and SaveImageTask's onPostExecute, which both
     * build the file name from it.
     */
    static String timestamp;
    private ImageButton buttonColorText;
    private ColorPickerDialog colorPickerDialog;
    /**
     * Null until the first successful save; a failed save keeps the previous path.
     */
    private String savedImagePath;
    private FrameLayout adContainer;
    private AdView adView;
    private static String bannerAdUnitId;
    InterstitialAd interstitialAd;

    /**
     * Returns true when the folder under the public Pictures directory already exists or mkdirs
     * creates it. If it returns false, the later file write fails with an IOException that
     * SaveImageTask catches.
     */
    public static boolean createPicturesFolder(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        return (folder.exists() || folder.mkdirs());
    }

    /**
     * Converts the container's pixel width to dp by dividing by the screen density, for example
     * 1080 px at density 2.625 gives 411 dp. The SDK turns that width into an anchored adaptive
     * banner size for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // A container that has not been laid out yet reports a width of 0, so the full screen
        // width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a fresh AdView on each call and removes whatever the container held, so repeated
     * calls leave one banner.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Opens a new picker on each call and applies the chosen color straight to the preview's text,
     * not to the edit field.
     */
    private void showColorPicker(int color) {
        colorPickerDialog = new ColorPickerDialog(this, -1, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color) {
                // Formats the ARGB int as hex, for example opaque red 0xFFFF0000 becomes
                // #FFFF0000, which parseColor reads back as #AARRGGBB.
                String colorHex = String.format("#%X", color);
                Log.d(" warna1", colorHex);
                textPreview.setTextColor(Color.parseColor(colorHex));
            }
        });
        colorPickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Kept in a static field for loadBanner, which runs later from the posted Runnable, so it
        // has to be set before that.
        bannerAdUnitId = getApplicationContext().getResources().getString(
                R.string.banner_ad_unit_id);
        loadInterstitialAd();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Register the test device
        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        configBuilder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configBuilder.build());
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        // Posting defers loadBanner until after layout, so getAdSize can read the container's real
        // width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        textPreview = (TextView) findViewById(R.id.textTraansparent);
        textTimer = (TextView) findViewById(R.id.textTimer);
        buttonSave = (ImageButton) findViewById(R.id.buttonSave);
        editText = (EditText) findViewById(R.id.editAnimText);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        buttonColorText = (ImageButton) findViewById(R.id.buttonColorText);
        buttonShare = (ImageButton) findViewById(R.id.buttonShare);
        buttonClose = (ImageButton) findViewById(R.id.buttonTutup);
        buttonSpan = (ImageButton) findViewById(R.id.buttonSpan);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The range is 0 to 100. The initial 50 is set before the listener is attached, so it does
        // not resize the preview.
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 0 to 14 all map to 14 sp, and higher values map to the same number in
                // sp; for example 5 gives 14 sp and 60 gives 60 sp.
                if (progress <= 14) {
                    textPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    textPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                }
            }

            // Called when the user first touches the SeekBar
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Called after the user finishes moving the SeekBar
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole text on every edit as a plain string, which also drops any
                // highlight span set by the span button.
                textPreview.setText(editText.getText().toString());
            }


        });

        buttonSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String poem = textPreview.getText().toString().trim();
                    int first, last;

                    // Highlight the fourth word
                    int pos1 = poem.indexOf(' ');
                    // For "one two three four five": pos1=3, pos2=7, pos3=13 and last=18, so the
                    // span covers " four", including the space before the word.
                    int pos2 = poem.indexOf(' ', pos1 + 1);
                    int pos3 = poem.indexOf(' ', pos2 + 1);
                    first = pos3;
                    last = poem.indexOf(' ', pos3 + 1);
                    // the fourth word may be the last one (a third space was found)
                    if (last < 0 && pos2 >= 0) last = poem.length();

                    // With fewer than four words first or last is -1 and setSpan throws; the
                    // catch below leaves the preview unchanged.
                    Spannable span = new SpannableString(textPreview.getText().toString());
                    span.setSpan(new ForegroundColorSpan(Color.YELLOW), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textPreview.setText(span);
                } catch (Exception e) {

                }

            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri path;
                // savedImagePath is set only after a successful save, in the same step that makes
                // this button visible.
                path = Uri.fromFile(new File(savedImagePath));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                shareIntent.setType("image/*");
                Intent intent = Intent.createChooser(shareIntent, "Share image...");
                // The chooser is started from the application context, which is not an activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
        buttonColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(0);
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textTimer stays visible from here until onPostExecute hides it, on success and
                // on failure alike.
                textTimer.setVisibility(View.VISIBLE);
                //get Bitmap dah gambo
                textPreview.setDrawingCacheEnabled(true);
                // The bitmap is the view's own drawing cache. It is destroyed only in
                // onPostExecute, after the file has been written.
                textPreview.buildDrawingCache();
                textBitmap = textPreview.getDrawingCache();


                Handler handler = new Handler(Looper.getMainLooper());
                // After a 2000 ms delay the file name is fixed and the save task starts, using the
                // bitmap captured at the click.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat datetime = null;
                        // Names have one-second resolution, such as CEXMI_yyyy_MM_dd_HHmmss.png.
                        // Two saves in the same second write the same name, and FileOutputStream
                        // replaces the earlier file.
                        datetime = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
                        Calendar cal = Calendar.getInstance();
                        timestamp = datetime.format(cal.getTime());
                        // The task rebuilds the path from the static timestamp in onPostExecute,
                        // so the path stays right only while timestamp holds this value.
                        new SaveImageTask(TextActivity.this, textBitmap).execute();

                    }
                }, 2000);

            }
        });

        // SaveImageTask writes into this folder, so it is created when the activity starts; the
        // result is not checked here.
        createPicturesFolder("_CEXMI");

    }


    /**
     * Writes the bitmap to a PNG off the main thread. Back on the main thread it registers the
     * file with the media scanner, records savedImagePath and shows the share button. The failed
     * flag carries the outcome from one step to the other.
     */
    public class SaveImageTask extends AsyncTask<Void, String, Void> {
        private boolean failed;

        private Bitmap bitmap;

        /**
         * The context argument is not kept; the task uses the enclosing activity's application
         * context instead.
         */
        public SaveImageTask(Context mContext, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... params) {

            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 90 is ignored; the whole image is encoded
                // into memory before the file is opened.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
                byte[] byteArray = bytes.toByteArray();
                ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                OutputStream out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_" + timestamp + ".png");
                // Copies in 1024-byte chunks and computes a percentage each time, for example a
                // 3000-byte image gives 34, 68, then 100. onProgressUpdate does nothing with these
                // values.
                byte[] buf = new byte[1024];
                int len;
                int saved = 0;
                int size = byteArray.length;
                int progress = 0;
                while ((len = bais.read(buf)) > 0) {
                    saved = saved + len;
                    progress = (saved * 100) / size;
                    publishProgress(Integer.toString(progress));
                    out.write(buf, 0, len);
                }
                // On an IOException during the copy, the stream is not closed, and onPostExecute
                // reports the failure.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Set here on the background thread and read in onPostExecute on the main thread,
                // which decides what to show.
                failed = true;
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {

        }
        @Override
        protected void onPostExecute(Void result) {
            // a failed write is told, and leaves the last saved file to share
            if (failed) Toast.makeText(getApplicationContext(), "Sorry, fail save", Toast.LENGTH_SHORT).show();
            // The path is rebuilt from the same static timestamp, so it names the file just
            // written, and scanning adds it to the media store.
            if (!failed) MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_" + timestamp + ".png" }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            if (!failed) savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_" + timestamp + ".png";

            if (!failed) buttonShare.setVisibility(View.VISIBLE);
            // Runs whether or not the save failed, so the timer never stays visible once a save
            // has finished.
            textTimer.setVisibility(View.GONE);
            try {
                // Frees the view's cached bitmap now that the file is written; any exception is
                // ignored.
                textPreview.destroyDrawingCache();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads one interstitial ad into interstitialAd; if the load fails, the field is left null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, so the outer instance is named
                        // explicitly to store it.
                        TextActivity.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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

                            // Once the ad has been shown, the stored reference is cleared, because
                            // an interstitial can be shown only once; no replacement is loaded
                            // here.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                TextActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

}
