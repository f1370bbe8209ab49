/*
 * Sets the shared context before any activity starts, so Utils and OutlineStore can use it, and
 * enables back callbacks from Android 13.
 */
package net.timelegend.chaka.viewer;

import android.app.Application;
import android.os.Build;

import support.Utils;

public final class ViewerApp extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
		Utils.context = this;
		// The opt-in to back callbacks: Debian's aapt knows no manifest attribute for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			getApplicationInfo().setEnableOnBackInvokedCallback(true);
	}
}
