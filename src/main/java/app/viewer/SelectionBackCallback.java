/*
 * Registered with the activity's back dispatcher; any mode other than 1 does nothing on back.
 */
package app.viewer;

import android.window.OnBackInvokedCallback;

/**
 * Mode 1 hands a back press to the ReaderView's own callback once, then unregisters itself.
 */
public final class SelectionBackCallback implements OnBackInvokedCallback {
	public final int mode;
	public final ReaderView owner;

	public SelectionBackCallback(final int m, final ReaderView v) {
		mode = m;
		owner = v;
	}

	@Override
	public void onBackInvoked() {
		if (mode == 1) {
			// Unregistered first, so the next back press reaches the default handling.
			owner.activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this);
			owner.backPressedCallback.run();
		}
	}
}
