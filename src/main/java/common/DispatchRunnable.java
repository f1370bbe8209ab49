/*
 * Posted work that checks the dialog's cancelled flag first, so a search cancelled before this
 * runs never shows its dialog.
 */
package common;

import app.viewer.SearchTask;

/**
 * Mode 13 shows a SearchTask's progress dialog unless it was cancelled already.
 */
public final class DispatchRunnable implements Runnable {
	public final int mode;
	public final Object owner;

	public DispatchRunnable(final int m, final Object o) {
		mode = m;
		owner = o;
	}

	@Override
	public final void run() {
		if (mode == 13) {
			final SearchTask task = (SearchTask) owner;
			if (!task.dialog.cancelled)
				task.dialog.show();
		}
	}
}
