package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActionBarActivity, which no served appcompat has: a plain
 * Activity whose support action bar hands each call on to the framework action bar.
 */
public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
