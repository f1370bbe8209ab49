/* Stand-in for the AndroidX activity (AndroidX comes as AARs that this build does not unpack): an
 * Activity whose back dispatcher gets back presses before the default. */
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ComponentActivity extends Activity {

	public static final class OnBackPressedDispatcher {
		final ArrayList<Runnable> callbacks = new ArrayList<Runnable>();

		public void addCallback(final ComponentActivity owner, final Runnable callback) {
			callbacks.add(callback);
		}
	}

	private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher();

	public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
		return dispatcher;
	}

	/** The newest callback takes the press, once. */
	@Override
	public void onBackPressed() {
		// Here a callback runs once and is dropped; in AndroidX an enabled callback takes every
		// press until it is removed.
		if (dispatcher.callbacks.isEmpty())
			super.onBackPressed();
		else
			dispatcher.callbacks.remove(dispatcher.callbacks.size() - 1).run();
	}
}
