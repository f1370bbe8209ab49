/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package app.viewer;

import android.content.DialogInterface;

public final class CancelClickListener
		implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int button) {
		dialogInterface.cancel();
	}
}
