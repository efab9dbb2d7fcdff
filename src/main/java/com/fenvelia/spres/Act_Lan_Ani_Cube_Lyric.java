/*
 * Takes up to six picked images and an audio track, shows the images through a GL cube renderer
 * over a crossfading gradient with typed lyrics, and turns a screen recording into a shareable
 * video. Picks arrive in onActivityResult, which fills the static image path list and starts
 * looping audio, and recording callbacks come back through the two static listener fields. After a
 * recording is saved, ffmpeg merges the audio into it and then crops the result, each step waiting
 * for a media scan of the previous file. A countdown resets the controls if it ends first; a
 * successful crop deletes both intermediate files and shows sharing.
 */
package com.fenvelia.spres;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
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
import com.fenvelia.spres.colorpicker.ColorPickerDialog;
import com.fenvelia.spres.cube.CubeSpinRenderer;
import com.fenvelia.spres.cube.SlowCubeSpinRenderer;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;
import com.fenvelia.spres.fileutil.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

/**
 * Implements both recording callbacks itself and registers as both of them in onCreate.
 */
public class Act_Lan_Ani_Cube_Lyric extends AppCompatActivity
		implements RecordFinishListener, RecordStateListener {

	/**
	 * Created on the main thread, so countdownTask runs there; removeMessages(0) on it also drops
	 * pending countdown posts, because posted runnables carry message code 0.
	 */
	private Handler handler = new Handler();
	/**
	 * Runs ImageCrossfadeTask for the background and is kept so onDestroy can interrupt it, which
	 * ends the task's sleep loop.
	 */
	private Thread crossfadeThread;
	private TextView lyricTextView;
	private EditText lyricEditText;
	private GLSurfaceView startSurface, animatedSurface;
	private ImageButton closeButton, colorButton, shareButton;
	private Button recordButton, pickImageButton, pickAudioButton;
	private Uri audioUri;
	private MediaPlayer mediaPlayer;
	private ColorPickerDialog colorPicker;
	/**
	 * Point at this instance from onCreate until onDestroy, which clears them only while they
	 * still refer to it.
	 */
	public static RecordFinishListener activeRecordingListener;
	public static RecordStateListener activeStateListener;
	/**
	 * Both must be true before the record button will start a recording.
	 */
	private boolean hasImages, hasAudio;
	/**
	 * Static, so every instance shares one recording state; onRecordingStateChanged and
	 * onRecordingSaved keep it in step with the recorder.
	 */
	private static boolean isRecording;
	/**
	 * The difference between start and stop sizes the processing countdown in onRecordingSaved.
	 */
	private long startTimeMillis, stopTimeMillis, elapsedMillis;
	private LinearLayout cameraLayout, rootLayout, bottomLayout;

	private ImageView backgroundImage;
	private static final String TAG = "TAG";
	private Dialog progressDialog;
	/**
	 * countdownSeconds holds the seconds left in the processing countdown; statusBarHeight feeds
	 * the crop offset and stays 0 when the system dimen is missing.
	 */
	private int countdownSeconds, statusBarResId, statusBarHeight;
	private View coverView;
	private TextView timerText;
	public static int[] gradientResIds;
	private RadioGroupPlus radioGroup;
	private String textColorHex;
	/**
	 * Static and public; each successful image pick clears it and refills it with path slots built
	 * from the picked images.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<Uri> selectedUris = new ArrayList<Uri>();
	/**
	 * The raw screen recording; it and the merged file are both deleted once the crop succeeds.
	 */
	private String recordingPath;
	private String cropOutputPath, mergedOutputPath;
	/**
	 * Set only after a successful crop; the share button reads it and stays hidden until then.
	 */
	private File videoFile;
	private FrameLayout adContainer;
	private static String bannerAdUnitId;
	private AdView bannerAdView;
	/**
	 * Measured once after the first layout pass, with the width capped at 2200.
	 */
	private static int layoutWidth, layoutHeight;
	/**
	 * Display height in pixels, compared with the measured layout height to decide whether the
	 * video height needs the status bar added.
	 */
	private int screenHeight;

	// Converts dp to px using the horizontal dpi of the screen
	private int dpToPx(int widthDp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float pixelDensity = metrics.xdpi;
		// DENSITY_DEFAULT is 160, so at an xdpi of 320 the factor is 2 and 50 dp becomes 100 px.
		return Math.round((float) widthDp * (pixelDensity / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Creates the named folder under the public Movies directory when needed; returns true when it
	 * already exists or mkdirs succeeds, and false when creation fails.
	 */
	public static boolean ensureMoviesFolder(String directory) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), directory);
		if (dir.exists()) {
			return true;
		} else {
			// folder didn't exist before, so we need to create it
			return dir.mkdirs();
		}
	}

	/**
	 * Removes the merged file after cropping by trying a plain delete, then the canonical path,
	 * then the app's private file of the same name, and finally dropping its media-store entry.
	 */
	private void deleteMergedVideo() {
		File file = new File(mergedOutputPath);
		if (file.exists()) {
			file.delete();
		}
		// try again
		if (file.exists()) {
			try {
				file.getCanonicalFile().delete();
			} catch (Exception e) {
			}
			if (file.exists()) {
				getApplicationContext().deleteFile(file.getName());
			}
		}

		// Runs even when the file is already gone, so the media-store row from the scan in
		// onMergeFinished is removed as well.
		this.scanAndDeleteMedia(mergedOutputPath, true);
	}

	/**
	 * The same fallback sequence as deleteMergedVideo, applied to the raw screen recording.
	 */
	private void deleteRecordingFile() {
		File file = new File(recordingPath);
		if (file.exists()) {
			file.delete();
		}
		// try again
		if (file.exists()) {
			try {
				file.getCanonicalFile().delete();
			} catch (Exception e) {
			}
			if (file.exists()) {
				getApplicationContext().deleteFile(file.getName());
			}
		}

		this.scanAndDeleteMedia(recordingPath, true);
	}

	/**
	 * Second stage after a recording is saved: it combines the recording's video with the picked
	 * audio into a new timestamped file and hands the ffmpeg result to onMergeFinished.
	 */
	private void mergeAudioIntoRecording() {
		String videoPath = recordingPath;
		String audioPath = getRealPathFromUri(this, audioUri);
		// Audio that has no file path can't go to ffmpeg: the merge fails.
		if (audioPath == null) {
			// Reports a nonzero return code so the normal failure handling runs without starting
			// ffmpeg.
			onMergeFinished(0, 1);
			return;
		}
		String outputVideoPath;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		// The second-resolution timestamp keeps successive runs apart; the folder is the one
		// ensureMoviesFolder creates in onCreate.
		mergedOutputPath =
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
						+ "/"
						+ "_CEXMI/CEXMI_lyric_"
						+ formatter.format(new Date())
						+ ".mp4";
		outputVideoPath = mergedOutputPath;
		// Sends ffmpeg's log lines to logcat at error level.
		Config.enableLogCallback(
						log -> {
							Log.e("mobile-ffmpeg", log.getText());
						});
		// Takes video only from input 0 and audio only from input 1, copies the video stream
		// without re-encoding, and stops at the shorter input, so a long song is cut to the
		// recording's length.
		String[] command = {
				"-i",
				videoPath,
				"-i",
				audioPath,
				"-preset",
				"ultrafast",
				"-map",
				"0:v",
				"-map",
				"1:a",
				"-c:v",
				"copy",
				"-shortest",
				outputVideoPath
		};

		// Runs in the background; onMergeFinished receives the return code, where 0 means success.
		FFmpeg.executeAsync(
				command,
				(executionId, returnCode) -> {
					this.onMergeFinished(executionId, returnCode);
				});
	}

	/**
	 * Third stage: it removes a strip from the left edge of the merged video, writes a new
	 * timestamped file, and then calls onCropFinished.
	 */
	private void cropVideo(String oldPath) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		cropOutputPath =
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
						+ "/"
						+ "_CEXMI/CEXMI_crop_"
						+ formatter.format(new Date())
						+ ".mp4";
		// With N = statusBarHeight + dpToPx(50) + 10, the filter crop=in_w-N:in_h:N:0 keeps the
		// full height starting at x = N. For example, a 63 px bar and 50 dp = 100 px give N = 173,
		// so a 1080-wide video becomes 907 wide.
		String[] command = {
				"-i",
				oldPath,
				"-preset",
				"ultrafast",
				"-filter:v",
				"crop=in_w-"
						+ ((statusBarHeight + dpToPx(50)) + 10)
						+ ":in_h:"
						+ ((statusBarHeight + dpToPx(50)) + 10)
						+ ":0",
				cropOutputPath
		};
		FFmpeg.executeAsync(
				command,
				(executionId, returnCode) -> {
					this.onCropFinished(executionId, returnCode);
				});
	}

	/**
	 * Resolves a picked URI to a filesystem path for ffmpeg, or returns null when no path is
	 * found. Document URIs are split by provider: external storage ids like primary:Music/a.mp3
	 * map under the storage root, download ids are raw:-prefixed paths or numeric row ids, and
	 * media ids like audio:42 are looked up by _id in the matching MediaStore table. Other URIs
	 * use the data column for the content scheme and the path for the file scheme.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		String realPath;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {
			if (UriUtils.isExternalStorageDocument(contentUri)) {
				String docId = DocumentsContract.getDocumentId(contentUri);
				String[] split = docId.split(":");
				String type = split[0];
				// Only the primary volume is mapped; ids on other volumes fall through to the
				// final null.
				if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (UriUtils.isDownloadsDocument(contentUri)) {
				String id = DocumentsContract.getDocumentId(contentUri);
				if (!TextUtils.isEmpty(id)) {
					if (id.startsWith("raw:")) {
						// A raw: id already holds the absolute path, so only the prefix is
						// removed.
						return id.replaceFirst("raw:", "");
					}

					try {
						realPath =
								UriUtils.getDataColumn(
										context,
										ContentUris.withAppendedId(
												Uri.parse("content://downloads/public_downloads"),
												Long.valueOf(id)),
										null,
										null);
						return realPath;
					} catch (NumberFormatException e) {
						return null;
					}
				}
			} else if (UriUtils.isMediaDocument(contentUri)) {
				String docId = DocumentsContract.getDocumentId(contentUri);
				String[] split = docId.split(":");
				String type = split[0];
				Uri externalUri = null;
				if ("image".equals(type)) {
					externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				// split[1] is the row id, for example 42 for audio:42.
				realPath = UriUtils.getDataColumn(context, externalUri, "_id=?", new String[]{split[1]});
				return realPath;
			}
		} else {
			if ("content".equalsIgnoreCase(contentUri.getScheme())) {
				return UriUtils.getDataColumn(context, contentUri, null, null);
			}

			if ("file".equalsIgnoreCase(contentUri.getScheme())) {
				return contentUri.getPath();
			}
		}

		return null;
	}

	/**
	 * Restores the editing controls after a failure or a timeout, and ends the countdown.
	 */
	private void resetControls() {
		countdownSeconds = 0;
		handler.removeMessages(0);
		timerText.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		lyricEditText.setVisibility(View.VISIBLE);
		adContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * On success it scans the merged file and starts cropping only once the scan completes. On
	 * cancel or any other error it restores the controls, shows a message, and exits the process
	 * four seconds later.
	 */
	private void onMergeFinished(long executionId, int returnCode) {
		if (returnCode == 0) {
			MediaScannerConnection.scanFile(
					this,
					new String[]{mergedOutputPath},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Act_Lan_Ani_Cube_Lyric.this.cropVideo(Act_Lan_Ani_Cube_Lyric.this.mergedOutputPath);
						}
					});
		} else if (returnCode == Config.RETURN_CODE_CANCEL) {
			resetControls();
			Snackbar.make(rootLayout, "Sorry, fail add audio", 4000).show();
			(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
				public void run() {
					System.exit(0);
				}
			}, 4000);
		} else {
			resetControls();
			Snackbar.make(rootLayout, "Sorry, fail add audio", 4000).show();
			(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
				public void run() {
					System.exit(0);
				}
			}, 4000);
		}
	}

	/**
	 * Last stage: on success it stops the countdown, restores the controls with the share button,
	 * deletes the raw and merged files, and scans the cropped file so media apps list it. On
	 * cancel or error it shows a message and exits four seconds later; only the cancel branch
	 * restores the controls first.
	 */
	private void onCropFinished(long executionId, int returnCode) {
		if (returnCode == 0) {
			handler.removeMessages(0);
			timerText.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			// Only from this point does videoFile name a finished file for the share button.
			videoFile = new File(cropOutputPath);
			shareButton.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			lyricEditText.setVisibility(View.VISIBLE);
			deleteRecordingFile();
			deleteMergedVideo();
			MediaScannerConnection.scanFile(
					this,
					new String[]{cropOutputPath},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} else if (returnCode == Config.RETURN_CODE_CANCEL) {
			resetControls();
			Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
			(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
				public void run() {
					System.exit(0);
				}
			}, 4000);
		} else {
			Snackbar.make(rootLayout, "Sorry, fail crop", 4000).show();
			(new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
				public void run() {
					System.exit(0);
				}
			}, 4000);
		}
	}

	InterstitialAd interstitialAd;

	/**
	 * Loads one full-screen ad. The field holds it until it is shown, which clears it so it can't
	 * show twice, and a failed load leaves it null; no further ad is loaded afterwards.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(
				this,
				getResources().getString(R.string.inter_ad_unit_id),
				adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						ad.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										Log.d(TAG, "The ad was dismissed.");
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										Log.d(TAG, "The ad failed to show.");
									}

									@Override
									public void onAdShowedFullScreenContent() {
										interstitialAd = null;
										Log.d(TAG, "The ad was shown.");
									}
								});
					}
				});
	}

	/**
	 * Builds a new banner on each call, and removeAllViews keeps the container to one. onCreate
	 * runs it from a post on the container.
	 */
	private void loadBannerAd() {
		bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(bannerAdUnitId);
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);
		AdSize adSize = AdSize.n;
		bannerAdView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
	}

	/**
	 * Hides the status and navigation bars in sticky immersive mode and lets the content lay out
	 * underneath them; onResume applies the same flags again.
	 */
	private void hideSystemBars() {
		try {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_VISIBLE
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system picker for images and allows several items on API 19 and up; the result
	 * returns with request code 1024.
	 */
	private void pickImages() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}
		startActivityForResult(intent, 1024);
	}

	/**
	 * Uses the same request code as the image picker, so onActivityResult tells the two apart by
	 * the result's MIME type; only one audio item is allowed.
	 */
	private void pickAudio() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.putExtra(
					Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			intent.setType("*/*");
			intent.putExtra(
					Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		}
		startActivityForResult(intent, 1024);
	}


	/**
	 * Scans the path so the media store resolves it to a content URI, then deletes that row when
	 * asked, so galleries drop the entry; exceptions are only logged.
	 */
	private void scanAndDeleteMedia(String path, final boolean deleteFromProvider) {
		try {
			MediaScannerConnection.scanFile(
					this.getApplicationContext(),
					new String[]{path},
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							if (deleteFromProvider && uri != null) {
								Act_Lan_Ani_Cube_Lyric.this
										.getApplicationContext()
										.getContentResolver()
										.delete(uri, null, null);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the color picker, and a chosen color becomes the background of the camera layout.
	 */
	private void showColorPicker(int colorInitial) {

		colorPicker = new ColorPickerDialog(Act_Lan_Ani_Cube_Lyric.this, -1,
				new ColorPickerDialog.ColorPickerListener() {
			@Override
			public void onColorSelected(int color) {
				// For an opaque color %X gives #AARRGGBB, and removing the FF alpha leaves #RRGGBB
				// for parseColor, e.g. 0xFF3366CC → #FF3366CC → #3366CC.
				String warna = String.format("#%X", color);
				String noTransparentColor = warna.replace("#FF", "#");
				String fullTransparentColor = warna.replace("#FF", "#80");
				Log.d(" warna1", warna);
				textColorHex = warna.replace("#FF", "#");
				cameraLayout.setBackgroundColor(Color.parseColor(textColorHex));
			}
		});
		colorPicker.show();
	}

	/**
	 * Shows the preloaded ad once it has arrived; otherwise it only logs, so closing never waits
	 * for an ad.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			Log.d(TAG, "The interstitial ad wasn't ready yet.");
		}
	}

	/**
	 * The crossfade runs until onDestroy interrupts its thread.
	 */
	public void startBackgroundTransition(ImageView imageView, Drawable[] drawableImages,
										  int delayMilisecond) {
		// The task receives the caller's own array, so later in-place changes to its entries
		// appear in later crossfades.
		crossfadeThread = new Thread(new ImageCrossfadeTask(this,
				drawableImages, imageView, delayMilisecond));
		crossfadeThread.start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back stops an ongoing recording through the record button's stop branch before
		// finishing, and the key is consumed so the default back handling doesn't run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isRecording) {
				recordButton.performClick();
			}
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	public void onRecordingSaved(final File savedRecordingFile) {
		// Posted to the main looper because the work touches views.
		new Handler(Looper.getMainLooper())
				.post(
						(new Runnable() {
							@Override
							public void run() {
								stopTimeMillis = System.currentTimeMillis();
								elapsedMillis = stopTimeMillis - startTimeMillis;
								// Three countdown seconds per whole recorded second, e.g. 20.7 s
								// gives 20 × 3 = 60. A recording under one second gives 0, and
								// countdownTask then times out on its first run.
								countdownSeconds = (int) ((elapsedMillis / 1000) * 3);
								isRecording = false;
								recordButton.setText("REC");
								recordingPath = savedRecordingFile.getAbsolutePath();
								try {
									// Stops the looping audio; the catch covers a player that
									// onStop has already released.
									mediaPlayer.release();
									mediaPlayer = null;
								} catch (Exception e) {
								}

								adContainer.setVisibility(View.VISIBLE);
								timerText.setVisibility(View.VISIBLE);
								coverView.setVisibility(View.VISIBLE);
								handler.postDelayed(countdownTask, 0);
								// The merge starts only after the scan of the raw recording
								// finishes.
								MediaScannerConnection.scanFile(
										Act_Lan_Ani_Cube_Lyric.this,
										new String[]{recordingPath},
										null,
										new MediaScannerConnection.OnScanCompletedListener() {
											public void onScanCompleted(String path, Uri uri) {
												Act_Lan_Ani_Cube_Lyric.this.mergeAudioIntoRecording();
											}
										});
							}
						}));
	}

	@Override
	public void onRecordingStateChanged(boolean isRecording) {
		if (isRecording) {
			startTimeMillis = System.currentTimeMillis();
			// The parameter shadows the static field, so this.isRecording is needed to set the
			// field.
			this.isRecording = true;
			runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							recordButton.setText(" STOP ");
							// Restarts the picked audio from the beginning when recording starts,
							// also when onStop has already released the player.
							try {
								if (mediaPlayer != null) mediaPlayer.release();
								mediaPlayer = null;
								mediaPlayer =
										MediaPlayer.create(Act_Lan_Ani_Cube_Lyric.this, audioUri);
								mediaPlayer.setLooping(true);
								mediaPlayer.start();
							} catch (Exception e) {
							}
						}
					});
		} else {
			this.isRecording = false;
			runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							recordButton.setText("REC");
						}
					});
		}
	}

	/**
	 * Shows the remaining count, then decrements it and reposts itself every second. Starting from
	 * 3 it shows 3, 2 and 1 and times out about two seconds after it starts, unless a successful
	 * crop or resetControls removes it first.
	 */
	private Runnable countdownTask =
			new Runnable() {
				@Override
				public void run() {
					timerText.setText("Processing video : " + countdownSeconds);
					countdownSeconds -= 1;
					if (countdownSeconds > 0) {
						handler.postDelayed(countdownTask, 1000);
					} else {
						handler.removeMessages(0);
						resetControls();
						Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
					}
				}
			};

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every cancel lands here; the image button, hidden when the image picker opened, comes
		// back only while no images are set.
		if (resultCode == RESULT_CANCELED) {
			// a cancelled image pick gives the button back
			if (!hasImages) pickImageButton.setVisibility(View.VISIBLE);
			return;
		}
		if (requestCode == 1024 && resultCode == RESULT_OK) {

			// exactly one item
			if (data.getClipData() == null) {
				String mimeType = getContentResolver().getType(data.getData());
				// The contains checks accept types such as audio/mpeg; the picked audio starts
				// looping at once as a preview.
				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					hasAudio = true;
					audioUri = data.getData();
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer =
							MediaPlayer.create(Act_Lan_Ani_Cube_Lyric.this, data.getData());
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}

				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {
					hasImages = true;
					selectedUris.clear();
					imagePaths.clear();
					Uri fileUri = data.getData();
					selectedUris.add(fileUri);
					// One image fills all six slots.
					for (int incre = 0; incre < 6; incre++) {
						imagePaths.add(UriUtils.getPath(this, selectedUris.get(0)));
					}
					// Swaps the idle surface for the animated one and restarts the audio from
					// audioUri; any exception while creating or starting the player is ignored.
					startSurface.setVisibility(View.GONE);
					animatedSurface.setVisibility(View.VISIBLE);
					animatedSurface.setRenderer(new CubeSpinRenderer(Act_Lan_Ani_Cube_Lyric.this));
					try {
						if (mediaPlayer != null) mediaPlayer.release();
						mediaPlayer =
								MediaPlayer.create(Act_Lan_Ani_Cube_Lyric.this, audioUri);
						mediaPlayer.setLooping(true);
						mediaPlayer.start();
					} catch (Exception e) {
					}
				}
			} else {
				// Keeps at most the first six picks.
				int imagesSelected = data.getClipData().getItemCount();
				if (imagesSelected > 6) {
					imagesSelected = 6;
				}
				hasImages = true;
				selectedUris.clear();
				imagePaths.clear();
				for (int index = 0; index < imagesSelected; index++) {
					Uri fileUri = data.getClipData().getItemAt(index).getUri();
					selectedUris.add(fileUri);
				}
				Log.d(" lebihdarisatu", "lebih dari satu");
				// Fills six slots by cycling through the picks, e.g. A,B,A,B,A,B for two and
				// A,B,C,D,A,B for four; five picks give A to E and then B again.
				switch (imagesSelected) {
					case 1:
						for (int incre = 0; incre < 6; incre++) {
							imagePaths.add(UriUtils.getPath(this, selectedUris.get(0)));
						}
						break;

					case 2:
						imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
						break;

					case 3:
						imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
						imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(2)));
						break;

					case 4:
						imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
						imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
						imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
						break;

					case 5:
						imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
						imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
						imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(4)));
						imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(1)));
						break;

					case 6:
						imagePaths.add(0, UriUtils.getPath(this, selectedUris.get(0)));
						imagePaths.add(1, UriUtils.getPath(this, selectedUris.get(1)));
						imagePaths.add(2, UriUtils.getPath(this, selectedUris.get(2)));
						imagePaths.add(3, UriUtils.getPath(this, selectedUris.get(3)));
						imagePaths.add(4, UriUtils.getPath(this, selectedUris.get(4)));
						imagePaths.add(5, UriUtils.getPath(this, selectedUris.get(5)));
						break;
				}
				startSurface.setVisibility(View.GONE);
				animatedSurface.setVisibility(View.VISIBLE);
				animatedSurface.setRenderer(new CubeSpinRenderer(Act_Lan_Ani_Cube_Lyric.this));
				try {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer =
							MediaPlayer.create(Act_Lan_Ani_Cube_Lyric.this, audioUri);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				} catch (Exception e) {
				}
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window extend under the system bars; the layout check below adds the status bar
		// height to the video when the layout ends up taller than the display.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		setContentView(R.layout.act_lan_ani_cube_lyric);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Stored statically and read by loadBannerAd.
		bannerAdUnitId =
				getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
		loadInterstitialAd();
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
		// Registers a test device id for every ad request made after this point.
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		List<String> testDeviceIds = Arrays.asList( "ABCDEF012345");
		builder.setTestDeviceIds(testDeviceIds);
		RequestConfiguration requestConfiguration = builder.build();
		MobileAds.setRequestConfiguration(requestConfiguration);
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		adContainer.post(
				new Runnable() {
					@Override
					public void run() {
						loadBannerAd();
					}
				});

		StrictMode.VmPolicy vmPolicy = new android.os.StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		closeButton = findViewById(R.id.buttonTutup);
		rootLayout = findViewById(R.id.layoutInduk);
		bottomLayout = findViewById(R.id.layoutTengahBawah);
		recordButton = findViewById(R.id.buttonRecord);
		shareButton = findViewById(R.id.buttonShare);
		pickImageButton = findViewById(R.id.buttonImage);
		pickAudioButton = findViewById(R.id.buttonAudio);
		colorButton = findViewById(R.id.buttonColorText);
		cameraLayout = findViewById(R.id.layoutVideoCamera);
		timerText = findViewById(R.id.textTimer);
		coverView = findViewById(R.id.viewPenutup);
		animatedSurface = findViewById(R.id.glSurfaceView);
		startSurface = findViewById(R.id.glSurfaceViewAwal);
		lyricEditText = findViewById(R.id.editAnimText);
		lyricEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		lyricTextView = findViewById(R.id.textView);
		lyricTextView.setMovementMethod(new ScrollingMovementMethod());
		lyricTextView.setVerticalScrollBarEnabled(false);
		// Registers this screen as both recording callbacks.
		activeRecordingListener = this;
		activeStateListener = this;
		hasImages = false;
		hasAudio = false;
		isRecording = false;
		textColorHex = "00ffffff";

		backgroundImage = findViewById(R.id.background);
		Drawable[] gradients = {
				ContextCompat.getDrawable(this, R.drawable.gradient1),
				ContextCompat.getDrawable(this, R.drawable.gradient2),
				ContextCompat.getDrawable(this, R.drawable.gradient3)
		};
		// Crossfades the three gradients, five seconds per step.
		startBackgroundTransition(backgroundImage, gradients, 5000);
		radioGroup = findViewById(R.id.radio_group_plus);
		radioGroup.check(R.id.radio1);

		// Each choice resets the picked text color to transparent and overwrites the gradients
		// array in place; the running crossfade holds the same array, so the new drawables appear
		// from its next step.
		radioGroup.setOnCheckedChangeListener(
				new RadioGroupPlus.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
						// check checked state and compare the selected radio button with the unique id
						if (R.id.radio1 == radioGroup.getCheckedRadioButtonId()) {
							cameraLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
							gradients[0] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient1);
							gradients[1] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient2);
							gradients[2] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient3);
						} else if (R.id.radio2 == radioGroup.getCheckedRadioButtonId()) {
							cameraLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
							gradients[0] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient1_b);
							gradients[1] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient2_b);
							gradients[2] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient3_b);
						} else if (R.id.radio3 == radioGroup.getCheckedRadioButtonId()) {
							cameraLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
							gradients[0] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient1_c);
							gradients[1] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient2_c);
							gradients[2] = ContextCompat.getDrawable(Act_Lan_Ani_Cube_Lyric.this,
									R.drawable.gradient3_c);
						}
					}
				});
		gradientResIds = new int[]{
				R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3,
				R.drawable.gradient1_b, R.drawable.gradient2_b, R.drawable.gradient3_b
		};

		// The idle renderer shown until images are picked.
		startSurface.setRenderer(new SlowCubeSpinRenderer(Act_Lan_Ani_Cube_Lyric.this));
		// Creates the folder that the merge and crop outputs are written into.
		ensureMoviesFolder("_CEXMI");
		// Mirrors the edit field into the lyric view on every change.
		lyricEditText.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						lyricTextView.setText(lyricEditText.getText().toString());
					}
				});
		lyricEditText.setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(
							TextView textView, int actionCode, KeyEvent keyEvent) {
						// Copies the text on Done, Search, or an Enter key-down without Shift;
						// every branch returns false, so the default editor action still runs.
						if (actionCode != EditorInfo.IME_ACTION_DONE
								&& actionCode != EditorInfo.IME_ACTION_SEARCH
								&& (keyEvent == null
								|| keyEvent.getAction() != KeyEvent.ACTION_DOWN
								|| keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
							return false;
						} else if (keyEvent != null && keyEvent.isShiftPressed()) {
							return false;
						} else {
							lyricTextView.setText(lyricEditText.getText().toString());
							return false;
						}
					}
				});

		colorButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showColorPicker(0);
					}
				});

		pickAudioButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pickAudioButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
						pickAudio();
					}
				});

		pickImageButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Hidden while the picker is open; onActivityResult shows it again on
						// cancel if no images are set.
						pickImageButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
						pickImageButton.setVisibility(View.GONE);
						pickImages();
					}
				});

		shareButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// videoFile is set before this button becomes visible; the chooser is
						// started from the application context, which is why it needs
						// FLAG_ACTIVITY_NEW_TASK.
						Uri videoURI = Uri.fromFile(videoFile);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
						shareIntent.setType("video/*");
						Intent shareIntentCreate = Intent.createChooser(shareIntent, "Share video...");
						shareIntentCreate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(shareIntentCreate);
					}
				});

		recordButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Scrolls the lyrics back to the top before every start or stop.
						lyricTextView.scrollTo(0, lyricTextView.getTop());
						if (!isRecording) {
							if (hasAudio && hasImages) {
								// Hides the editing controls and the ad before opening the
								// recorder screen; resetControls or onCropFinished bring them
								// back.
								adContainer.setVisibility(View.GONE);
								bottomLayout.setVisibility(View.GONE);
								lyricEditText.setVisibility(View.GONE);
								Intent intent = new Intent(Act_Lan_Ani_Cube_Lyric.this, MainActivity.class);
								startActivity(intent);
							} else {
								Snackbar snackbar =
										Snackbar.make(
												rootLayout, "Please upload an Image and Audio", 4000);
								snackbar.show();
							}
						} else {
							// The stop branch, which the back key also reaches through
							// performClick.
							recordButton.setText("REC");
							RecordService.stopRecording();
						}
					}
				});

		closeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Shows the interstitial if it is ready, then closes.
						showInterstitialAd();
						finish();
					}
				});
		hideSystemBars();

		progressDialog = new Dialog(Act_Lan_Ani_Cube_Lyric.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog
				.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		// Display height for the layout comparison below; from API 13 it comes from getSize, and
		// older versions read getHeight.
		Display deviceDisplay = ((WindowManager) getSystemService(Act_Lan_Ani_Cube_Lyric.this.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceWidth = deviceDisplay.getWidth();
		int deviceHeight = deviceDisplay.getHeight();
		int sdkInt = Build.VERSION.SDK_INT;
		if ( sdkInt < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenHeight = deviceDisplay.getWidth();
			screenHeight = deviceDisplay.getHeight();
		} else {
			Point size = new Point();
			deviceDisplay.getSize(size);
			screenHeight = size.y;
		}
		// layout information
		final LinearLayout rootView = (LinearLayout) findViewById(R.id.layoutInduk);
		// Runs once after the first layout, then removes itself, and writes the capture size into
		// MainActivity and RecordService. When the measured root is taller than the display, the
		// status bar height is added to the video height; for example, 2340 measured against a
		// 2200 display with a 63 px bar gives 2403.
		rootView.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// At this point the layout is complete; remove the listener
								if (Build.VERSION.SDK_INT < 16) {
									rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								} else {
									rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								}

								layoutWidth = rootView.getMeasuredWidth();
								layoutHeight = rootView.getMeasuredHeight();
								if (layoutWidth > 2200) {
									layoutWidth = 2200;
								}
								int resourceId = getResources()
										.getIdentifier("status_bar_height", "dimen", "android");
								int titleBarHeight = getResources().getDimensionPixelSize(resourceId);
								if (layoutHeight > screenHeight) {
									MainActivity.screenWidth = layoutWidth;
									MainActivity.screenHeight = layoutHeight;
									RecordService.videoWidth = layoutWidth;
									RecordService.videoHeight = layoutHeight + titleBarHeight;
								} else {
									MainActivity.screenWidth = layoutWidth;
									MainActivity.screenHeight = layoutHeight;
									RecordService.videoWidth = layoutWidth;
									RecordService.videoHeight = layoutHeight;
								}
							}
						});
		// Used by cropVideo and stays 0 when the system dimen can't be found.
		statusBarHeight = 0;
		statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarResId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
		}
		Log.d(" statusBarHeight", String.valueOf(statusBarHeight));
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// a closed screen no longer takes part in the next recording
		if (activeRecordingListener == this) activeRecordingListener = null;
		// Only cleared while it still points here, so a newer instance's registration survives.
		if (activeStateListener == this) activeStateListener = null;
		// Interrupting the sleep makes ImageCrossfadeTask return.
		if (crossfadeThread != null) crossfadeThread.interrupt();
		super.onDestroy();
		// Cancels any running ffmpeg step, so an unfinished merge or crop ends with the screen.
		FFmpeg.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reapplies the immersive flags, which the system can clear while the activity is in the
		// background.
		super.onResume();
		try {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Stops playback when the screen is hidden; the catch covers a player that is already
			// null.
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {
		}
	}

}
