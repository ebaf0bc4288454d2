package gallevex.facechanger;

import android.app.Application;

/**
 * Application that keeps the screen width the welcome screen measures.
 */
public class InnocodersFunMyApplication extends Application {
	private int screenWidth;

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
}
