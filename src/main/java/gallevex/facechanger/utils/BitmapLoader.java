package gallevex.facechanger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picture from a file path.
 */
public class BitmapLoader {

	public BitmapLoader(Context context) {
	}

	/** Returns the bitmap decoded from the file at this path, or null when it can't be read. */
	public Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
