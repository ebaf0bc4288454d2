/*
 * Checks that a MoreAppImageView with a package id opens that package's store page when clicked,
 * and that playAnimation starts the animation it is given.
 */
package gallevex.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.AlphaAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppImageViewTest {

	@Test
	public void clickOpensStorePageAndPlayAnimationStartsIt() {
		// A plain Activity is enough to host the view and record the intent it starts.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MoreAppImageView view = new MoreAppImageView(activity);
		view.setPackageId("com.example.app");
		view.performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.app"), intent.getData());

		view.playAnimation(android.R.anim.fade_in);
		// fade_in is an alpha animation, so finding one on the view shows playAnimation set it.
		assertTrue(view.getAnimation() instanceof AlphaAnimation);
	}
}
