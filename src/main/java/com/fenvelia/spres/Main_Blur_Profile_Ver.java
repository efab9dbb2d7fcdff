/*
 * Lets the user pick an image, shows it blurred as a full-screen background with a cropped copy
 * laid over it as a draggable profile picture, and saves the composed layout as a JPEG under the
 * public Pictures folder so it can be shared. Each pick button sets pickRequestCode before
 * openImagePicker, and onActivityResult branches on the returned code to load the image through
 * Picasso with BlurTransformation or CropTransformation. Blur strength is kept both in blurRadius
 * and in the static BlurTransformation.blurRadius, which must be updated before each new
 * BlurTransformation is built. Saving snapshots contentLayout's drawing cache on the main thread
 * and hands the bitmap to SaveBitmapTask, which writes the file off the main thread and then swaps
 * the editor for the result view. Banner and interstitial ads are loaded alongside.
 */
package com.fenvelia.spres;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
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

public class Main_Blur_Profile_Ver extends AppCompatActivity {
	private ImageView backgroundImageView, profileImageView, resultImageView;
	private FrameLayout contentLayout;
	private ImageButton fileButton, fileButton2, saveButton, minusButton, plusButton, closeButton, shareButton;;
	private FrameLayout profileLayout;
	Context appContext;
	/**
	 * dragOffsetX and dragOffsetY hold the gap between the finger and the profile layout's
	 * top-left margins, captured on ACTION_DOWN; screenHeight, set in onCreate, is the height
	 * limit for dragging.
	 */
	private int blurRadius, dragOffsetX, dragOffsetY, screenHeight;
	private LinearLayout bottomLayout;
	private Dialog progressDialog;
	private TextView loadingMessageView;
	/**
	 * Bitmap owned by contentLayout's drawing cache; it stays valid only until onPostExecute
	 * destroys the cache.
	 */
	private Bitmap cachedBitmap;
	private File savedFile;
	/**
	 * Set only by a successful background pick; while it is null the plus and minus buttons do
	 * nothing.
	 */
	private Uri imageUri;
	/**
	 * Set only after a successful save, which is also the only point where the share button is
	 * made visible.
	 */
	private String savedImagePath;
	/**
	 * Once true, later background picks stop overwriting the profile picture with their own
	 * cropped copy.
	 */
	private boolean profileImageSelected;
	/**
	 * Written by the pick buttons just before openImagePicker: 1024 for the background, 1025 for
	 * the profile picture.
	 */
	public static int pickRequestCode;

	/**
	 * Formatted when save is pressed and read by SaveBitmapTask to name the output file; it must
	 * be set before the task starts.
	 */
	private static String fileTimestamp;
	/**
	 * Resolves path under the public Pictures directory and returns true if the folder already
	 * exists or was created, false if mkdirs fails. SaveBitmapTask writes into this folder, so if
	 * it is missing the FileOutputStream throws and the task takes its failure path.
	 */
	public static boolean ensurePicturesDirectory(String path) {
		File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
		// Buat sub-direktori jika belum tersedia.
		return directory.exists() || directory.mkdirs();
	}

	private FrameLayout adContainer;
	private AdView bannerAdView;
	/**
	 * Read from resources in onCreate, before the posted loadBannerAd runs.
	 */
	private static String bannerAdUnitId;

	// Determine the screen width (less decorations) to use for the ad width.
	// If the ad hasn't been laid out, default to the full screen width.
	private AdSize computeAdSize() {
		// Get the default display of the activity's window.
		Display display = getWindowManager().getDefaultDisplay();

		// Define a DisplayMetrics instance.
		DisplayMetrics outMetrics = new DisplayMetrics();

		// Pass the metrics instance to the default display.
		display.getMetrics(outMetrics);

		// Get the display density scale factor.
		float density = outMetrics.density;

		// Get the ad container width in pixels.
		float adWidthPixels = adContainer.getWidth();

		// If the width has not been set, use the default display width.
		if (adWidthPixels == 0) {
			// The container reports width 0 before layout, so the full display width stands in;
			// for example 1080 px at density 2.625 gives (int)(1080 / 2.625) = 411 dp.
			adWidthPixels = outMetrics.widthPixels;
		}

		// Convert the width from pixels to density-independent
		// pixels.
		int adWidth = (int) (adWidthPixels / density);

		// Return the banner size for that width.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	// Create interstitial Ad
	InterstitialAd interstitialAd;

	/**
	 * Loads an interstitial asynchronously; the field holds the ad once loaded and null after a
	 * load failure or once the ad has been shown.
	 */
	private void loadInterstitialAd() {
		AdRequest interRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, getApplicationContext().getResources().getString(R.string.inter_ad_unit_id), interRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError interstitialAdError) {
						// Clearing the field ensures no stale ad from an earlier load is kept.
						interstitialAd=null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						// The callback is attached as soon as the ad arrives, so it is in place
						// before any show.
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError error) {
								Log.d("TAG", "The ad failed to show.");
							}


							@Override
							public void onAdShowedFullScreenContent() {
								// An interstitial can be shown only once, so the reference is
								// dropped as soon as it appears.
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
					}
				});
	}

	// Create banner Ad
	private void loadBannerAd() {
		// Create a new ad view.
		bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(bannerAdUnitId);

		// Clearing the container first keeps repeated calls from stacking several ad views.
		adContainer.removeAllViews();

		// Add the ad view to your activity layout.
		adContainer.addView(bannerAdView);

		// Step 2 - Determine the screen width (less decorations) to use for the ad width.
		AdSize adSize = computeAdSize();

		// Step 3 - Set the ad size.
		bannerAdView.setAdSize(adSize);

		// Step 4 - Create an ad request to load an ad.
		AdRequest adRequest = new AdRequest.Builder().build();

		// The load runs asynchronously; the banner fills in whenever the request completes.
		bannerAdView.loadAd(adRequest);

	}

	// Set listener movable image
	private View.OnTouchListener createDragListener() {
		// Attached to profileImageView but moves profileLayout, so the image drags together with
		// its frame.
		return new View.OnTouchListener() {
			long downTime;
			long upTime;
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent event) {
				// Raw coordinates are screen-absolute; coordinates relative to the view would
				// shift as the view itself moves under the finger.
				int currentX = (int) event.getRawX();
				int currentY = (int) event.getRawY();
				// Perform tasks based on the motion event type.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						downTime = System.currentTimeMillis();
						FrameLayout.LayoutParams currentLayoutParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();
						// Example: finger at x=300 with leftMargin 100 gives an offset of 200;
						// moving the finger to 350 then sets leftMargin to 150, keeping the grab
						// point under the finger.
						dragOffsetX = currentX - currentLayoutParams.leftMargin;
						dragOffsetY = currentY - currentLayoutParams.topMargin;
						break;
					case MotionEvent.ACTION_UP:
						upTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_MOVE:
						int totalPadding = profileLayout.getHeight();
						// Dragging applies only while the profile layout is shorter than the
						// screen height measured in onCreate.
						if (totalPadding < screenHeight) {
							FrameLayout.LayoutParams updatedLayoutParams = (FrameLayout.LayoutParams) profileLayout.getLayoutParams();
							updatedLayoutParams.leftMargin = (currentX - dragOffsetX);
							updatedLayoutParams.topMargin = (currentY - dragOffsetY);
							// Right and bottom margins are zeroed so only the left and top margins
							// position the layout.
							updatedLayoutParams.rightMargin = 0;
							updatedLayoutParams.bottomMargin = 0;
							profileLayout.setLayoutParams(updatedLayoutParams);
						}
						break;
				}
				contentLayout.invalidate();
				// Returning true consumes every event, which keeps MOVE events arriving after
				// DOWN.
				return true;
			}
		};
	}

	/**
	 * Launches the picker with pickRequestCode, so the result reaches onActivityResult tagged by
	 * the button that was pressed.
	 */
	private void openImagePicker() {
		Intent intentFilePick = null;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Android 4.4 dan yang lebih baru (KitKat dan yang lebih baru).
			intentFilePick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intentFilePick.addCategory(Intent.CATEGORY_OPENABLE);
			intentFilePick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			intentFilePick.setType("*/*");
			intentFilePick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
			"image/*"});
		} else {
			// Android 4.3 dan yang lebih lama (Jelly Bean, Ice Cream Sandwich, ...)
			intentFilePick = new Intent(Intent.ACTION_GET_CONTENT);
			intentFilePick.setType("*/*");
			intentFilePick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
			}
		startActivityForResult(intentFilePick,pickRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here, before data is touched.
		if (resultCode == RESULT_CANCELED)  return;
		// Background pick, code 1024, set by fileButton.
		if (requestCode == 1024) {
			if (resultCode == RESULT_OK) {
				ContentResolver cr = getContentResolver();
				String mime = cr.getType(data.getData());
				// Only results whose MIME type contains "image" or "Image" are loaded; anything
				// else is ignored without a message.
				if (mime != null && (mime.contains("Image") || mime.contains("image"))) {
					imageUri = data.getData();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							//Things to do on main thread.
							progressDialog.show();
						}
					});

					// Until a separate profile picture has been chosen, the background image also
					// fills the profile view with a cropped copy.
					if (!profileImageSelected) {
						RequestCreator imgProfile = Picasso.with(appContext).load(data.getData());
						imgProfile.noFade();
						imgProfile.transform(new CropTransformation());
					imgProfile.into(profileImageView);
					}

					RequestCreator imgBackground = Picasso.with(appContext).load(data.getData());
					// The blur uses the static radius as it stands now: 50 from onCreate, or
					// whatever the plus and minus buttons last set.
					imgBackground.transform(new BlurTransformation(appContext));
					// The dialog is closed on both success and error, so a failed load cannot
					// leave it open.
					imgBackground.into(backgroundImageView, new Callback() {
						@Override
						public void onSuccess() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
						@Override
						public void onError() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
					});
				}
			}
		}

		// Profile pick, code 1025, set by fileButton2; it changes only the profile view and never
		// the background.
		if (requestCode == 1025) {
			if (resultCode == RESULT_OK) {
				ContentResolver cr = getContentResolver();
				String mime = cr.getType(data.getData());
				if (mime != null && (mime.contains("Image") || mime.contains("image"))) {
					// Set before loading, so later background picks leave this profile picture
					// alone.
					profileImageSelected = true;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							//Things to do on main thread.
							progressDialog.show();
						}
					});
					// Clearing the view means the previous picture is not shown while the new one
					// loads.
					profileImageView.setImageDrawable(null);
					RequestCreator imageProfile = Picasso.with(appContext).load(data.getData());
					imageProfile.noFade();
					imageProfile.transform(new CropTransformation());
					imageProfile.into(profileImageView, new Callback() {
						@Override
						public void onSuccess() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
						@Override
						public void onError() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
					});
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_profil_ver);
		appContext=this.getApplicationContext();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

// Banner AD Unit ID
		bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);
		// Requested early so an ad can be ready by the time it is needed.
		loadInterstitialAd();
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));
		// Applies the listed test device IDs to every following ad request.
		MobileAds.setRequestConfiguration(builder.build());
		// Get the ad container.
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

		// Load the banner once the container has been laid out.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});

		WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		int screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		int height;
		// On HONEYCOMB_MR2 and later the height comes from getSize; either way it ends up in
		// screenHeight, the drag limit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point point = new Point();
			display.getSize(point);
			height = point.y;
		} else {
			height = display.getWidth();
			height = display.getHeight();
		}
		screenHeight = height;
// Get UI element references
		backgroundImageView = (ImageView) findViewById(R.id.imgBackground);
		profileImageView = (ImageView) findViewById(R.id.imgProfile);
		resultImageView= (ImageView)findViewById(R.id.imageResult);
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




// Set default blur radius for the blur transformation
		blurRadius = 50;
		// The static value read by BlurTransformation must match blurRadius before the first blur
		// is built.
		BlurTransformation.blurRadius = blurRadius;
		profileImageSelected = false;
// Intialize loading dialog
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		// The dialog is cancellable and its message text is hidden, so only the dialog layout's
		// indicator is shown on a transparent window.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		loadingMessageView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		loadingMessageView.setVisibility(View.GONE);
		fileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				// Matches the 1024 branch in onActivityResult, the background pick.
				pickRequestCode = 1024;
				openImagePicker();
			}
		});

		fileButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileButton2.setBackgroundResource(R.drawable.rounded_ripple_semi_transparent);
				// Matches the 1025 branch in onActivityResult, the profile pick.
				pickRequestCode = 1025;
				openImagePicker();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ad container and the profile pick button are hidden when saving starts; only
				// the ad container is shown again in onPostExecute.
				adContainer.setVisibility(View.GONE);
				fileButton2.setVisibility(View.GONE);

				saveButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);

				progressDialog.show();
				// Enable drawing cache for content layout so it can be saved at the end.
				contentLayout.setDrawingCacheEnabled(true);
				contentLayout.buildDrawingCache();
				// The cached bitmap is kept until onPostExecute destroys the cache, so the layout
				// must not be redrawn into a new cache while the task runs.
				cachedBitmap = contentLayout.getDrawingCache();
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
				// The pattern yyyy_MM_dd_HHmmss becomes the file name, so two saves within the
				// same second share a name.
				fileTimestamp = df.format(c.getTime());
				// Simpan bitmap di latar belakang.
				new SaveBitmapTask(Main_Blur_Profile_Ver.this, cachedBitmap).execute();
			}
		});

		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				minusButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				// Steps down by 10 only while the radius is at least 20, so the lowest value is
				// 10, for example 50, 40, 30, 20, 10, after which the check fails.
				if (blurRadius >= 20 && imageUri != null) {
					blurRadius -= 10;
					BlurTransformation.blurRadius = blurRadius;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							//Things to do on main thread.
							progressDialog.show();
						}
					});
					// The blur is rebuilt from the original URI, so each change starts from the
					// source image instead of blurring an already blurred one.
					RequestCreator imgBackground = Picasso.with(appContext).load(imageUri);
					imgBackground.transform(new BlurTransformation(appContext));
					imgBackground.into(backgroundImageView, new Callback() {
						@Override
						public void onSuccess() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
						@Override
						public void onError() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
					});
				}
			}
		});

		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				plusButton.setBackgroundResource(R.drawable.rounded_ripple_transparent);
				// Steps up by 10 only while the radius is at most 90, so the highest value is 100,
				// for example 90 becomes 100, after which the check fails.
				if (blurRadius <= 90 && imageUri != null) {
					blurRadius += 10;
					BlurTransformation.blurRadius = blurRadius;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							//Things to do on main thread.
							progressDialog.show();
						}
					});
					RequestCreator imgBackground = Picasso.with(appContext).load(imageUri);
					imgBackground.transform(new BlurTransformation(appContext));
					imgBackground.into(backgroundImageView, new Callback() {
						@Override
						public void onSuccess() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
						@Override
						public void onError() {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									//Things to do on main thread.
									progressDialog.cancel();
								}
							});
						}
					});
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
				// Relies on savedImagePath, which is set together with this button becoming
				// visible after a successful save.
				Uri imgUri = Uri.fromFile(new File(savedImagePath));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.addFlags(flag);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
				shareIntent.setType("image/*");
				Intent intentChoose = Intent.createChooser(shareIntent, "Share image...");
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intentChoose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentChoose);
			}
		});

		profileImageView.setOnTouchListener(createDragListener());
		// Creates the save folder at startup so SaveBitmapTask can write into it.
		ensurePicturesDirectory("_CEXMI/BLUR");
	}

	/**
	 * Compresses the snapshot and writes it to disk in the background; the failed flag, set there
	 * and read in onPostExecute on the main thread, picks between the error path and showing the
	 * result.
	 */
	@SuppressWarnings("deprecation")
	private class SaveBitmapTask extends AsyncTask<Void, String, Void> {
		private boolean failed;
		private Bitmap bitmap;
		private SaveBitmapTask(Context mContext, Bitmap rawBitmap) {
			bitmap = rawBitmap;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Compressing into memory first makes the total byte count known, so the copy
				// below can report a percentage.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				byte[] byteArray = baos.toByteArray();
				ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);

				// save to external storage
				File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

				// The file sits in the folder created by ensurePicturesDirectory and is named by
				// the timestamp taken when save was pressed.
				savedFile = new File(directory, "/_CEXMI/BLUR/" + fileTimestamp + ".jpg");

				OutputStream output = new FileOutputStream(savedFile);

				// copy the final file
				byte[] data = new byte[1024];
				int count;
				int total = 0;
				int fileLength = byteArray.length;
				while ((count = bais.read(data)) > 0) {
					total += count;
					// Integer percentage: with 250000 bytes the first 1024-byte chunk reports 1024
					// * 100 / 250000 = 0, and the last chunk reports 100.
					publishProgress("" + total * 100 / fileLength);
					output.write(data, 0, count);
				}
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException while opening or writing the file lands here and sends
				// onPostExecute down the failure path.
				failed = true;
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
		}
		@Override
		protected void onPostExecute(Void result) {
			if (failed) {
				// nothing was written: the editor stays, with no result to show or share
				contentLayout.destroyDrawingCache();
				progressDialog.cancel();
				adContainer.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "Sorry, fail save", Toast.LENGTH_SHORT).show();
				return;
			}
			// The media scan makes the new JPEG show up in gallery apps.
			MediaScannerConnection.scanFile(getApplicationContext(),new String[]{savedFile.getAbsolutePath()},null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {}
			});
			savedImagePath = savedFile.getAbsolutePath();
			try {
				// The drawing cache can be released now that the bitmap has been compressed and
				// written.
				contentLayout.destroyDrawingCache();
				progressDialog.cancel();
			} catch (Exception e) {}
			// Replaces the editor with the saved image and the share button, and hides the bottom
			// controls.
			resultImageView.setVisibility(View.VISIBLE);
		    resultImageView.setImageURI(Uri.parse(savedImagePath));
			shareButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);

			adContainer.setVisibility(View.VISIBLE);

			Toast.makeText(getApplicationContext(), "Saving finish...", Toast.LENGTH_SHORT).show();
		}
	}
}
