/*
 * Checks the welcome screen under Robolectric. It covers the launcher entry with its buttons and
 * ads, each way of getting a picture ending in the resize screen, the more-apps link, and back
 * handling. A fresh activity is built before each test. Each picture flow is traced through the
 * intent it starts for a result, the result the test feeds back, and the next activity it starts.
 * The gallery, camera and bitmap-path flows use request codes 11, 22 and 33.
 */
package gallevex.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InnocodersFunWelcomeActivityTest {
	private InnocodersFunWelcomeActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(InnocodersFunWelcomeActivity.class).setup().get();
	}

	@Test
	public void launcherOpensWithPictureButtonsAndAds() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(activity.getPackageName());
		// Resolving the launcher through the package manager checks the manifest's choice, not
		// just that the class can start.
		String launcher = activity.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		Activity launched = Robolectric.buildActivity(InnocodersFunWelcomeActivity.class, main).setup().get();

		assertEquals(InnocodersFunWelcomeActivity.class.getName(), launcher);
		for (int button : new int[] { R.id.img_gallery, R.id.img_camera, R.id.img_past_edits }) {
			assertTrue(launched.findViewById(button).isShown());
		}
		assertTrue(launched.findViewById(R.id.adView).isShown());
		// These ad checks pass on what the ad classes record: an interstitial counts as loaded
		// after loadAd, and showStickee writes an info log under the tag MobileCore.
		assertTrue(InterstitialAdHelper.isInterstitialLoaded());
		assertTrue(ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(log -> log.msg.equals("showStickee")));
	}

	@Test
	public void galleryPickOpensResizeScreen() {
		activity.findViewById(R.id.img_gallery).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		assertEquals(11, request.requestCode);

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// receiveResult passes the result to onActivityResult with the picked URI as its data.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertOpensResize(picked);
	}

	@Test
	public void cameraWritesTempFileAndOpensResizeScreen() throws Exception {
		// External storage is set as mounted so the camera flow can use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File old = new File(InnocodersFunWelcomeActivity.tempImagePath);
		old.getParentFile().mkdirs();
		// A leftover file at the temp path, which the click is expected to delete before the
		// camera starts.
		assertTrue(old.createNewFile());

		activity.findViewById(R.id.img_camera).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "FaceChanger").isDirectory());
		assertFalse(old.exists());
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(Uri.fromFile(old), request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(22, request.requestCode);

		// The camera hands back no data intent, so the resize screen must get the temp file's URI
		// instead.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertOpensResize(Uri.fromFile(old));
	}

	@Test
	public void bitmapPathResultLoadsPictureAndOpensResizeScreen() throws Exception {
		File file = new File(activity.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Runs AsyncTask background work on the calling thread; idling the main looper then
		// delivers its result, so loadedBitmap is set before the asserts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		activity.onActivityResult(33, Activity.RESULT_OK, new Intent().putExtra("bitmap", file.getPath()));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(40, InnocodersFunWelcomeActivity.loadedBitmap.getWidth());
		assertEquals(30, InnocodersFunWelcomeActivity.loadedBitmap.getHeight());
		// This flow hands the picture over through the static loadedBitmap, so the resize intent
		// carries no data.
		assertOpensResize(null);
	}

	@Test
	public void moreAppsOpensMoreAppsPage() {
		ArrayList<View> found = new ArrayList<>();
		// The view is found by its visible text More apps, so that label must stay as written.
		activity.getWindow().getDecorView().findViewsWithText(found, "More apps", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://moreapps.example/apps"), intent.getData());
	}

	@Test
	public void firstBackStaysSecondLeaves() {
		// The first back press must leave the screen open; only a second one finishes it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private void assertOpensResize(Uri data) {
		// Takes the next started activity off the shadow's queue, so each call checks a different
		// start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InnocodersFunPhotoResizeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(data, intent.getData());
	}
}
