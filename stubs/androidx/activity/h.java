/* Stand-in for the AndroidX activity base class (AndroidX comes as AARs that this build does not
 * unpack): an Activity whose back dispatcher g_3 gets back presses before the default. */
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

public class h extends Activity {

	public static final class g_3 {
		final ArrayList<Runnable> callbacks = new ArrayList<Runnable>();

		public void a(final h owner, final Runnable callback) {
			callbacks.add(callback);
		}
	}

	public final g_3 g_3 = new g_3();

	/** The newest callback takes the press, once. */
	@Override
	public void onBackPressed() {
		if (g_3.callbacks.isEmpty())
			super.onBackPressed();
		else
			g_3.callbacks.remove(g_3.callbacks.size() - 1).run();
	}
}
