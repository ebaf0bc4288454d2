/*
 * Image view that opens a store listing when tapped. Every constructor registers the view as its
 * own click listener, setPackageId builds the market URL, and onClick starts an ACTION_VIEW Intent
 * for it through the stored context. playAnimation runs an animation resource on this view.
 */
package gallevex.facechanger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MoreAppImageView extends ImageView implements View.OnClickListener {
	private String marketUrl;
	Context context;

	public final void playAnimation(int animationId) {

		Animation animation = AnimationUtils.loadAnimation(context, animationId);

		this.startAnimation(animation);

	}

	public final void setPackageId(String packageId) {
		this.marketUrl = "market://details?id=" + packageId;

	}

	public MoreAppImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		setOnClickListener(MoreAppImageView.this);
	}

	public MoreAppImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		setOnClickListener(MoreAppImageView.this);
	}

	public MoreAppImageView(Context context) {
		super(context);
		this.context = context;

		setOnClickListener(MoreAppImageView.this);
	}

	@Override
	public void onClick(View v) {
		Log.d("check","clicked");
		// setPackageId must have been called first; while marketUrl is still null, Uri.parse
		// throws.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		context.startActivity(intent);
	}

}
