/*
 * Spins a cube textured with images the user picks while a picked audio track loops, then turns a
 * screen recording of it into a cropped video with that audio. The image and audio pickers return
 * through onActivityResult, which fills the static imagePaths list with six entries, gives
 * videoView a CubeSpinRenderer and restarts the MediaPlayer. Recording begins by opening
 * MainActivity. This activity is exposed through the static finishListener and toggleListener
 * fields, and onRecordingStateChanged and onRecordingSaved arrive through them. After a save, an
 * asynchronous chain runs: a media scan of the recording, an ffmpeg merge with the audio
 * (onAudioMergeDone), another scan, and an ffmpeg crop (onCropDone), which deletes the
 * intermediate files and shows the share button. While the chain runs, countdownRunnable acts as a
 * timeout.
 */
package com.fenvelia.spres;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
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
import com.google.android.material.snackbar.Snackbar;
import com.robin.cemic.R;
import com.fenvelia.spres.Callbacks.RecordFinishListener;
import com.fenvelia.spres.Callbacks.RecordStateListener;
import com.fenvelia.spres.fileutil.UriUtils;
import com.fenvelia.spres.cube.CubeSpinRenderer;
import com.fenvelia.spres.cube.SlowCubeSpinRenderer;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Act_Por_Ani_Cube_Single_Square extends AppCompatActivity implements RecordFinishListener, RecordStateListener{

	/**
	 * Both pickers use this one request code, so onActivityResult tells image results from audio
	 * results by clip data and MIME type, never by the code.
	 */
	private static final int REQUEST_CODE = 1024;

	private FrameLayout adContainer;
	private GLSurfaceView videoView, introView;
	private EditText animTextInput;
	private TextView titleText;
	private LinearLayout rootLayout, bottomLayout;
	private Button recordButton, imageButton, audioButton;
	private ImageButton shareButton, closeButton;
	private View coverView;
	/**
	 * recordedPath is the raw screen recording, outputPath is that recording merged with the
	 * audio, and cropPath is the final cropped video; the first two are deleted once the crop
	 * succeeds.
	 */
	private String outputPath, recordedPath, cropPath;
	private File outputFile;
	/**
	 * recordStartTime is set when recording starts and elapsedTime when it is saved; elapsedTime
	 * sets how long the processing timeout lasts.
	 */
	private long recordStartTime, stopTime, elapsedTime;
	private TextView timerText;
	/**
	 * Seconds left before countdownRunnable gives up on processing; onRecordingSaved sets it to
	 * three times the recorded whole seconds.
	 */
	private int countdown;

	private AdView bannerAd;
	InterstitialAd interstitialAd;
	private MediaPlayer player;
	/**
	 * Created on the thread that constructs the activity, which is the main thread, so
	 * countdownRunnable touches views safely.
	 */
	private Handler handler = new Handler();
	/**
	 * Static handles set to this activity in onCreate and cleared in onDestroy only while they
	 * still point at this instance, so a newer screen's registration is never wiped.
	 */
	public static RecordFinishListener finishListener;
	public static RecordStateListener toggleListener;
	/**
	 * Static, so its value outlives any one instance; onCreate resets it to false.
	 */
	private static boolean recording;
	private static String bannerAdUnitId;
	private boolean hasImage, hasAudio;
	private Dialog progressDialog;
	private Uri audioUri;
	private ArrayList<Uri> selectedUris = new ArrayList<>();
	/**
	 * One path per cube face, filled with exactly six entries for any pick of one to six images.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<>();
	/**
	 * The statusBarHeight field is set at the end of onCreate and feeds the crop offsets in
	 * cropVideo.
	 */
	private int statusBarResId, screenHeight, statusBarHeight;
	public static int[] gradientIds;
	/**
	 * Measured size of the root layout, written once by the global layout listener in onCreate.
	 */
	private static int contentWidth, contentHeight;

	/**
	 * Ticks once a second from onRecordingSaved, showing the count and lowering it; onCropDone and
	 * resetUi stop it with removeMessages(0), because posted runnables carry what 0. Example: a 10
	 * s recording gives 30, so about 30 s pass before the timeout message, while a recording under
	 * 1 s gives 0, which times out after the first tick.
	 */
	private Runnable countdownRunnable = new Runnable() {
		public void run() {
			timerText.setText("Processing video : " + countdown);
			countdown--;
			if (countdown > 0) {
				handler.postDelayed(this, 1000);
			} else {
				handler.removeMessages(0);
				resetUi();
				Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
			}
		}
	};


	/**
	 * Returns true when Movies/<subDirName> already exists or mkdirs creates it, and false when
	 * creation fails; onCreate uses it for _CEXMI, where both ffmpeg outputs are written.
	 */
	public static boolean ensureMoviesSubdir(String subDirName) {
		File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), subDirName);
		return moviesDir.exists() || moviesDir.mkdirs();
	}


	/**
	 * Removes the merged file in up to three ways, each tried only if the file is still there: the
	 * plain path, the canonical path, then an app-private file of the same name. Then
	 * scanAndDeleteFile drops its media-store entry if the scan returns one.
	 */
	private void deleteIntermediateFile() {
		File file = new File(outputPath);
		file.delete();
		if (file.exists()) {
			try {
				file.getCanonicalFile().delete();
			} catch (Exception exception) {
			}
			if (file.exists()) {
				getApplicationContext().deleteFile(file.getName());
			}
		}
		scanAndDeleteFile(outputPath, true);
	}


	/**
	 * Same deletion sequence as deleteIntermediateFile, applied to the raw recording at
	 * recordedPath.
	 */
	private void deleteRecordedFile() {
		File file = new File(recordedPath);
		file.delete();
		if (file.exists()) {
			try {
				file.getCanonicalFile().delete();
			} catch (Exception exception) {
			}
			if (file.exists()) {
				getApplicationContext().deleteFile(file.getName());
			}
		}
		scanAndDeleteFile(recordedPath, true);
	}


	/**
	 * Builds an ffmpeg command that takes the video stream of the recording (input 0) and the
	 * audio stream of the picked track (input 1). It copies the video without re-encoding and uses
	 * -shortest, so the output ends with the shorter input. Example: a 20 s recording with a 3 min
	 * song gives 20 s. The result goes to onAudioMergeDone.
	 */
	private void mergeAudioIntoVideo() {
		String videoPath = recordedPath;
		String audioPath = getPathFromUri(this, audioUri);
		// Audio that has no file path can't go to ffmpeg: the merge fails.
		if (audioPath == null) {
			onAudioMergeDone(0, 1);
			return;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI";
		String fileName = "CEXMI_cube_" + simpleDateFormat.format(new Date()) + ".mp4";
		// Set here because onAudioMergeDone, cropVideo and deleteIntermediateFile all read
		// outputPath later.
		outputPath = folder + "/" + fileName;

		String[] cmd = new String[]{"-i", videoPath, "-i", audioPath, "-preset", "ultrafast", "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest", outputPath};

		// Registers a global log callback, so every ffmpeg log line from this point on goes to
		// logcat at error level.
		Config.enableLogCallback(new LogCallback() {
			public void apply(LogMessage message) {
				Log.e("mobile-ffmpeg", message.getText());
			}
		});

		FFmpeg.executeAsync(cmd,
				new ExecuteCallback() {
					public void apply(long id, int rc) {
						onAudioMergeDone(id, rc);
					}
				});
	}


	/**
	 * Keeps the full width and cuts the top and bottom, using view heights read at call time.
	 * Example: a status bar of 66, a record button of 120 and an ad container of 150 give
	 * crop=in_w:in_h-336:0:196. The result goes to onCropDone.
	 */
	private void cropVideo(String videoPath) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI";
		String fileName = "CEXMI_crop_" + simpleDateFormat.format(new Date()) + ".mp4";
		cropPath = folder + "/" + fileName;

		String[] cmd = new String[]{"-i", videoPath,
				"-preset", "ultrafast",
				"-filter:v", "crop=in_w:in_h-" + (statusBarHeight + recordButton.getHeight() + adContainer.getHeight()) + ":0:" + (statusBarHeight + recordButton.getHeight() + 10),
				cropPath};

		FFmpeg.executeAsync(cmd,
				new ExecuteCallback() {
					public void apply(long id, int rc) {
						onCropDone(id, rc);
					}
				});
	}


	/**
	 * Sizes an adaptive banner in dp from the container width in pixels, falling back to the full
	 * screen width while the container is not laid out yet. Example: 1080 px at density 2.75 gives
	 * 392 dp.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPixels = adContainer.getWidth();

		if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


	/**
	 * Turns a picked Uri into a file path that ffmpeg can open, and returns null for any form it
	 * doesn't handle. Document URIs are matched to the external-storage, downloads or media
	 * providers; other URIs go by their content or file scheme.
	 */
	private String getPathFromUri(final Context context, final Uri uri) {
		// DocumentProvider
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if (UriUtils.isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// A document id has the form volume:relative path; only the primary volume is
				// mapped. Example: primary:Music/a.mp3 becomes the external storage directory plus
				// /Music/a.mp3.
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else {   // DownloadsProvider
				if (UriUtils.isDownloadsDocument(uri)) {
					String id = DocumentsContract.getDocumentId(uri);
					if (!TextUtils.isEmpty(id)) {
						// A raw: id already holds a file path. Other ids must be numeric to be
						// appended to the public downloads URI; a non-numeric id returns null.
						if (id.startsWith("raw:")) {
							return id.replaceFirst("raw:", "");
						}
						try {
							final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
							return UriUtils.getDataColumn(context, contentUri, null, null);
						} catch (NumberFormatException e) {
							return null;
						}
					}
				} else {   // MediaProvider
					if (UriUtils.isMediaDocument(uri)) {
						final String docId = DocumentsContract.getDocumentId(uri);
						// A media id has the form type:row id. Example: audio:1234 queries the
						// audio table with _id = 1234; an unknown type leaves contentUri null.
						final String[] split = docId.split(":");
						final String type = split[0];
						final String[] selectionArgs = {split[1]};
						String selection = "_id=?";
						Uri contentUri = null;
						if ("image".equals(type)) {
							contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						} else {
							if ("video".equals(type)) {
								contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							} else {
								if ("audio".equals(type)) {
									contentUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								}
							}
						}
						return UriUtils.getDataColumn(context, contentUri, selection, selectionArgs);
					}
				}
			}
		} else {   // MediaStore and general
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				return UriUtils.getDataColumn(context, uri, null, null);
			} else {   // File
				if ("file".equalsIgnoreCase(uri.getScheme())) {
					return uri.getPath();
				}
			}
		}
		return null;
	}


	/**
	 * Returns the screen to its state before processing, clearing the countdown and any pending
	 * timer ticks. It runs after a timeout, a failed merge or a cancelled crop.
	 */
	private void resetUi() {
		countdown = 0;
		handler.removeMessages(0);
		timerText.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		adContainer.setVisibility(View.VISIBLE);
		animTextInput.setVisibility(View.VISIBLE);
	}


	/**
	 * On success, the crop starts only inside the scan callback for the merged file, so the chain
	 * stays strictly ordered. Any other code, including the 1 passed when the audio has no path,
	 * shows an error instead.
	 */
	private void onAudioMergeDone(long executionId, int rc) {
		// 0 means the ffmpeg run succeeded
		if (rc == 0) {
			String[] cmd = new String[]{outputPath};
			MediaScannerConnection.scanFile(this,
					cmd,
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							cropVideo(outputPath);
						}
					});
			return;
		}
		resetUi();
		Snackbar.make(rootLayout, "Sorry, fail add audio", 4000).show();
	}


	/**
	 * On success, stops the timeout, makes the cropped file the one the share button sends,
	 * deletes the raw and merged files, and scans the cropped file. Both failure branches show a
	 * message and end the process 4 s later; only a cancelled run resets the UI first.
	 */
	private void onCropDone(long executionId, int rc) {
		if (rc == 0) {
			handler.removeMessages(0);
			timerText.setVisibility(View.INVISIBLE);
			coverView.setVisibility(View.GONE);

			outputFile = new File(cropPath);
			shareButton.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);
			animTextInput.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);

			deleteRecordedFile();
			deleteIntermediateFile();

			String[] cmd = new String[]{cropPath};
			MediaScannerConnection.scanFile(this,
					cmd,
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} else {
			if (rc == Config.RETURN_CODE_CANCEL) {
				resetUi();
				Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}
				}, 4000);
			} else {
				Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}
				}, 4000);
			}
		}
	}


	/**
	 * Loads a single interstitial. The field becomes null when loading fails or once the ad is
	 * shown, so showInterstitialAd shows a loaded ad at most once; this file loads it only from
	 * onCreate.
	 */
	private void loadInterstitialAd() {

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, getResources().getString(R.string.inter_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitialAd = null;
					}
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						ad.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d("TAG", "The ad was dismissed.");
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d("TAG", "The ad failed to show."); }
							@Override
							public void onAdShowedFullScreenContent() {
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							} });
					}
				});
	}


	/**
	 * Replaces any previous banner in the container. It runs from adContainer.post in onCreate, so
	 * the container has a width for getAdSize.
	 */
	private void loadBannerAd() {
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(bannerAdUnitId);
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);
		AdSize adSize = getAdSize();
		bannerAd.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
	}


	/**
	 * Hides the status and navigation bars in sticky immersive mode; onResume applies the same
	 * flags again.
	 */
	private void hideSystemUi() {
		try {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	private void pickImage() {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}
		startActivityForResult(intent, REQUEST_CODE);
	}


	/**
	 * Same as pickImage, but allows a single audio file only; the result comes back under the same
	 * REQUEST_CODE.
	 */
	private void pickAudio() {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		}
		startActivityForResult(intent, REQUEST_CODE);
	}


	/**
	 * Asks the media scanner about the path, and when deleteFromContentProvider is set and the
	 * scan returns a Uri, deletes that media-store row. Errors from starting the scan are only
	 * printed.
	 */
	private void scanAndDeleteFile(String filePath, final boolean deleteFromContentProvider) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[]{filePath},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							if (deleteFromContentProvider && uri != null) {
								getApplicationContext().getContentResolver().delete(uri, null, null);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows the interstitial only if one has finished loading; otherwise it just logs.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}


	/**
	 * Back stops an active recording by clicking the record button, whose recording branch calls
	 * RecordService.stopRecording, then closes the screen. All other keys keep their default
	 * handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (recording) recordButton.performClick();
				finish();
				return true;

			default:
				return super.dispatchKeyEvent(event);
		}
	}


	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * Posts all its work to the main looper, since it touches views and can be called from any
	 * thread. It computes the timeout, stops the audio, shows the cover and timer, and scans the
	 * recording, whose scan callback starts mergeAudioIntoVideo.
	 */
	@Override
	public void onRecordingSaved(final File file) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				stopTime = System.currentTimeMillis();
				elapsedTime = stopTime - recordStartTime;
				// Integer division drops the partial second: 15,900 ms gives 15, so countdown is
				// 45.
				countdown = (int) ((elapsedTime / 1000) * 3);
				recording = false;
				recordButton.setText("REC");
				recordedPath = file.getAbsolutePath();
				if (outputFile != null) shareButton.setVisibility(View.VISIBLE);

				try {
					player.release();
					player = null;
				} catch (Exception ignored) {
				}

				adContainer.setVisibility(View.VISIBLE);
				animTextInput.setVisibility(View.VISIBLE);
				timerText.setVisibility(View.VISIBLE);
				coverView.setVisibility(View.VISIBLE);

				// A delay of 0 shows the first tick right away, before the merge starts.
				handler.postDelayed(countdownRunnable, 0);

				MediaScannerConnection.scanFile(Act_Por_Ani_Cube_Single_Square.this,
						new String[]{recordedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								mergeAudioIntoVideo();
							}
						});
			}
		});
	}


	/**
	 * The recording flag is set at once on the calling thread, while the button text and player
	 * changes run on the UI thread. Starting a recording creates a new player, so the track plays
	 * from its beginning. If no audio is picked, MediaPlayer.create returns null and the catch
	 * swallows the failure.
	 */
	@Override
	public void onRecordingStateChanged(boolean isRecording) {
		recording = isRecording;
		Runnable runnable;

		if (isRecording) {
			recordStartTime = System.currentTimeMillis();
			runnable = new Runnable() {
					@Override
					public void run() {
						recordButton.setText(" STOP ");
						try {
							if (player != null) player.release();
							player = null;
							player = MediaPlayer.create(Act_Por_Ani_Cube_Single_Square.this, audioUri);
							player.setLooping(true);
							player.start();
						} catch (Exception e) {
						}
					}
				};
		} else {
			runnable = new Runnable() {
					@Override
					public void run() {
						recordButton.setText("REC");
					}
				};
		}
		runOnUiThread(runnable);
	}


	/**
	 * A multi-select result arrives as clip data and always holds images. A single result is
	 * sorted into audio or image by its MIME type.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			// a cancelled image pick gives the button back
			if (!hasImage) imageButton.setVisibility(View.VISIBLE);
			return;
		}

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data.getClipData() != null) {
				imageButton.setVisibility(View.GONE);
				Log.d(" lebihdarisatu","lebih dari satu");

				int count = data.getClipData().getItemCount();
				// Selections beyond six are dropped: picking 8 keeps the first 6.
				int maxItem = 6;

				if (count > maxItem) {
					count = maxItem;
				}

				hasImage = true;
				selectedUris.clear();
				imagePaths.clear();

				// Example of the face fill that follows: 4 images give faces 0,1,2,3,0,1, and 5
				// give 0,1,2,3,4,1.
				for (int i = 0; i < count; i++) {
					Uri imageUri = data.getClipData().getItemAt(i).getUri();
					selectedUris.add(imageUri);
				}

				// The cube has six faces; fewer images are repeated to fill them
				switch (count) {
					case 1 :
							for (int i = 0; i < 6; i++) {
								imagePaths.add(UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
												selectedUris.get(0)));
							}
							break;
					case 2 :
							imagePaths.add(0, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(1, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(2, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(3, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(4, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(5, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							break;
					case 3 :
							imagePaths.add(0, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(1, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(2, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(2)));
							imagePaths.add(3, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(4, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(5, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(2)));
							break;
					case 4 :
							imagePaths.add(0, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(1, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(2, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(2)));
							imagePaths.add(3, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(3)));
							imagePaths.add(4, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(5, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							break;
					case 5 :
							imagePaths.add(0, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(1, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(2, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(2)));
							imagePaths.add(3, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(3)));
							imagePaths.add(4, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(4)));
							imagePaths.add(5, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							break;
					case 6 :
							imagePaths.add(0, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(0)));
							imagePaths.add(1, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(1)));
							imagePaths.add(2, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(2)));
							imagePaths.add(3, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(3)));
							imagePaths.add(4, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(4)));
							imagePaths.add(5, UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
											selectedUris.get(5)));
							break;
					}

				// Swaps the slow intro cube for the image cube built from imagePaths.
				introView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setRenderer(new CubeSpinRenderer(Act_Por_Ani_Cube_Single_Square.this));
				// Restarts the looping audio. Without a picked track, create returns null,
				// setLooping throws, and the method returns before start.
				try {
					if (player != null) player.release();
					player = MediaPlayer.create(Act_Por_Ani_Cube_Single_Square.this, audioUri);
					player.setLooping(true);
				} catch (Exception e) {
					return;
				}
				try {
					player.start();
				} catch (Exception e) {
				}

			} else {

				// The case-sensitive contains checks accept both audio and Audio, and both image
				// and Image.
				String mimeType = getContentResolver().getType(data.getData());

				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					hasAudio = true;
					audioUri = data.getData();
					if (player != null) player.release();
					player = MediaPlayer.create(this, data.getData());
					player.setLooping(true);
					player.start();
				}

				// A single image fills all six faces, the same as the one-image case above.
				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {
					imageButton.setVisibility(View.GONE);
					hasImage = true;

					selectedUris.clear();
					imagePaths.clear();

					Uri singleImageUri = data.getData();
					selectedUris.add(singleImageUri);

					for (int i = 0; i < 6; i++) {
						imagePaths.add(UriUtils.getPath(Act_Por_Ani_Cube_Single_Square.this,
										selectedUris.get(0)));
					}

					introView.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					videoView.setRenderer(new CubeSpinRenderer(Act_Por_Ani_Cube_Single_Square.this));

					try {
						if (player != null) player.release();
						player = MediaPlayer.create(Act_Por_Ani_Cube_Single_Square.this, audioUri);
						player.setLooping(true);
					} catch (Exception e) {
						return;
					}

					try {
						player.start();
					} catch (Exception e) {
					}
				}
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Lets the window extend under the system bars, which is why the measured root height
			// can exceed the display height in the layout listener below.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		setContentView(R.layout.act_por_anim_cube_single);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Saved before loadBannerAd is posted, because that method reads it.
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

		loadInterstitialAd();

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		// Marks the listed device id as a test device for ad requests.
		List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
		RequestConfiguration.Builder configurationBuilder = builder.setTestDeviceIds(testDeviceIds);

		RequestConfiguration requestConfiguration
				= configurationBuilder.build();
		MobileAds.setRequestConfiguration(requestConfiguration);

		adContainer = findViewById(R.id.ad_view_container);

		// Posted, so the banner loads after the first layout, when the container has a width.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});

		// Replace the VM policy with an empty one
		StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder1.build());

		closeButton = (ImageButton) findViewById(R.id.buttonTutup);
		rootLayout = (LinearLayout) findViewById(R.id.layoutInduk);
		bottomLayout = (LinearLayout) findViewById(R.id.layoutTengahBawah);
		recordButton = (Button) findViewById(R.id.buttonRecord);
		shareButton = (ImageButton) findViewById(R.id.buttonShare);
		imageButton = (Button) findViewById(R.id.buttonImage);
		audioButton = (Button) findViewById(R.id.buttonAudio);
		LinearLayout videoCamera = (LinearLayout) findViewById(R.id.layoutVideoCamera);
		titleText = (TextView) findViewById(R.id.textTitle);
		animTextInput = (EditText) findViewById(R.id.editAnimText);
		animTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		videoView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
		introView = (GLSurfaceView) findViewById(R.id.glSurfaceViewAwal);
		timerText = (TextView) findViewById(R.id.textTimer);
		coverView = findViewById(R.id.viewPenutup);

		// Makes this activity the receiver of recording state and save events.
		finishListener = this;
		toggleListener = this;

		// Reset here because the static flag may still hold a value from an earlier instance.
		recording = false;
		hasImage = false;
		hasAudio = false;

		animTextInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(final CharSequence s, int start, int before, int count) {
			}

			// Copies the input text to titleText after every change.
			public void afterTextChanged(final Editable s) {
				titleText.setText(animTextInput.getText().toString());
			}
		});

		gradientIds = new int[]{R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient1_b, R.drawable.gradient2_b, R.drawable.gradient3_b};

		// The intro cube spins until images are picked and videoView takes over.
		introView.setRenderer(new SlowCubeSpinRenderer(Act_Por_Ani_Cube_Single_Square.this));

		// Creates the Movies folder that mergeAudioIntoVideo and cropVideo write into.
		ensureMoviesSubdir("_CEXMI");

		audioButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				audioButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				pickAudio();
			}
		});

		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				imageButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				imageButton.setVisibility(View.GONE);
				pickImage();
			}
		});

		// Shares the cropped video as a file Uri; the chooser is started from the application
		// context, so it needs FLAG_ACTIVITY_NEW_TASK.
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Uri outputUri = Uri.fromFile(outputFile);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(Intent.EXTRA_STREAM, outputUri);
				intent.setType("video/*");

				Intent chooserIntent = Intent.createChooser(intent, "Share video...");
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(chooserIntent);
			}
		});

		// Starts only when both an image and an audio track are picked; while recording, the same
		// button stops it through RecordService.
		recordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!recording) {
					if (hasAudio && hasImage) {
						animTextInput.setVisibility(View.INVISIBLE);
						bottomLayout.setVisibility(View.GONE);
						Intent intent = new Intent(Act_Por_Ani_Cube_Single_Square.this, MainActivity.class);
						startActivity(intent);
					} else {
						Snackbar.make(rootLayout, "Please upload an Image and Audio", 4000).show();
					}
				} else {
					recordButton.setText("REC");
					RecordService.stopRecording();
				}
			}
		});

		// Shows the interstitial, if one is loaded, before closing the screen.
		closeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInterstitialAd();
						finish();
					}
				});
		hideSystemUi();

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

		Display defaultDisplay = manager.getDefaultDisplay();
		defaultDisplay.getWidth();
		// On API 13 and later, getSize replaces the older getHeight value; the layout listener
		// compares the root height against this value.
		screenHeight = defaultDisplay.getHeight();

		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			defaultDisplay.getSize(size);
			screenHeight = size.y;
		} else {
			defaultDisplay.getWidth();
			screenHeight = defaultDisplay.getHeight();
		}

		final LinearLayout root = (LinearLayout) findViewById(R.id.layoutInduk);

		// A one-time listener that removes itself on its first call and passes the measured root
		// size to MainActivity and RecordService. If the root is taller than the display, the
		// status bar height is added to the video height. Example: a root of 2340, a display of
		// 2200 and a bar of 66 give a videoHeight of 2406.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < 16) {
							root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						contentWidth = root.getMeasuredWidth();
						contentHeight = root.getMeasuredHeight();

						int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

						int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

						if (contentHeight > screenHeight) {
							MainActivity.screenWidth = contentWidth;
							MainActivity.screenHeight = contentHeight;
							RecordService.videoWidth = contentWidth;
							RecordService.videoHeight = contentHeight + statusBarHeight;
						}	else {
							MainActivity.screenWidth = contentWidth;
							MainActivity.screenHeight = contentHeight;
							RecordService.videoWidth = contentWidth;
							RecordService.videoHeight = contentHeight;
						}
					}
				});

				// Stays 0 when the system has no status_bar_height dimension; cropVideo uses it
				// for both crop offsets.
				statusBarHeight = 0;

				statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (statusBarResId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
				}
				Log.d(" statusBarHeight", String.valueOf(statusBarHeight));
			}


	@Override
	protected void onDestroy() {
		// a closed screen no longer takes part in the next recording
		if (finishListener == this) finishListener = null;
		if (toggleListener == this) toggleListener = null;
		super.onDestroy();
		// Cancels any running ffmpeg work; a cancelled run reports Config.RETURN_CODE_CANCEL, the
		// code onCropDone checks for.
		FFmpeg.cancel();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Sets the immersive flags again each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Releases the audio when the screen stops; with no player, the NullPointerException is
	 * swallowed. onRecordingStateChanged and onActivityResult create a new player when one is
	 * needed.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			player.release();
			player = null;
		} catch (Exception ignored) { }
	}
}
