/* Stand-in for an AndroidX back callback: mode 1 hands a back press to the ReaderView's own
 * callback once, then unregisters itself. */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.viewer.ReaderView;

public final class j_2 implements OnBackInvokedCallback {
	public final int mode;
	public final ReaderView owner;

	public j_2(final int m, final ReaderView v) {
		mode = m;
		owner = v;
	}

	@Override
	public void onBackInvoked() {
		if (mode == 1) {
			owner.activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this);
			owner.backPressedCallback.run();
		}
	}
}
