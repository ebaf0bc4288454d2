/*
 * Lets the user frame a picked image in a square zoomable view and hands the framed result to the
 * editing screen. onCreate shows one interstitial, decodes the image named by the Intent's data
 * URI at a subsampled size, rotates it by its stored orientation and places it in a ZoomImageView
 * sized to the screen width. Save, from either the options menu or the custom action bar on older
 * platforms, snapshots the laid-out views into the static resultBitmap and starts the editing
 * activity. Cancel and up only finish.
 */
package gallevex.facechanger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that lets the user position and zoom the chosen image before
 * editing it.
 */
public class InnocodersFunPhotoResizeActivity extends ActionBarActivity implements
		View.OnClickListener {

	private AdView adView;
	private InnocodersFunMyApplication app;

	/**
	 * Static so other classes can read it; rewritten with the display width in pixels every time
	 * this activity is created.
	 */
	public static int screenWidth;
	private int screenDensity;

	/**
	 * Derived in onCreate from screenWidth: for a 1080-pixel screen, 1.2 × (1080 + 260) / 180 =
	 * 8.93, truncated to 8.
	 */
	public static int frameSize;
	ZoomImageView zoomView;
	/**
	 * Holds the captured frame across the switch to the editing activity; the Intent that starts
	 * that screen carries no extras, so this static field is the only hand-off shown.
	 */
	public static Bitmap resultBitmap;

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.activity_select_pic_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow and cancel both close the screen without capturing anything.
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_cancel:
			finish();
			break;
		case R.id.action_save:
			// Captures what is drawn under relative_view rather than the decoded bitmap, stores it
			// before the editing activity starts, then finishes so back does not return here.
			if ((resultBitmap = captureView(findViewById(R.id.relative_view))) != null) {
				Intent intent = new Intent(
						InnocodersFunPhotoResizeActivity.this,
						InnocodersFunEditingActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picresize);
		// On API level 13 and below a custom action bar view is used, whose save and cancel views
		// route to onClick and duplicate the save and cancel menu actions.
		if (Build.VERSION.SDK_INT <= 13) {
			LayoutInflater mInflater = (LayoutInflater) getSupportActionBar().getThemedContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mCustomView = mInflater.inflate(R.layout.my_custom_actionbar,
					null);
			mCustomView.findViewById(R.id.title);

			ActionBar actionBar = getSupportActionBar();

			View saver = mCustomView.findViewById(R.id.saveaction);
			saver.setOnClickListener(this);

			View canceler = mCustomView.findViewById(R.id.cancelaction);
			canceler.setOnClickListener(this);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
					ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
							| ActionBar.DISPLAY_SHOW_HOME);

			actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams());

		}

		MobileCore.init(this, getResources().getString(R.string.dev_hash_id),
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
		AppLovinSdk.initializeSdk(this);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Alternate between the MobileCore interstitial and the other ad networks
		if (prefs.getBoolean("show_interstitial", false)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_interstitial", false);
			// commit writes synchronously, so the flipped flag is stored before any ad shows and
			// the next creation takes the other branch.
			editor.commit();

			MobileCore.showInterstitial(this, null);
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_interstitial", true);
			editor.commit();

			// With the flag previously false, AppLovin is tried first, then the shared
			// interstitial from InterstitialAdHelper, and MobileCore is the last fallback.
			if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
				AppLovinInterstitialAd.show(this);
			} else {
				if (InterstitialAdHelper.isInterstitialLoaded()) {
					InterstitialAdHelper.showInterstitial();
					// showInterstitial clears the helper's ad, so a new one is requested at once
					// for the next time this branch runs.
					InterstitialAdHelper.loadInterstitial(this);

				} else
					MobileCore.showInterstitial(this, null);

			}
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF1A1A1A));
		actionBar.setTitle(getString(R.string.title_activity_adjust));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		app = (InnocodersFunMyApplication) getApplication();
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenDensity = displaymetrics.densityDpi;
		screenWidth = displaymetrics.widthPixels;
		frameSize = (int) (1.2f * (screenWidth + 260) / 180);

		final Uri intentData = this.getIntent().getData();
		Log.d("check", "File Uri :" + intentData);

		// Without a data URI no image view is added and only the toast below appears.
		if (intentData != null) {
			zoomView = new ZoomImageView(getApplicationContext());
			Bitmap b = null;

			// Getting the orientation of image

			float rotation = getExifRotation(
					InnocodersFunPhotoResizeActivity.this, intentData);

			// Decode targets are 1.25 × the screen width at 320 dpi or more and 1.5 × below that;
			// a 720-pixel screen at 240 dpi gets 720 + 360 = 1080.
			if (screenDensity >= 320)

			{
				b = decodeBitmap(intentData, screenWidth + screenWidth / 4,
						screenWidth + screenWidth / 4);
				Log.d("check", "Screen width :" + screenWidth);
			} else {
				b = decodeBitmap(intentData, screenWidth + screenWidth / 2,
						screenWidth + screenWidth / 2);

			}

			RelativeLayout resize_viewLayout = (RelativeLayout) findViewById(R.id.resize_View);
			// Clears whatever the container held before the new zoom view is added.
			resize_viewLayout.removeAllViews();
			// The frame is a square of screen width minus 10 dp on both axes, e.g. 1080 − 30 =
			// 1050 pixels at density 3.0, with a 5 dp top margin and centered horizontally.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					screenWidth - dpToPixels(10), screenWidth - dpToPixels(10));
			params.topMargin = dpToPixels(5);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			resize_viewLayout.setLayoutParams(params);
			resize_viewLayout.addView(zoomView);

			// A null decode, from a missing file or any other failure, leaves the zoom view
			// without a bitmap.
			if (b != null) {
				if (rotation != 0) {
					// A nonzero orientation gives a rotated bitmap, and that rotated one is what
					// the zoom view receives.
					Bitmap bit = rotateBitmap(b, (int) rotation);
					b.recycle();
					zoomView.bitmap = bit;
					zoomView.setupImage();
				} else {
					zoomView.bitmap = b;
					zoomView.setupImage();
				}
			}

		}

		Toast.makeText(InnocodersFunPhotoResizeActivity.this,
				"Use your finger to tap and zoom the image", Toast.LENGTH_SHORT)
				.show();

	}

	@Override
	protected void onPause() {
		// The banner is paused, resumed and destroyed in step with this activity's lifecycle.
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Scales by the display density and truncates: 10 dp at density 2.0 gives 20 pixels, at 1.5
	 * gives 15.
	 */
	private int dpToPixels(float dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());

		return (int) px;
	}

	/**
	 * Two passes over the stream: bounds only, then the real decode. The stream is opened again
	 * because the first pass consumes it. The sample size is the shorter side divided by its
	 * target and rounded, e.g. 4000x3000 against 1350 gives 3000/1350 = 2.22, so 2. BitmapFactory
	 * treats values below 1 as 1. Returns null when the file is missing (after a toast) or on any
	 * other exception (after a log entry).
	 */
	private final Bitmap decodeBitmap(final Uri imageUri, int DETERMINED_WIDTH,
			int DETERMINED_HEIGHT) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		try {

			InputStream stream = getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(stream, null, opts);
			stream.close();
			int imageHeight = opts.outHeight;
			int imageWidth = opts.outWidth;

			// An image within both targets keeps sample size 1, and rounding does the same for
			// ratios under 1.5: a 1800x1900 image against 1350 gives round(1800 / 1350 = 1.33) =
			// 1, so it decodes unscaled.
			if (imageHeight > DETERMINED_HEIGHT
					|| imageWidth > DETERMINED_WIDTH) {
				// A square image takes the else branch and uses its width ratio.
				if (imageWidth > imageHeight) {

					opts.inSampleSize = Math.round((float) imageHeight
							/ (float) DETERMINED_HEIGHT);
				} else {
					opts.inSampleSize = Math.round((float) imageWidth
							/ (float) DETERMINED_WIDTH);
				}
			} else {
				opts.inSampleSize = 1;
			}

			// This pass reads pixels with the chosen inSampleSize; a sample of 2 halves each
			// dimension.
			opts.inJustDecodeBounds = false;
			stream = getContentResolver().openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(stream, null, opts);
			stream.close();

		} catch (FileNotFoundException fe) {

			Log.e("check", "decodeBitmap: " + fe.toString());
			Toast.makeText(
					getApplicationContext(),
					"The file doesnot exist on phone. Please download it and then try",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("check", "decodeBitmap: " + e.toString());
		}

		return bitmap;
	}

	/**
	 * Forces a measure and layout pass using the layout-param size as the hint, places the view at
	 * the origin and draws it into a new RGB_565 bitmap, which holds no alpha channel.
	 * Bitmap.createBitmap throws if either laid-out dimension is zero.
	 */
	private static Bitmap captureView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				view.getLayoutParams().height, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));

		return bitmap;
	}

	/**
	 * Rotates about the bitmap's center with filtering. createBitmap may return the same instance,
	 * and only a distinct result causes the source to be recycled. A zero angle or null bitmap is
	 * returned unchanged, and OutOfMemoryError propagates to the caller.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {

		if (rotation != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, bitmap.getWidth() / 2.0f,
					bitmap.getHeight() / 2.0f);
			try {
				Bitmap bm = Bitmap
						.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
				if (bitmap != bm) {
					bitmap.recycle();
					bitmap = bm;
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}

		return bitmap;
	}

	/**
	 * Returns degrees. Content URIs read the MediaStore orientation column, which already holds
	 * degrees, from the first row; file URIs map the EXIF tag, where a missing tag defaults to
	 * normal and flips also give 0. Any other scheme, an empty cursor or an EXIF read error yields
	 * 0.
	 */
	private static float getExifRotation(Context context, Uri uri) {

		int rotate = 0;
		if (uri.getScheme().equals("content")) {
			String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };

			Cursor cur = context.getContentResolver().query(uri,
					orientationColumn, null, null, null);
			if (cur.moveToFirst()) {
				rotate = cur.getInt(0);
			}
			cur.close();

		} else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(uri.getPath());
				rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				if (rotate == ExifInterface.ORIENTATION_ROTATE_90)
					rotate = 90;
				else if (rotate == ExifInterface.ORIENTATION_ROTATE_180)
					rotate = 180;
				else if (rotate == ExifInterface.ORIENTATION_ROTATE_270)
					rotate = 270;
				else
					rotate = 0;
			} catch (IOException e) {
				Log.e("Image", "Error checking exif", e);
			}
		}
		return rotate;

	}

	@Override
	public void onClick(View view) {
		// Serves the custom action bar views wired up in onCreate on older platforms, with the
		// same effect as the matching menu items.
		switch (view.getId()) {

		case R.id.cancelaction:
			finish();
			break;
		case R.id.saveaction:
			if ((resultBitmap = captureView(findViewById(R.id.relative_view))) != null) {
				Intent intent = new Intent(
						InnocodersFunPhotoResizeActivity.this,
						InnocodersFunEditingActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}

	}

}
