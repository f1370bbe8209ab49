/*
 * Focus-change listener whose callback does nothing, so focus changes trigger no action.
 */
package app.viewer;

import android.view.View;

public final class EmptyFocusListener
		implements View.OnFocusChangeListener {

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
	}
}
