/*
 * Start screen from which the user picks a gallery image or takes a new photo; in both cases the
 * image URI goes to the resize activity as Intent data. A camera shot is written to a fixed file
 * on external storage, while a result carrying a file path is decoded by a background task into
 * the static loadedBitmap before the resize screen opens. Around this it runs a banner, an
 * interstitial offered on the first back press, the shared helper interstitial used by later
 * screens, and a MobileCore sticky unit shown once ready.
 */
package gallevex.facechanger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

import gallevex.facechanger.utils.BitmapLoader;

import java.io.File;

/**
 * Welcome activity to pick a picture from the gallery or take a new one with
 * the camera.
 */
public class InnocodersFunWelcomeActivity extends Activity implements
		View.OnClickListener {
	private BitmapLoader bitmapLoader;

	private Uri cameraUri;

	private Intent intent;

	private AdView adView;

	private ProgressDialog progressDialog;

	private int backPressCount;
	/**
	 * Resolved once when the class loads; the camera writes to this path and request 22 reads it
	 * back.
	 */
	static final String tempImagePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "FaceChanger" + File.separator + "temp.jpg";
	private InnocodersFunMyApplication app;
	public static int screenWidth;
	private int screenDensity;

	public static int frameSize;
	public static Bitmap loadedBitmap;
	private PlusOneButton plusOneButton;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Primes the shared helper interstitial that the resize screen may show; interstitialAd
		// below is a separate instance kept for the back press.
		InterstitialAdHelper.loadInterstitial(this);

		setContentView(R.layout.activity_welcome);
		progressDialog = new ProgressDialog(InnocodersFunWelcomeActivity.this);
		progressDialog.setMessage("Please wait....");

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_id));
		app = (InnocodersFunMyApplication) getApplication();
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenDensity = displaymetrics.densityDpi;
		screenWidth = displaymetrics.widthPixels;
		app.setScreenWidth(screenWidth);
		// Same frame-size formula as the resize activity: a 1080-pixel screen gives 8.
		frameSize = (int) (1.2f * (screenWidth + 260) / 180);
		bitmapLoader = new BitmapLoader(InnocodersFunWelcomeActivity.this);
		findViewById(R.id.img_gallery)
				.setOnClickListener(InnocodersFunWelcomeActivity.this);
		findViewById(R.id.img_camera)
				.setOnClickListener(InnocodersFunWelcomeActivity.this);
		findViewById(R.id.img_past_edits)
				.setOnClickListener(InnocodersFunWelcomeActivity.this);

		interstitialAd.loadAd(new AdRequest.Builder().build());
		MobileCore.init(this, getResources().getString(R.string.dev_hash_id),
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

		AppLovinSdk.initializeSdk(this);
		// Only a ready event from the STICKEEZ unit triggers display; every other unit or event is
		// ignored.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public final void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {
				switch (adUnit) {

				case  STICKEEZ:
					if (EVENT_TYPE.AD_UNIT_READY == eventType) {
						MobileCore.showStickee(InnocodersFunWelcomeActivity.this);
					}

					break;
				default:
					break;
				}

			}
		});

	}

	public void onMoreapps(View view) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse("http://moreapps.example/apps"));
		startActivity(i);
	}

	@Override
	protected void onPause() {

		adView.pause();

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		adView.resume();

		// Re-initialized on every resume with this app's store page and request code 0.
		plusOneButton.initialize("https://play.google.com/store/apps/details?id="+getPackageName(), 0);
	}

	@Override
	public void onBackPressed() {
		backPressCount++;

		// The first back press shows an interstitial instead of leaving
		if (backPressCount == 1) {
			// If no ad is loaded this press shows nothing, yet it still counts, so the next press
			// leaves; the count is never reset within this instance.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * The dialog shows on the UI thread, the bitmap is loaded on a worker thread into the static
	 * loadedBitmap, and the resize activity then starts with no data URI.
	 */
	final class ImageLoadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected final void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected final Void doInBackground(String... params) {

			loadedBitmap = bitmapLoader.loadBitmap(params[0]);
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			// hide rather than dismiss leaves the same dialog object to be shown again by a later
			// run.
			progressDialog.hide();
			Intent intent = new Intent(InnocodersFunWelcomeActivity.this,
					InnocodersFunPhotoResizeActivity.class);
			startActivity(intent);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_camera:

			Log.d("check", "open camera buttton ");
			// The camera path runs only when external storage is mounted; otherwise the tap has no
			// effect.
			Boolean isSDPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			Log.d("check", "open camera executed " + isSDPresent);
			if (isSDPresent) {
				File appDirectory = new File(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath() + File.separator
								+ "FaceChanger");
				if (!appDirectory.exists()) {
					appDirectory.mkdirs();
				}
				File tempImageFile = new File(tempImagePath);
				// An earlier capture is deleted first so a stale image is not shown in place of
				// the new shot.
				if (tempImageFile.exists()) {
					tempImageFile.delete();
				}
				cameraUri = Uri.fromFile(tempImageFile);
				Intent intentCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning a thumbnail.
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intentCamera, 22);
				Log.d("check", "open camera activity");
			}
			break;
		// Past edits has no action here.
		case R.id.img_past_edits:
			break;
		case R.id.img_gallery:
			// Request codes are 11 for the gallery, 22 for the camera and 33 for a result carrying
			// a bitmap path; onActivityResult dispatches on them.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 11);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 33) {
				// Request 33 supplies a file path rather than a URI, so it goes through
				// ImageLoadTask instead of the resize screen's own decoding.
				String bitmapPath = (String) data.getExtras().get("bitmap");
				if (bitmapPath != null) {
					new ImageLoadTask().execute(bitmapPath);
				}

			} else if (requestCode == 22) {

				Log.d("check", "onactivity result executed ");
				intent = new Intent(InnocodersFunWelcomeActivity.this,
						InnocodersFunPhotoResizeActivity.class);

				// The constant path names the same file that was given to the camera as cameraUri.
				intent.setData(Uri.fromFile(new File(tempImagePath)));
				startActivity(intent);

			} else if (requestCode == 11 && data.getData() != null) {

				intent = new Intent(InnocodersFunWelcomeActivity.this,
						InnocodersFunPhotoResizeActivity.class);

				intent.setData(data.getData());
				startActivity(intent);

			}

		}
	}
}
