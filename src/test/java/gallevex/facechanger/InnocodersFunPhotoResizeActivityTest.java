/*
 * Drives the resize screen under Robolectric, opening it with an intent whose data is a file URI,
 * a content URI or null. Each test first starts the welcome screen and builds its picture with
 * picture(). It then reads back what the screen did through its zoomView, its static resultBitmap,
 * toasts, logs, preferences and the next activity it starts. Content URIs go to Gallery,
 * registered under the authority media, which serves files from the same cache directory that
 * picture() writes to.
 */
package gallevex.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnocodersFunPhotoResizeActivityTest {

	/**
	 * The gallery app's provider: each image's file, and 270 in the orientation column; it keeps
	 * what it hands out, and refuses denied.jpg.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Every cursor and descriptor handed to the screen, in the order given, so a test can
		 * check afterwards that each one was closed.
		 */
		final List<Closeable> handedOut = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// One value per row, so the projection the screen asks for must have exactly one
			// column, since MatrixCursor rejects a row whose length differs from its column count;
			// that column reads 270 whatever it is named.
			cursor.addRow(new Object[] { 270 });
			handedOut.add(cursor);
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			if (uri.getLastPathSegment().equals("denied.jpg"))
				throw new SecurityException("Permission Denial");
			ParcelFileDescriptor file = ParcelFileDescriptor.open(
					new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
			handedOut.add(file);
			return file;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void startFromWelcomeScreen() {
		// Runs the welcome screen first, so the application state it sets up exists before any
		// resize screen opens.
		Robolectric.buildActivity(InnocodersFunWelcomeActivity.class).setup();
	}

	@Test
	public void fileWithExifOrientationShowsSubsampledAndUpright() throws Exception {
		File file = picture();
		ExifInterface exif = new ExifInterface(file.getPath());
		// Rotate-90 means the stored pixels must turn a quarter clockwise to stand upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		Bitmap shown = open(Uri.fromFile(file)).zoomView.bitmap;
		// 1200x1000 halved on each side is 600x500, and a quarter turn makes it 500x600, so these
		// sizes show both the subsampling and the rotation.
		assertEquals(500, shown.getWidth());
		assertEquals(600, shown.getHeight());
		// A clockwise turn brings the stored picture's left, red half to the top, so a pixel 100
		// rows down is red.
		assertRed(shown.getPixel(250, 100), true);
		assertEquals("Use your finger to tap and zoom the image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contentUriTakesMediaStoreOrientationAndClosesWhatItOpens() throws Exception {
		picture();
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");

		// picture() writes no EXIF orientation here, so the only rotation on offer is the 270 in
		// Gallery's cursor.
		Bitmap shown = open(Uri.parse("content://media/external/images/media/face.jpg")).zoomView.bitmap;
		assertEquals(500, shown.getWidth());
		assertEquals(600, shown.getHeight());
		// A 270 turn, a quarter anticlockwise, brings the right, blue half to the top instead, so
		// the same pixel is blue.
		assertRed(shown.getPixel(250, 100), false);
		// One query and then two file opens. The cursor must be closed, and both descriptors must
		// be invalid, which they become once closed.
		assertEquals(3, gallery.handedOut.size());
		assertTrue(((Cursor) gallery.handedOut.get(0)).isClosed());
		for (Closeable file : gallery.handedOut.subList(1, 3))
			assertFalse(((ParcelFileDescriptor) file).getFileDescriptor().valid());
	}

	@Test
	public void missingOrDeniedFileLeavesFrameEmptyAndSaysWhy() {
		// Nothing is ever written to this path, so the file does not exist.
		File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
		InnocodersFunPhotoResizeActivity activity = open(Uri.fromFile(missing));
		assertTrue(ShadowToast.showedToast("The file doesnot exist on phone. Please download it and then try"));
		assertNull(activity.zoomView.bitmap);

		// denied.jpg makes Gallery throw SecurityException; the test expects the screen to log it
		// as an error under the tag check and show no picture.
		Robolectric.setupContentProvider(Gallery.class, "media");
		activity = open(Uri.parse("content://media/external/images/media/denied.jpg"));
		assertNull(activity.zoomView.bitmap);
		assertTrue(ShadowLog.getLogsForTag("check").stream().anyMatch(
				log -> log.type == Log.ERROR && log.msg.contains("Permission Denial")));
	}

	@Test
	public void dragAndPinchChangeWhatTheFrameShows() throws Exception {
		View zoomView = open(Uri.fromFile(picture())).zoomView;
		Bitmap before = draw(zoomView);
		touch(zoomView, MotionEvent.ACTION_DOWN, 100, 100);
		// One pointer moving from (100, 100) to (150, 130) should shift the picture 50 across and
		// 30 down.
		touch(zoomView, MotionEvent.ACTION_MOVE, 150, 130);
		touch(zoomView, MotionEvent.ACTION_UP, 150, 130);
		Bitmap dragged = draw(zoomView);
		assertFalse(dragged.sameAs(before));

		// The pointer index sits in the action's upper bits, so this is the second finger, index
		// 1, coming down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// A fresh single-pointer down first, so the drag state starts from the left finger at (20,
		// 150).
		touch(zoomView, MotionEvent.ACTION_DOWN, 20, 150);
		touch(zoomView, secondDown, 20, 150, 290, 150);
		touch(zoomView, MotionEvent.ACTION_MOVE, 40, 150, 270, 150);
		// The fingers close from 270 apart to 190 apart about the same centre x of 155, a pinch
		// inwards that should shrink the picture.
		touch(zoomView, MotionEvent.ACTION_MOVE, 60, 150, 250, 150);
		assertFalse(draw(zoomView).sameAs(dragged));
	}

	@Test
	public void saveHandsFramedPictureToEditingScreen() throws Exception {
		InnocodersFunPhotoResizeActivity activity = open(Uri.fromFile(picture()));
		View frame = activity.findViewById(R.id.resize_View);
		shadowOf(activity).clickMenuItem(R.id.action_save);

		Bitmap result = InnocodersFunPhotoResizeActivity.resultBitmap;
		assertEquals(frame.getWidth(), result.getWidth());
		// The test expects the result to be as tall as the frame's bottom edge measured from its
		// parent's top, not just as tall as the frame itself.
		assertEquals(frame.getBottom(), result.getHeight());
		// No EXIF turn here, so red stays on the left and blue on the right of the captured frame.
		assertRed(result.getPixel(50, frame.getBottom() / 2), true);
		assertRed(result.getPixel(frame.getWidth() - 50, frame.getBottom() / 2), false);
		// Saving closes the resize screen as well as starting the editing one.
		assertTrue(activity.isFinishing());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InnocodersFunEditingActivity.class.getName(), next.getComponent().getClassName());
		InnocodersFunEditingActivity editing = Robolectric.buildActivity(InnocodersFunEditingActivity.class, next)
				.setup().get();
		ViewGroup content = editing.findViewById(android.R.id.content);
		// assertSame needs the editing screen to show the very object in resultBitmap, not an
		// equal copy.
		assertSame(result, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void cancelAndHomeCloseTheScreen() {
		for (int item : new int[] { R.id.action_cancel, android.R.id.home }) {
			// A null data URI opens the screen with no picture; the menu items are still expected
			// to close it.
			InnocodersFunPhotoResizeActivity activity = open(null);
			shadowOf(activity).clickMenuItem(item);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void interstitialChoiceAlternatesBetweenVisits() {
		// The flag flips on each visit: within this test the first open stores true and has an
		// interstitial loaded, and the second stores false.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		open(null);
		assertTrue(prefs.getBoolean("show_interstitial", false));
		assertTrue(InterstitialAdHelper.isInterstitialLoaded());
		open(null);
		assertFalse(prefs.getBoolean("show_interstitial", true));
	}

	/**
	 * setup takes the activity through create, start, resume and visible, so its views are laid
	 * out before a test measures or touches them.
	 */
	private static InnocodersFunPhotoResizeActivity open(Uri uri) {
		return Robolectric.buildActivity(InnocodersFunPhotoResizeActivity.class, new Intent().setData(uri))
				.setup().get();
	}

	/** A 1200x1000 JPEG, red on the left half and blue on the right, larger than the decode target. */
	private static File picture() throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(1200, 1000, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Canvas canvas = new Canvas(bitmap);
		// Clipping to the right half lets drawColor paint blue there only, leaving the left half
		// red.
		canvas.clipRect(600, 0, 1200, 1000);
		canvas.drawColor(Color.BLUE);
		// The name is always face.jpg, so each call overwrites the last one and matches the
		// content URI the Gallery test opens.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 is lossy, so colours come back only near pure red and blue;
			// assertRed allows for that.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static void assertRed(int pixel, boolean red) {
		// Together the two checks need the pixel to be clearly one colour: a pixel that is neither
		// fails the first check when red is true and the second when it is false.
		assertEquals(red, Color.red(pixel) > 200 && Color.blue(pixel) < 60);
		assertEquals(!red, Color.blue(pixel) > 200 && Color.red(pixel) < 60);
	}

	private static Bitmap draw(View view) {
		// The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Hands the view a touch event with one pointer for each x, y pair. */
	private static void touch(View view, int action, float... xy) {
		// Values are read two at a time; an odd last value is dropped by the integer division.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Ids 0, 1 and so on match the pointer indexes, so each event carries the same fingers
			// in the same order.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button states, device, edge flags, source and flags are all 0, and both
		// precisions are 1; only the action, pointers and coordinates vary.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1,
				0, 0, 0, 0));
	}
}
