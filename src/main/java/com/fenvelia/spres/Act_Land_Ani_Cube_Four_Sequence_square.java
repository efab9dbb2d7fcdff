/*
 * Drives a screen where the user fills up to four cubes with picked images, picks an audio track,
 * and records the screen while the cubes take turns on view. Image picks arrive in
 * onActivityResult, which turns each selection into six face paths in a public static list and
 * swaps that cube's idle surface for a textured one; audio picks set audioUri and loop the track
 * in a MediaPlayer. Recording is started through MainActivity and reported back through the static
 * listener fields, which drive the cube cycle and the audio. A finished recording goes through a
 * media scan, an FFmpeg merge with the chosen audio, then an FFmpeg crop, and a successful crop
 * brings back the controls and share button and deletes the intermediate files. A countdown runs
 * during that processing and resets the screen if it reaches zero first.
 */
package com.fenvelia.spres;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.fenvelia.spres.cube.CubeSpinRenderer;
import com.fenvelia.spres.cube.FlatCubeRenderer;
import com.fenvelia.spres.cube.SequenceCubeRenderer;
import com.fenvelia.spres.cube.SlowCubeSpinRenderer;
import com.fenvelia.spres.cube.TextureCubeRenderer;
import com.fenvelia.spres.fileutil.UriUtils;
import com.fenvelia.spres.screen_recorder.MainActivity;
import com.fenvelia.spres.screen_recorder.RecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both recording callbacks itself; onCreate stores this instance in the two static
 * listener fields so the recording code can reach the screen.
 */
public class Act_Land_Ani_Cube_Four_Sequence_square extends AppCompatActivity implements
		RecordFinishListener, RecordStateListener {

	/**
	 * Set in onCreate to six gradient drawable IDs; being public and static, it is shared by every
	 * instance of the class.
	 */
	public static int[] gradientBackgrounds;

	/**
	 * Static, so the flag is shared across instances; after onCreate resets it, only the state
	 * callback and onRecordingSaved change it.
	 */
	private static boolean isRecording;
	private Button recordButton;
	/**
	 * Both listener fields point at the live screen from onCreate until onDestroy clears them,
	 * unless a later instance has already replaced them.
	 */
	public static RecordFinishListener recordFinishListener;
	public static RecordStateListener recordStateListener;
	/**
	 * Filled from the root layout's first measurement and copied into MainActivity and
	 * RecordService to size the capture.
	 */
	private static int screenWidth, screenHeight;
	private Button audioButton, imageButton1,imageButton2,imageButton3,imageButton4;
	private ImageButton closeButton, shareButton;
	private Dialog progressDialog;
	private int displayHeight;
	private EditText titleEdit;
	private TextView titleText,timerText;
	/**
	 * recordedVideoPath holds the raw capture, muxOutputPath the audio merge and cropOutputPath
	 * the final crop; the first two are deleted after a successful crop.
	 */
	private String recordedVideoPath,muxOutputPath,cropOutputPath;
	private LinearLayout rootLayout, bottomLayout,layoutCube12,layoutCube34;
	/**
	 * Each cube has a pair: the idle surface with a slow spinner shown until its images are
	 * picked, and the surface that gets a textured renderer afterwards.
	 */
	private GLSurfaceView glSurface1, idleSurface1,glSurface2, idleSurface2,glSurface3, idleSurface3,glSurface4, idleSurface4;
	private RelativeLayout cube1Layout,cube2Layout,cube3Layout,cube4Layout;
	/**
	 * Set only when a crop succeeds; the share button sends this file.
	 */
	private File croppedFile;
	/**
	 * cubeIndex is the cube cycleRunnable shows, 1 to 4; the record click sets it to 0 so the
	 * first run lands on 1.
	 */
	private int statusBarHeight, statusBarResId, cubeIndex;
	/**
	 * Milliseconds from System.currentTimeMillis; their difference sizes the processing countdown.
	 */
	private long recordStartTime, recordStopTime, recordDuration;
	/**
	 * Set by any audio-type pick result and read both when recording starts and when the merge
	 * resolves the track's file path.
	 */
	private Uri audioUri;
	private MediaPlayer audioPlayer;
	/**
	 * timeoutHandler runs the processing countdown and animationHandler runs the cube cycle; each
	 * is cleared with removeMessages(0), which drops the runnables posted to that handler.
	 */
	private Handler timeoutHandler = new Handler();
	private Handler animationHandler = new Handler();
	/**
	 * skipFadeCycle makes the first cycle run after recording starts keep cube 1 without a fade;
	 * hasImages and hasAudio together gate the record button.
	 */
	private boolean skipFadeCycle, hasImages, hasAudio;
	/**
	 * Seconds left before processing is given up; set to three times the recording length in whole
	 * seconds.
	 */
	private int countdownSeconds;
	private View coverView;
	/**
	 * One list per cube, filled with six file paths, one per face, after a pick of one to six
	 * images; fewer picks are repeated to fill the six.
	 */
	public static ArrayList<String> imagePaths1 = new ArrayList<>(), imagePaths2= new ArrayList<>(),imagePaths3= new ArrayList<>(), imagePaths4= new ArrayList<>();
	/**
	 * The URIs picked for each cube, at most six, kept in pick order.
	 */
	private ArrayList<Uri> selectedUris1 = new ArrayList<>(),selectedUris2 = new ArrayList<>(),selectedUris3 = new ArrayList<>(),selectedUris4 = new ArrayList<>();
	private AdView adView;
	private FrameLayout adContainer;
	private static String bannerAdUnitId;
	private ImageView barImage;
	
	/**
	 * Holds an ad only between a successful load and the moment it shows; null otherwise.
	 */
	InterstitialAd interstitialAd;


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Lets the window extend past the usual screen decor limits so the layout can reach under
		// the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.act_lan_anim_cube_four);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Read once into a static field that loadBannerAd uses.
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

		// Requested up front so an ad may be ready by the time the close button calls
		// showInterstitialAd.
		loadInterstitialAd();
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {

					}
				});

		RequestConfiguration.Builder requestConfiguration =
				new RequestConfiguration.Builder();
		requestConfiguration.setTestDeviceIds(
				Arrays.asList(
						"ABCDEF012345"));

		MobileAds.setRequestConfiguration(requestConfiguration.build());

		adContainer = findViewById(R.id.ad_view_container);
		// Posting defers the banner load until the container has been attached and laid out.
		adContainer.post(
				new Runnable() {
					@Override
					public void run() {
						loadBannerAd();
					}
				});

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		closeButton = (ImageButton) findViewById(R.id.buttonTutup);
		rootLayout = (LinearLayout) findViewById(R.id.layoutInduk);
		bottomLayout = (LinearLayout) findViewById(R.id.layoutTengahBawah);
		recordButton = (Button) findViewById(R.id.buttonRecord);
		shareButton = (ImageButton) findViewById(R.id.buttonShare);
		imageButton1 = (Button) findViewById(R.id.buttonImage);
		imageButton2 = (Button) findViewById(R.id.buttonImage2);
		imageButton3 = (Button) findViewById(R.id.buttonImage3);
		imageButton4 = (Button) findViewById(R.id.buttonImage4);
		audioButton = (Button) findViewById(R.id.buttonAudio);
		LinearLayout cubes1Layout = (LinearLayout) findViewById(R.id.layoutVideoCamera);
		titleText = (TextView) findViewById(R.id.textTitle);
		titleEdit = (EditText) findViewById(R.id.editAnimText);
		titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		glSurface1 = (GLSurfaceView) findViewById(R.id.glSurfaceView);
		idleSurface1 = (GLSurfaceView) findViewById(R.id.glSurfaceViewAwal);
		glSurface2 = (GLSurfaceView) findViewById(R.id.glSurfaceView2);
		idleSurface2 = (GLSurfaceView) findViewById(R.id.glSurfaceViewAwal2);
		glSurface3 = (GLSurfaceView) findViewById(R.id.glSurfaceView3);
		idleSurface3 = (GLSurfaceView) findViewById(R.id.glSurfaceViewAwal3);
		glSurface4 = (GLSurfaceView) findViewById(R.id.glSurfaceView4);
		idleSurface4 = (GLSurfaceView) findViewById(R.id.glSurfaceViewAwal4);
		timerText = (TextView) findViewById(R.id.textTimer);
		coverView = findViewById(R.id.viewPenutup);
		barImage = (ImageView) findViewById(R.id.bartImageView);
		layoutCube12 = (LinearLayout) findViewById(R.id.layoutCube1_2);
		layoutCube34 = (LinearLayout) findViewById(R.id.layoutCube3_4);
		cube1Layout = (RelativeLayout) findViewById(R.id.layoutCube1);
		cube2Layout = (RelativeLayout) findViewById(R.id.layoutCube2);
		cube3Layout = (RelativeLayout) findViewById(R.id.layoutCube3);
		cube4Layout = (RelativeLayout) findViewById(R.id.layoutCube4);
		// From here the recording code reaches this screen through the static fields; onDestroy
		// clears them again.
		recordFinishListener = this;
		recordStateListener = this;
		// Only the first cube's pick button starts visible; each successful image pick reveals the
		// next one.
		imageButton2.setVisibility(View.GONE);
		imageButton3.setVisibility(View.GONE);
		imageButton4.setVisibility(View.GONE);
		isRecording = false;
		hasImages = false;
		hasAudio = false;

		// Copies every edit into the title shown over the cubes, so the typed title is on screen
		// during the recording.
		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				titleText.setText(titleEdit.getText().toString());
			}
		});

		Act_Land_Ani_Cube_Four_Sequence_square.gradientBackgrounds = new int[]{
				R.drawable.gradient1,
				R.drawable.gradient2,
				R.drawable.gradient3,
				R.drawable.gradient1_b,
				R.drawable.gradient2_b,
				R.drawable.gradient3_b};

		// Each cube spins slowly on its idle surface until its images are picked.
		idleSurface1.setRenderer(new SlowCubeSpinRenderer(this));
		idleSurface2.setRenderer(new SlowCubeSpinRenderer(this));
		idleSurface3.setRenderer(new SlowCubeSpinRenderer(this));
		idleSurface4.setRenderer(new SlowCubeSpinRenderer(this));

		// Makes sure Movies/_CEXMI exists, since the merge and crop outputs are written there.
		ensureMoviesDirectory("_CEXMI");

		// Picks one audio track; the result returns under request code 1024, the same code as the
		// first image set, and onActivityResult tells them apart by MIME type.
		audioButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				audioButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				pickAudio();
			}
		});
		
		// The button hides at once; onActivityResult shows it again if the pick is cancelled.
		imageButton4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				imageButton4.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				imageButton4.setVisibility(View.GONE);
				pickImagesSet4();
			}
		});
		
		// The button hides at once; a cancelled pick shows it again, and a successful one reveals
		// the fourth button.
		imageButton3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				imageButton3.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				imageButton3.setVisibility(View.GONE);
				pickImagesSet3();
			}
		});
		
		// The button hides at once; a cancelled pick shows it again, and a successful one reveals
		// the third button.
		imageButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				imageButton2.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				imageButton2.setVisibility(View.GONE);
				pickImagesSet2();
			}
		});
		
		// The button hides at once; a cancelled pick shows it again only while no images have been
		// chosen, and a successful one reveals the second button.
		imageButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				imageButton1.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				imageButton1.setVisibility(View.GONE);
				pickImagesSet1();
			}
		});

		// The button is shown only once croppedFile exists. Flag 1 grants read access to the
		// stream, and 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed because the chooser is started
		// from the application context rather than an activity.
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Uri videoUri = Uri.fromFile(croppedFile);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.addFlags(1);

				shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
				shareIntent.setType("video/*");
				
				Intent intent = Intent.createChooser(shareIntent,"Share video...");
				intent.addFlags(0x10000000);
				getApplicationContext().startActivity(intent);
			}
		});

		recordButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (!isRecording) {
					if (hasAudio && hasImages) {

						// Starting at 0 makes the first cycleRunnable run step to cube 1, so only
						// cube 1 is visible when the recording begins.
						cubeIndex = 0;
						layoutCube12.setVisibility(View.VISIBLE);
						cube1Layout.setVisibility(View.VISIBLE);
						layoutCube34.setVisibility(View.GONE);
						cube2Layout.setVisibility(View.GONE);
						cube3Layout.setVisibility(View.GONE);
						cube4Layout.setVisibility(View.GONE);

						// An empty title is hidden for the recording. onRecordingSaved shows it
						// again.
						if (titleText.getText().toString().equalsIgnoreCase("")){
							titleText.setVisibility(View.GONE);
						}

						// Hidden for the recording; onRecordingSaved, onCropComplete or resetUi
						// show them again.
						adContainer.setVisibility(View.GONE);
						titleEdit.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);

						// Starting the capture is handed to MainActivity. isRecording turns true
						// only when onRecordingStateChanged(true) comes back through
						// recordStateListener.
						Intent intent = new Intent(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								MainActivity.class);
						startActivity(intent);

					} else {
						// Both a track and at least one cube's images are required before
						// recording can start.
						Snackbar.make(rootLayout,
								"Please upload an Image and Audio", 4000).show();
					}

				} else {
					// While recording, the same button stops it. The finished file then arrives
					// through onRecordingSaved.
					recordButton.setText("REC");
					RecordService.stopRecording();
				}
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Shows the interstitial only if one has loaded; the screen finishes either way.
				showInterstitialAd();
				Act_Land_Ani_Cube_Four_Sequence_square.this.finish();
			}
		});

		// Enters sticky immersive mode; onResume applies the same flags again each time the screen
		// returns.
		hideSystemUi();

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Display display = ((WindowManager) getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getWidth();
		this.displayHeight = display.getHeight();
		// displayHeight ends up as the display's full pixel height, from getSize on API 13 and up
		// and from getHeight below that; the layout listener compares it with the measured root
		// height.
		if (Build.VERSION.SDK_INT >= 13) {

			Point size = new Point();
			display.getSize(size);
			this.displayHeight = size.y;

		} else {
			int width = display.getWidth();
			this.displayHeight = display.getHeight();
		}

		final LinearLayout rootView = (LinearLayout) findViewById(R.id.layoutInduk);

		// Runs once after the first layout pass, then removes itself so later layouts don't
		// overwrite the capture size.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						if (Build.VERSION.SDK_INT < 16) {
							rootView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							rootView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}

						int widthLayout = rootView.getMeasuredWidth();
						int heightLayout = rootView.getMeasuredHeight();
						screenWidth = widthLayout;
						screenHeight = heightLayout;
						int actionBarId = getResources().getIdentifier(
								"status_bar_height", "dimen", "android");
						int statusbarHeightz = getResources()
								.getDimensionPixelSize(actionBarId);

						// When the measured root is taller than the display height, the status bar
						// height is added to the video height. For example, a 1920 px root on a
						// display reporting 1848 px with a 63 px status bar gives a video height
						// of 1983 px; otherwise the root size is used as is.
						if (screenHeight > displayHeight) {
							MainActivity.screenWidth = screenWidth;
							MainActivity.screenHeight = screenHeight;
							RecordService.videoWidth = screenWidth;
							RecordService.videoHeight = screenHeight + statusbarHeightz;
						} else {
							MainActivity.screenWidth = screenWidth;
							MainActivity.screenHeight = screenHeight;
							RecordService.videoWidth = screenWidth;
							RecordService.videoHeight = screenHeight;
						}

					}
				});

		// statusBarHeight stays 0 when no status_bar_height dimension is found; here it is only
		// logged.
		this.statusBarHeight = 0;
		statusBarResId = this.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (statusBarResId > 0) {
			statusBarHeight = this.getResources().getDimensionPixelSize(
					statusBarResId);
		}

		Log.d(" statusBarHeight", String.valueOf(this.statusBarHeight));

	}


	@Override
    protected void onDestroy() {
        // a closed screen no longer takes part in the next recording
        if (recordFinishListener == this) recordFinishListener = null;
        if (recordStateListener == this) recordStateListener = null;
        super.onDestroy();
        // Cancels any FFmpeg work mobile-ffmpeg is still running for the merge or crop.
        FFmpeg.cancel();
      	// Stops the cube cycle so its pending runnable doesn't keep firing after the screen is
      	// gone.
      	animationHandler.removeMessages(0);
    }


	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The immersive flags are reapplied on every resume; any failure is printed and ignored.
		try{
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}catch(Exception ex){
		    ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Releases the player when the screen stops; if no player exists the NullPointerException
		// is swallowed, and a new one is made on the next pick or recording start.
		try {
			audioPlayer.release();
			audioPlayer = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Resolves path under the shared Movies directory, so _CEXMI gives Movies/_CEXMI, and reports
	 * whether the folder is there afterwards.
	 */
	public static boolean ensureMoviesDirectory(String path) {
		File outputMovieDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), path);
		// If the directory already exists, then assume it was created
		// successfully.
		if (outputMovieDir.exists()) {
			return true;
		}

		// Otherwise, make the directory.
		if (outputMovieDir.mkdirs()) {
			return true;
		}

		return false;
	}

	/**
	 * Back is consumed here: a running recording is first stopped through the record button's
	 * click handler, then the screen finishes.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if (isRecording){
				recordButton.performClick();
			} 
			finish();
			return true;
		}
		
		 return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {

		super.finish();
	}

	/**
	 * Tries up to three ways to remove the merged file, each only while it still exists: the plain
	 * path, its canonical form, then Context.deleteFile on the bare name, which looks in the app's
	 * private files directory. The media store entry is removed last through scanFileAndDelete.
	 */
	private void deleteMuxedVideo() {
		File videoFile = new File(muxOutputPath);
		if (videoFile.exists()) {
			videoFile.delete();
			if (videoFile.exists()) {
				try {
					videoFile.getCanonicalFile().delete();
				} catch (Exception e) {
				}

				if (videoFile.exists()) {
					getApplicationContext().deleteFile(videoFile.getName());
				}
			}
		}
		scanFileAndDelete(muxOutputPath, true);
	}

	/**
	 * Same three-step removal as deleteMuxedVideo, applied to the raw screen recording.
	 */
	private void deleteRecordedVideo() {
		File videoFile = new File(recordedVideoPath);
		if (videoFile.exists()) {
			videoFile.delete();
			if (videoFile.exists()) {
				try {
					videoFile.getCanonicalFile().delete();
				} catch (Exception e) {
				}

				if (videoFile.exists()) {
					getApplicationContext().deleteFile(videoFile.getName());
				}
			}
		}
		scanFileAndDelete(recordedVideoPath, true);
	}

	/**
	 * Scanning registers the path with the media store and hands back its content URI; with delete
	 * set, that row is removed so galleries drop the file too. A null URI from the scan skips the
	 * delete, and failures are printed and swallowed.
	 */
	private void scanFileAndDelete(String path, boolean delete) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
							new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									// Deleting the video from the media store
									if (delete && uri != null) {
										getApplicationContext().getContentResolver().delete(uri, null, null);
									}
								}
							});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts processing a finished recording: it notes the duration, restores the controls, starts
	 * the countdown and, once the media scan of the file completes, calls muxAudioIntoVideo, whose
	 * result leads on to cropVideo. Posting to the main looper lets the callback touch views
	 * whatever thread calls it.
	 */
	@Override
	public void onRecordingSaved(File file) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				// Duration is measured from recordStartTime, which is set when
				// onRecordingStateChanged(true) arrives, to the moment this runnable runs.
				recordStopTime = System.currentTimeMillis();
				recordDuration = recordStopTime - recordStartTime;
				// Processing gets three seconds per whole recorded second: a 20 500 ms recording
				// gives 20 × 3 = 60. Under one second the value is 0, and the countdown gives up
				// on its first run.
				countdownSeconds = (int) ((recordDuration / 1000) * 3);

				isRecording = false;
				recordButton.setText("REC");

				recordedVideoPath = file.getAbsolutePath();
				// The share button only returns here if an earlier crop on this screen produced a
				// file; a new successful crop sets it again.
				if (croppedFile != null) shareButton.setVisibility(View.VISIBLE);

				// The loop started for the recording stops now; the catch covers the case where no
				// player exists.
				try {
					audioPlayer.release();
					audioPlayer = null;
				} catch (Exception e) {
				}

				titleText.setVisibility(View.VISIBLE);
				adContainer.setVisibility(View.VISIBLE);
				titleEdit.setVisibility(View.VISIBLE);
				// The timer text and cover stay up until processing ends, in onCropComplete or
				// resetUi.
				timerText.setVisibility(View.VISIBLE);
				coverView.setVisibility(View.VISIBLE);

				//set timeout
				timeoutHandler.postDelayed(timeoutRunnable, 0);

				// The merge waits for this scan to finish; the URI the scan returns is not used.
				MediaScannerConnection.scanFile(Act_Land_Ani_Cube_Four_Sequence_square.this,
						new String[]{recordedVideoPath}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								muxAudioIntoVideo();
							}
						});
			}
		});
	}

	/**
	 * Called with true when capture begins and false when it ends. isRecording is set before the
	 * UI work is queued, so the record button and back key see the new state at once, while view
	 * changes go through runOnUiThread.
	 */
	@Override
	public void onRecordingStateChanged(boolean state) {

		if (state) {
			isRecording = true;

			// onRecordingSaved subtracts this timestamp to get the recording length.
			recordStartTime = System.currentTimeMillis();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The first cycle run keeps cube 1 without a fade, since cube 1 is already on
					// screen.
					skipFadeCycle = true;
					animationHandler.postDelayed(cycleRunnable, 0);

					recordButton.setText(" STOP ");
					try {
						// Any earlier player is released before the selected track is restarted
						// from the beginning in a loop for the recording. A null audioUri makes the
						// try block fail quietly, and recording goes on without sound.
						if (audioPlayer != null) audioPlayer.release();
						audioPlayer = null;
						audioPlayer = MediaPlayer.create(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								audioUri);
						audioPlayer.setLooping(true);
						audioPlayer.start();

					} catch (Exception e) {
					}
				}
			});

		} else {
			// Setting the text back and clearing the cycle leaves whichever cube was showing in
			// place.
			isRecording = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					recordButton.setText("REC");
					// the cubes stop taking turns with the recording
					animationHandler.removeMessages(0);

				}
			});
		}
	}

	/**
	 * Request codes 1024 to 1027 belong to the four image sets, and 1024 also carries the audio
	 * pick. A multi-selection arrives as ClipData and is spread over six faces; a single item
	 * arrives through getData and is sorted by MIME type. Each successful image set swaps its cube
	 * to a textured surface and restarts the chosen audio from the start.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled audio pick also comes back under 1024; once any images exist, the first
		// button stays hidden.
		if (resultCode == Activity.RESULT_CANCELED) {
			// a cancelled image pick gives its button back
			if (requestCode == 1024 && !hasImages) imageButton1.setVisibility(View.VISIBLE);
			if (requestCode == 1025) imageButton2.setVisibility(View.VISIBLE);
			if (requestCode == 1026) imageButton3.setVisibility(View.VISIBLE);
			if (requestCode == 1027) imageButton4.setVisibility(View.VISIBLE);
			return;
		}

		if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
			// ClipData is present when the picker returns a multi-selection; the else branch
			// handles a single URI from getData.
			if (data.getClipData() != null) {

				imageButton1.setVisibility(View.GONE);
				imageButton2.setVisibility(View.VISIBLE);

				Log.d(" lebihdarisatu", "lebih dari satu");
				int count = data.getClipData().getItemCount();
				// At most six images are kept, one per face; any beyond six are dropped.
				if (count > 6) {
					count = 6;
				}
				hasImages = true;
				selectedUris1.clear();
				imagePaths1.clear();

				for (int i = 0; i < count; i++) {
					Uri imageUri = data.getClipData().getItemAt(i)
							.getUri();
					selectedUris1.add(imageUri);
				}

				// Fewer than six images are repeated to fill all six faces: two give 0,1,0,1,0,1,
				// three give 0,1,2,0,1,2, four give 0,1,2,3,0,1, five give 0,1,2,3,4,1, and one
				// fills every face. A count of 0 matches no case and leaves the list empty while
				// hasImages is already true.
				switch (count) {
				case 1: {
					for (int i = 0; i < 6; i++) {
						imagePaths1.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris1.get(0)));
					}
					break;
				}
				case 2: {
					imagePaths1.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					break;
				}
				case 3: {
					imagePaths1.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(2)));
					imagePaths1.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(2)));
					break;
				}
				case 4: {
					imagePaths1.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(2)));
					imagePaths1.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(3)));
					imagePaths1.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					break;
				}
				case 5: {
					imagePaths1.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(2)));
					imagePaths1.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(3)));
					imagePaths1.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(4)));
					imagePaths1.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					break;
				}
				case 6: {
					imagePaths1.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(0)));
					imagePaths1.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(1)));
					imagePaths1.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(2)));
					imagePaths1.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(3)));
					imagePaths1.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(4)));
					imagePaths1.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris1.get(5)));
					break;
				}
				}

				// The textured surface replaces the idle spinner only after imagePaths1 is filled;
				// the four cubes get CubeSpinRenderer, TextureCubeRenderer, FlatCubeRenderer and
				// SequenceCubeRenderer in turn.
				idleSurface1.setVisibility(View.GONE);
				glSurface1.setVisibility(View.VISIBLE);
				glSurface1.setRenderer(new CubeSpinRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));

				// Restarts the chosen track from the start; before any audio is picked these calls
				// fail and the catch swallows the error.
				try {
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, audioUri);
					audioPlayer.setLooping(true);
					audioPlayer.start();
				} catch (Exception e) {
				}

			} else {

				// getType can return null, which skips both branches; the substring checks accept
				// either case of the first letter.
				String mimeType = getContentResolver().getType(
						data.getData());
				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					// An audio result replaces the track and starts it looping at once, releasing
					// any earlier player first.
					hasAudio = true;
					audioUri = data.getData();
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, data.getData());
					audioPlayer.setLooping(true);
					audioPlayer.start();
				}
				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {

					imageButton1.setVisibility(View.GONE);
					imageButton2.setVisibility(View.VISIBLE);

					hasImages = true;
					selectedUris1.clear();
					imagePaths1.clear();
					Uri imageData = data.getData();
					selectedUris1.add(imageData);
					// A single image fills all six faces.
					for (int i = 0; i < 6; i++) {
						imagePaths1.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris1.get(0)));
					}

					idleSurface1.setVisibility(View.GONE);
					glSurface1.setVisibility(View.VISIBLE);
					glSurface1.setRenderer(new CubeSpinRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));
					try {
						if (audioPlayer != null) audioPlayer.release();
						audioPlayer = MediaPlayer.create(this, audioUri);
						audioPlayer.setLooping(true);
						audioPlayer.start();
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Second set: the same handling as the first, filling imagePaths2, revealing the third
		// pick button and giving the second cube TextureCubeRenderer.
		if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
			if (data.getClipData() != null) {

				imageButton1.setVisibility(View.GONE);
				imageButton2.setVisibility(View.GONE);
				imageButton3.setVisibility(View.VISIBLE);

				Log.d(" lebihdarisatu", "lebih dari satu");
				int count = data.getClipData().getItemCount();
				if (count > 6) {
					count = 6;
				}
				hasImages = true;
				selectedUris2.clear();
				imagePaths2.clear();

				for (int i = 0; i < count; i++) {
					Uri imageUri = data.getClipData().getItemAt(i)
							.getUri();
					selectedUris2.add(imageUri);
				}

				switch (count) {
				case 1: {
					for (int i = 0; i < 6; i++) {
						imagePaths2.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris2.get(0)));
					}
					break;
				}
				case 2: {
					imagePaths2.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					break;
				}
				case 3: {
					imagePaths2.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(2)));
					imagePaths2.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(2)));
					break;
				}
				case 4: {
					imagePaths2.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(2)));
					imagePaths2.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(3)));
					imagePaths2.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					break;
				}
				case 5: {
					imagePaths2.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(2)));
					imagePaths2.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(3)));
					imagePaths2.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(4)));
					imagePaths2.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					break;
				}
				case 6: {
					imagePaths2.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(0)));
					imagePaths2.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(1)));
					imagePaths2.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(2)));
					imagePaths2.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(3)));
					imagePaths2.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(4)));
					imagePaths2.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris2.get(5)));
					break;
				}
				}

				idleSurface2.setVisibility(View.GONE);
				glSurface2.setVisibility(View.VISIBLE);
				glSurface2.setRenderer(new TextureCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));

				try {
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, audioUri);
					audioPlayer.setLooping(true);
					audioPlayer.start();
				} catch (Exception e) {
				}

			} else {

				String mimeType = getContentResolver().getType(
						data.getData());
				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					hasAudio = true;
					audioUri = data.getData();
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, data.getData());
					audioPlayer.setLooping(true);
					audioPlayer.start();
				}
				// A single image fills all six faces of the second cube.
				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {

					imageButton1.setVisibility(View.GONE);
					imageButton2.setVisibility(View.GONE);
					imageButton3.setVisibility(View.VISIBLE);

					hasImages = true;
					selectedUris2.clear();
					imagePaths2.clear();
					Uri imageData = data.getData();
					selectedUris2.add(imageData);
					for (int i = 0; i < 6; i++) {
						imagePaths2.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris2.get(0)));
					}

					idleSurface2.setVisibility(View.GONE);
					glSurface2.setVisibility(View.VISIBLE);
					glSurface2.setRenderer(new TextureCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));
					try {
						if (audioPlayer != null) audioPlayer.release();
						audioPlayer = MediaPlayer.create(this, audioUri);
						audioPlayer.setLooping(true);
						audioPlayer.start();
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Third set: fills imagePaths3, reveals the fourth pick button and gives the third cube
		// FlatCubeRenderer.
		if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
			if (data.getClipData() != null) {

				imageButton1.setVisibility(View.GONE);
				imageButton2.setVisibility(View.GONE);
				imageButton3.setVisibility(View.GONE);
				imageButton4.setVisibility(View.VISIBLE);

				Log.d(" lebihdarisatu", "lebih dari satu");
				int count = data.getClipData().getItemCount();
				if (count > 6) {
					count = 6;
				}
				hasImages = true;
				selectedUris3.clear();
				imagePaths3.clear();

				for (int i = 0; i < count; i++) {
					Uri imageUri = data.getClipData().getItemAt(i)
							.getUri();
					selectedUris3.add(imageUri);
				}

				switch (count) {
				case 1: {
					for (int i = 0; i < 6; i++) {
						imagePaths3.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris3.get(0)));
					}
					break;
				}
				case 2: {
					imagePaths3.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					break;
				}
				case 3: {
					imagePaths3.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(2)));
					imagePaths3.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(2)));
					break;
				}
				case 4: {
					imagePaths3.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(2)));
					imagePaths3.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(3)));
					imagePaths3.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					break;
				}
				case 5: {
					imagePaths3.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(2)));
					imagePaths3.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(3)));
					imagePaths3.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(4)));
					imagePaths3.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					break;
				}
				case 6: {
					imagePaths3.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(0)));
					imagePaths3.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(1)));
					imagePaths3.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(2)));
					imagePaths3.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(3)));
					imagePaths3.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(4)));
					imagePaths3.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris3.get(5)));
					break;
				}
				}

				idleSurface3.setVisibility(View.GONE);
				glSurface3.setVisibility(View.VISIBLE);
				glSurface3.setRenderer(new FlatCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));

				try {
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, audioUri);
					audioPlayer.setLooping(true);
					audioPlayer.start();
				} catch (Exception e) {
				}

			} else {

				String mimeType = getContentResolver().getType(
						data.getData());
				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					hasAudio = true;
					audioUri = data.getData();
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, data.getData());
					audioPlayer.setLooping(true);
					audioPlayer.start();
				}
				// A single image fills all six faces of the third cube.
				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {

					imageButton1.setVisibility(View.GONE);
					imageButton2.setVisibility(View.GONE);
					imageButton3.setVisibility(View.GONE);
					imageButton4.setVisibility(View.VISIBLE);

					hasImages = true;
					selectedUris3.clear();
					imagePaths3.clear();
					Uri imageData = data.getData();
					selectedUris3.add(imageData);
					for (int i = 0; i < 6; i++) {
						imagePaths3.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris3.get(0)));
					}

					idleSurface3.setVisibility(View.GONE);
					glSurface3.setVisibility(View.VISIBLE);
					glSurface3.setRenderer(new FlatCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));
					try {
						if (audioPlayer != null) audioPlayer.release();
						audioPlayer = MediaPlayer.create(this, audioUri);
						audioPlayer.setLooping(true);
						audioPlayer.start();
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Fourth set: fills imagePaths4 and gives the fourth cube SequenceCubeRenderer; no further
		// pick button is shown.
		if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
			if (data.getClipData() != null) {

				imageButton1.setVisibility(View.GONE);
				imageButton3.setVisibility(View.GONE);
				imageButton4.setVisibility(View.GONE);

				Log.d(" lebihdarisatu", "lebih dari satu");
				int count = data.getClipData().getItemCount();
				if (count > 6) {
					count = 6;
				}
				hasImages = true;
				selectedUris4.clear();
				imagePaths4.clear();

				for (int i = 0; i < count; i++) {
					Uri imageUri = data.getClipData().getItemAt(i)
							.getUri();
					selectedUris4.add(imageUri);
				}

				switch (count) {
				case 1: {
					for (int i = 0; i < 6; i++) {
						imagePaths4.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris4.get(0)));
					}
					break;
				}
				case 2: {
					imagePaths4.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					break;
				}
				case 3: {
					imagePaths4.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(2)));
					imagePaths4.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(2)));
					break;
				}
				case 4: {
					imagePaths4.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(2)));
					imagePaths4.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(3)));
					imagePaths4.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					break;
				}
				case 5: {
					imagePaths4.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(2)));
					imagePaths4.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(3)));
					imagePaths4.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(4)));
					imagePaths4.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					break;
				}
				case 6: {
					imagePaths4.add(0, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(0)));
					imagePaths4.add(1, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(1)));
					imagePaths4.add(2, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(2)));
					imagePaths4.add(3, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(3)));
					imagePaths4.add(4, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(4)));
					imagePaths4.add(5, UriUtils
							.getPath(Act_Land_Ani_Cube_Four_Sequence_square.this,
									selectedUris4.get(5)));
					break;
				}
				}

				idleSurface4.setVisibility(View.GONE);
				glSurface4.setVisibility(View.VISIBLE);
				glSurface4.setRenderer(new SequenceCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));

				try {
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, audioUri);
					audioPlayer.setLooping(true);
					audioPlayer.start();
				} catch (Exception e) {
				}

			} else {

				String mimeType = getContentResolver().getType(
						data.getData());
				if (mimeType != null && (mimeType.contains("Audio") || mimeType.contains("audio"))) {
					hasAudio = true;
					audioUri = data.getData();
					if (audioPlayer != null) audioPlayer.release();
					audioPlayer = MediaPlayer.create(this, data.getData());
					audioPlayer.setLooping(true);
					audioPlayer.start();
				}
				// A single image fills all six faces of the fourth cube.
				if (mimeType != null && (mimeType.contains("Image") || mimeType.contains("image"))) {

					imageButton1.setVisibility(View.GONE);
					imageButton2.setVisibility(View.GONE);
					imageButton4.setVisibility(View.GONE);

					hasImages = true;
					selectedUris4.clear();
					imagePaths4.clear();
					Uri imageData = data.getData();
					selectedUris4.add(imageData);
					for (int i = 0; i < 6; i++) {
						imagePaths4.add(UriUtils.getPath(
								Act_Land_Ani_Cube_Four_Sequence_square.this,
								selectedUris4.get(0)));
					}

					idleSurface4.setVisibility(View.GONE);
					glSurface4.setVisibility(View.VISIBLE);
					glSurface4.setRenderer(new SequenceCubeRenderer(Act_Land_Ani_Cube_Four_Sequence_square.this));
					try {
						if (audioPlayer != null) audioPlayer.release();
						audioPlayer = MediaPlayer.create(this, audioUri);
						audioPlayer.setLooping(true);
						audioPlayer.start();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Loads one interstitial. The callback stores it, and onAdShowedFullScreenContent clears the
	 * field, so the same ad is never shown twice; a failed load leaves the field null and
	 * showInterstitialAd then only logs.
	 */
	private void loadInterstitialAd() {

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(
				this,
				getResources().getString(R.string.inter_ad_unit_id ),
				adRequest,
				new InterstitialAdLoadCallback() {

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {

						interstitialAd = null;

					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;

						interstitialAd.setFullScreenContentCallback(
								new FullScreenContentCallback() {

									@Override
									public void onAdShowedFullScreenContent() {
										interstitialAd = null;

										Log.d("TAG", "The ad was shown.");
									}

									@Override
									public void onAdDismissedFullScreenContent() {

										Log.d("TAG", "The ad was dismissed.");
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {

										Log.d("TAG", "The ad failed to show.");
									}
								});
					}
				});
	}

	private void showInterstitialAd() {

		if (interstitialAd != null) {

			interstitialAd.show(this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}

	}

	/**
	 * Creates a fresh AdView on each call, replacing any child of the container, and requests a
	 * banner for the unit ID read in onCreate.
	 */
	private void loadBannerAd() {

		adView = new AdView(this);
		adView.setAdUnitId(bannerAdUnitId);

		adContainer.removeAllViews();
		adContainer.addView(adView);

		AdSize adSize = AdSize.n;
		adView.setAdSize(adSize);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}


	/**
	 * On KitKat and up the document picker allows several images and limits choices to image types
	 * through EXTRA_MIME_TYPES; older versions use ACTION_GET_CONTENT with the same extra. The
	 * result returns under request code 1024.
	 */
	private void pickImagesSet1() {

		Intent imageIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
			imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}

		startActivityForResult(imageIntent, 1024);
	}
	
	/**
	 * Same picker as pickImagesSet1, returning under request code 1025.
	 */
	private void pickImagesSet2() {

		Intent imageIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
			imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}

		startActivityForResult(imageIntent, 1025);
	}
	
	/**
	 * Same picker as pickImagesSet1, returning under request code 1026.
	 */
	private void pickImagesSet3() {

		Intent imageIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
			imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}

		startActivityForResult(imageIntent, 1026);
	}
	
	/**
	 * Same picker as pickImagesSet1, returning under request code 1027.
	 */
	private void pickImagesSet4() {

		Intent imageIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
			imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		} else {
			imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			imageIntent.setType("*/*");
			imageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
		}

		startActivityForResult(imageIntent, 1027);
	}

	/**
	 * Single-selection picker limited to audio types; the result shares request code 1024 with the
	 * first image set, and onActivityResult separates the two by MIME type.
	 */
	private void pickAudio() {

		Intent audioIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			audioIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			audioIntent.addCategory(Intent.CATEGORY_OPENABLE);
			audioIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			audioIntent.setType("*/*");
			audioIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		} else {
			audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
			audioIntent.setType("*/*");
			audioIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*"});
		}

		startActivityForResult(audioIntent, 1024);
	}

	/**
	 * Merges the recording's video with the picked track into a new file under Movies/_CEXMI and
	 * keeps its path in muxOutputPath for the crop and the later deletion; the result arrives
	 * asynchronously in onMuxComplete.
	 */
	private void muxAudioIntoVideo() {
		String videoPath = recordedVideoPath;
		String audioPath = getPathFromUri(this, audioUri);
		// Audio that has no file path can't go to ffmpeg: the merge fails.
		if (audioPath == null) {
			// Passing return code 1 sends this down onMuxComplete's failure path, which resets the
			// screen.
			onMuxComplete(0, 1);
			return;
		}
		String outputPath;

		// Output names carry the current time to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		// FFmpeg takes video from the first input and audio from the second, copies the video
		// stream without re-encoding and stops at the shorter input because of -shortest, so a
		// track longer than the recording is cut to it and a shorter track cuts the video.
		String[] command = { "-i", videoPath, "-i", audioPath, "-preset", "ultrafast", "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest", outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/_CEXMI/CEXMI_cube_" + formatter.format(new Date()) + ".mp4" };

		muxOutputPath = outputPath;

		// Each FFmpeg log line goes to logcat at error level under the mobile-ffmpeg tag.
		Config.enableLogCallback(logMessage -> Log.e("mobile-ffmpeg", logMessage.getText()));

		// executeAsync returns at once; onMuxComplete later gets the execution ID and return code.
		FFmpeg.executeAsync(command, (executionId, returnCode) -> onMuxComplete(executionId, returnCode));
	}


	/**
	 * Crops the merged video into a new crop file in Movies/_CEXMI, keeping the path in
	 * cropOutputPath, and reports to onCropComplete.
	 */
	private void cropVideo(String inputVideoPath) {

		String outputVideoPath;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

		outputVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) +  "/_CEXMI/CEXMI_crop_" + formatter.format(new Date()) + ".mp4";
		cropOutputPath = outputVideoPath;

		// The crop keeps the full height and a width of half the input minus 50 dp in pixels,
		// starting a third of the way across. With a 1920 px wide input and 100 px for 50 dp, that
		// is 860 px wide starting at x = 640.
		FFmpeg.executeAsync(new String[]{"-i", inputVideoPath, "-preset", "ultrafast", "-filter:v", "crop=in_w/2-" + dpToPx(50) + ":in_h:in_w/3:0", outputVideoPath},
				(executionId, returnCode) -> onCropComplete(executionId, returnCode));
	}


	/**
	 * Return code 0 means success: the merged file is scanned, and the crop starts only from the
	 * scan callback.
	 */
	private void onMuxComplete(long execution, int result) {
		if (result == 0) {
			MediaScannerConnection.scanFile(this, new String[]{this.muxOutputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted(String path, Uri uri) {
					Act_Land_Ani_Cube_Four_Sequence_square.this.cropVideo(Act_Land_Ani_Cube_Four_Sequence_square.this.muxOutputPath);
				}
			});
		} else {

			resetUi();
			Snackbar.make(rootLayout, "Sorry, fail add audio", 4000)
					.show();
		}
	}

	/**
	 * On success the countdown stops, the controls and share button return, croppedFile points at
	 * the new crop, and both intermediate files are removed from disk and from the media store. A
	 * cancelled run resets the screen, any other failure only shows the message, and both then end
	 * the whole process after four seconds.
	 */
	private void onCropComplete(long execution, int result) {
		if (result == 0) {

			timeoutHandler.removeMessages(0);

			timerText.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			croppedFile = new File(this.cropOutputPath);
			shareButton.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);
			titleEdit.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);

			// Delete the intermediate recorded and muxed videos
			deleteRecordedVideo();
			deleteMuxedVideo();


			// Scanning the crop registers it with the media store so it shows up in galleries.
			MediaScannerConnection.scanFile(this, new String[]{this.cropOutputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted(String path, Uri uri) {
				}
			});

		} else if (result == Config.RETURN_CODE_CANCEL) {
			resetUi();
			Snackbar.make(rootLayout, "Sorry, fail crop", 4000)
					.show();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			}, 4000);
		} else {
			Snackbar.make(rootLayout, "Sorry, fail crop", 4000)
					.show();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			}, 4000);
		}
	}


	/**
	 * Turns the audio URI into a file path for FFmpeg, or null when it can't. Document URIs are
	 * resolved by provider: external storage, downloads or media; other URIs by scheme, with
	 * content going through the data column and file through its path.
	 */
	private String getPathFromUri(Context context, Uri uri) {
		String result = null;
		boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		if (isKitKatOrAbove && DocumentsContract.isDocumentUri(context, uri)) {
			if (UriUtils.isExternalStorageDocument(uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				String[] split = docId.split(":");
				String type = split[0];

				// Only the primary volume is resolved: a document ID such as
				// primary:Music/song.mp3 gives the external storage root plus /Music/song.mp3, and
				// any other volume leaves the result null.
				if ("primary".equalsIgnoreCase(type)) {
					result = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (UriUtils.isDownloadsDocument(uri)) {
				String id = DocumentsContract.getDocumentId(uri);
				if (!TextUtils.isEmpty(id)) {
					// IDs prefixed raw: already hold a path; any other ID must be a numeric row
					// ID, and a non-numeric one is swallowed and leaves null.
					if (id.startsWith("raw:")) {
						result = id.replaceFirst("raw:", "");
					} else {
						try {
							Uri contentUri = ContentUris.withAppendedId(
									Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
							result = UriUtils.getDataColumn(context, contentUri, null, null);
						} catch (NumberFormatException e) {
						}
					}
				}
			} else if (UriUtils.isMediaDocument(uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				String[] split = docId.split(":");
				String type = split[0];

				Uri mediaUri = null;
				// An ID such as audio:42 picks the audio table and queries the row with _id 42; an
				// unknown type leaves mediaUri null.
				if ("image".equals(type)) {
					mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				String selection = "_id=?";
				String[] selectionArgs = new String[]{split[1]};
				result = UriUtils.getDataColumn(context, mediaUri, selection, selectionArgs);
			}
		} else {
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				result = UriUtils.getDataColumn(context, uri, null, null);
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				result = uri.getPath();
			}
		}
		return result;
	}

	/**
	 * Returns the screen to editing after a failure or timeout: stops the countdown, hides the
	 * timer and cover, and shows the controls. It leaves the share button and croppedFile as they
	 * are.
	 */
	private void resetUi() {
		countdownSeconds = 0;
		timeoutHandler.removeMessages(0);
		timerText.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		adContainer.setVisibility(View.VISIBLE);
		titleEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the horizontal physical dpi divided by 160 as the scale: at 320 xdpi, 50 dp becomes 100
	 * px, and at 400 xdpi it becomes 125 px.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().xdpi / 160.0F;
		return Math.round((float) dp * density);
	}

	// Counts down once per second while the video is processed and gives up when it reaches zero
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {

			// The value is shown before it is decremented: starting from 3 the text reads 3, 2, 1,
			// and the third run reaches zero and gives up. A start of 0 shows 0 once and gives up
			// at once.
			timerText.setText("Processing video : " + Act_Land_Ani_Cube_Four_Sequence_square.this.countdownSeconds);
			Act_Land_Ani_Cube_Four_Sequence_square.this.countdownSeconds--;

			if (countdownSeconds > 0) {
				timeoutHandler.postDelayed(this, 1000);
			} else {

				// Giving up only restores the screen; FFmpeg work keeps running and may still call
				// onMuxComplete or onCropComplete.
				timeoutHandler.removeMessages(0);
				resetUi();
				Snackbar.make(rootLayout, "Sorry, timeout fail", 4000).show();
			}
		}
	};

	private void hideSystemUi(){
		try{
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}catch(Exception ex){
		    ex.printStackTrace();
		}
	}

	// Shows the four cubes in turn, switching every 30 seconds while recording
	private Runnable cycleRunnable = new Runnable() {
		@Override
		public void run() {

			// The index runs 1, 2, 3, 4 and wraps from 5 back to 1.
			Act_Land_Ani_Cube_Four_Sequence_square.this.cubeIndex++;
			if (Act_Land_Ani_Cube_Four_Sequence_square.this.cubeIndex >= 5) {
				Act_Land_Ani_Cube_Four_Sequence_square.this.cubeIndex = 1;
			}
			switch (Act_Land_Ani_Cube_Four_Sequence_square.this.cubeIndex) {
				case 1 :

					// Each switch fades the bar in over one second, and the layouts change only
					// once that fade-in has finished, while the bar fades back out.
					if (!Act_Land_Ani_Cube_Four_Sequence_square.this.skipFadeCycle) {
						fadeInBar();
						// The delayed swaps go through their own handlers, which removeMessages on
						// animationHandler doesn't clear.
						Handler fadeHandler = new Handler(Looper.getMainLooper());
						fadeHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								fadeOutBar();
								layoutCube34.setVisibility(View.GONE);
								cube4Layout.setVisibility(View.GONE);
								layoutCube12.setVisibility(View.VISIBLE);
								cube1Layout.setVisibility(View.VISIBLE);
							}
						}, 1000);
					} else {
						Act_Land_Ani_Cube_Four_Sequence_square.this.skipFadeCycle = false;
					}

					// The cubes not involved in the switch are hidden at once; the outgoing cube
					// stays until the delayed swap.
					cube2Layout.setVisibility(View.GONE);
					cube3Layout.setVisibility(View.GONE);
					// Removing pending posts before reposting keeps a single 30-second cycle even
					// if the runnable was posted twice.
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.removeMessages(0);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.postDelayed(this, 30000);
					break;

				case 2 :
					fadeInBar();
					Handler fadeHandler2 = new Handler(Looper.getMainLooper());
					fadeHandler2.postDelayed(new Runnable() {
						@Override
						public void run() {
							fadeOutBar();
							layoutCube34.setVisibility(View.GONE);
							cube1Layout.setVisibility(View.GONE);
							layoutCube12.setVisibility(View.VISIBLE);
							cube2Layout.setVisibility(View.VISIBLE);
						}
					}, 1000);
					cube3Layout.setVisibility(View.GONE);
					cube4Layout.setVisibility(View.GONE);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.removeMessages(0);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.postDelayed(this, 30000);
					break;

				case 3 :
					fadeInBar();
					Handler fadeHandler3 = new Handler(Looper.getMainLooper());
					fadeHandler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							fadeOutBar();
							layoutCube12.setVisibility(View.GONE);
							cube2Layout.setVisibility(View.GONE);
							cube3Layout.setVisibility(View.VISIBLE);
							layoutCube34.setVisibility(View.VISIBLE);
						}
					}, 1000);
					cube1Layout.setVisibility(View.GONE);
					cube4Layout.setVisibility(View.GONE);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.removeMessages(0);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.postDelayed(this, 30000);
					break;

				case 4 :
					fadeInBar();
					Handler fadeHandler4 = new Handler(Looper.getMainLooper());
					fadeHandler4.postDelayed(new Runnable() {
						@Override
						public void run() {
							fadeOutBar();
							layoutCube12.setVisibility(View.GONE);
							cube3Layout.setVisibility(View.GONE);
							layoutCube34.setVisibility(View.VISIBLE);
							cube4Layout.setVisibility(View.VISIBLE);
						}
					}, 1000);
					cube1Layout.setVisibility(View.GONE);
					cube2Layout.setVisibility(View.GONE);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.removeMessages(0);
					Act_Land_Ani_Cube_Four_Sequence_square.this.animationHandler.postDelayed(this, 30000);
					break;
			}

		}
	};

	/**
	 * Animates the bar's alpha to fully opaque over 1000 ms, the same delay cycleRunnable waits
	 * before swapping layouts.
	 */
	private void fadeInBar() {

		barImage.animate().alpha(1.0f).setDuration(1000);
	}

	/**
	 * Fades the bar back to transparent over the same second.
	 */
	private void fadeOutBar() {

		barImage.animate().alpha(0.0f).setDuration(1000);
	}

}
