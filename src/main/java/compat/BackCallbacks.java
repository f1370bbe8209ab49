/*
 * Registers a back callback at the dispatcher's default priority; it receives back presses until
 * it is unregistered.
 */
package compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbacks {

	public static void register(final OnBackInvokedDispatcher dispatcher, final OnBackInvokedCallback callback) {
		dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
	}
}
