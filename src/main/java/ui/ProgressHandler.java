/*
 * Runs on the given looper and redraws the dialog's count and percent text from its progress bar.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.viewer.ProgressDialog;

/**
 * Message 0 writes the dialog's number and percent from its bar.
 */
public final class ProgressHandler extends Handler {
	public final ProgressDialog dialog;

	public ProgressHandler(final ProgressDialog d, final Looper looper) {
		super(looper);
		dialog = d;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0) {
			final ProgressDialog d = dialog;
			final int progress = d.progressBar.getProgress(), max = d.progressBar.getMax();
			d.numberView.setText(String.format(d.format, progress, max));
			// The fraction goes to percentFormat: 3 of 12 passes 0.25, and a max of 0 gives NaN.
			d.percentView.setText(d.percentFormat.format((double) progress / max));
		}
	}
}
