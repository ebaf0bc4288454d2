package gallevex.facechanger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Editing screen; shows the picture that the resize screen left in its static resultBitmap.
 */
public class InnocodersFunEditingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(InnocodersFunPhotoResizeActivity.resultBitmap);
		setContentView(imageView);
	}
}
