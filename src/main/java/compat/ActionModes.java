/*
 * Starts a floating action mode, the kind shown as a small toolbar over the content.
 */
package compat;

import android.view.ActionMode;
import android.view.View;

public final class ActionModes {

	public static ActionMode start(final View view, final ActionMode.Callback callback) {
		return view.startActionMode(callback, ActionMode.TYPE_FLOATING);
	}
}
