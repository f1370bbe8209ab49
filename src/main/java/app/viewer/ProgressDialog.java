/*
 * AlertDialog that shows progress in a spinner layout or a horizontal bar layout, both taken from
 * the platform's own alert dialog style. Values set before onCreate has built a progress bar are
 * kept in the pending fields and applied while the views are built. The started flag, set in
 * onStart and cleared in onStop, decides whether setProgressValue writes to the bar or only stores
 * the value. In bar style, a change posts message 0 to a ProgressHandler, but only if none is
 * already queued, so a burst of updates collapses into one.
 */
package app.viewer;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import net.timelegend.chaka.viewer.DocumentActivity;

import ui.ProgressHandler;

public final class ProgressDialog extends AlertDialog {

	/**
	 * Looks up a resource of the android package by name so the platform layouts and ids can be
	 * used; getIdentifier returns 0 when the name does not exist.
	 */
	public static int getResourceIdentifier(final String name, final String type) {
		return Resources.getSystem().getIdentifier(name, type, "android");
	}

	public final DocumentActivity activity;
	public ProgressHandler handler;
	public boolean cancelled, started;
	public int pendingIncrement, pendingMax, pendingProgress,
			pendingSecondary;
	public CharSequence pendingMessage;
	public ProgressBar progressBar;
	// 0 uses the spinner layout, 1 the horizontal bar layout
	public int style = 0;
	public final String format;
	public final NumberFormat percentFormat;

	public TextView messageView, numberView, percentView;

	public ProgressDialog(final DocumentActivity context) {
		super(context, 2131755312);

		activity = context;
		format = "%1d/%2d";
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
		cancelled = false;
	}

	public final void notifyProgress() {
		if (style == 1 && handler != null && !handler.hasMessages(0))
			handler.sendEmptyMessage(0);
	}

	/**
	 * Before onStart or after onStop, the value is only stored in pendingProgress and does not
	 * reach the bar.
	 */
	public final void setProgressValue(final int progress) {
		if (started) {
			progressBar.setProgress(progress);
			notifyProgress();

		} else
			pendingProgress = progress;
	}

	@Override
	public final void cancel() {
		// Records the cancel in cancelled before the dialog's own cancel handling runs.
		cancelled = true;
		super.cancel();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		final LayoutInflater inflater = LayoutInflater.from(activity);

		// The layouts below come from the platform AlertDialog style, and the fallback names apply
		// when the style gives no layout.
		final TypedArray a = activity.obtainStyledAttributes(null,
				new int[] { getResourceIdentifier("AlertDialog", "styleable") },
				getResourceIdentifier("alertDialogStyle", "attr"), 0);

		if (style == 1) {
			// The handler is bound to the main looper, so its messages are handled on the UI
			// thread.
			handler = new ProgressHandler(this, Looper.getMainLooper());

			final View view = inflater.inflate( //
					a.getResourceId(getResourceIdentifier("AlertDialog_horizontalProgressLayout", "styleable"),
							getResourceIdentifier("alert_dialog_progress", "layout")),
					null);
			progressBar = view.findViewById(getResourceIdentifier("progress", "id"));
			numberView = view.findViewById(getResourceIdentifier("progress_number", "id"));
			percentView = view.findViewById(getResourceIdentifier("progress_percent", "id"));

			setView(view);

		} else {
			final View view = inflater.inflate( //
					a.getResourceId(getResourceIdentifier("AlertDialog_progressLayout", "styleable"),
							getResourceIdentifier("progress_dialog", "layout")),
					null);
			progressBar = view.findViewById(getResourceIdentifier("progress", "id"));
			messageView = view.findViewById(getResourceIdentifier("message", "id"));

			setView(view);
		}
		a.recycle();

		// Pending values are applied only when above zero, so a stored 0 leaves the bar's defaults
		// in place.
		if (pendingMax > 0)
			if (progressBar != null) {
				progressBar.setMax(pendingMax);
				notifyProgress();
			}

		if (pendingProgress > 0)
			setProgressValue(pendingProgress);

		if (pendingIncrement > 0)
			if (progressBar != null) {
				progressBar.incrementProgressBy(pendingIncrement);
				notifyProgress();

			} else
				pendingIncrement += pendingIncrement;

		if (pendingSecondary > 0)
			if (progressBar != null) {
				progressBar.incrementSecondaryProgressBy(pendingSecondary);
				notifyProgress();

			} else
				pendingSecondary += pendingSecondary;

		if (pendingMessage != null)
			setMessage(pendingMessage);

		if (progressBar != null)
			progressBar.setIndeterminate(false);

		notifyProgress();

		// The view is prepared before the superclass onCreate, which installs whatever was passed
		// to setView.
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onStart() {
		super.onStart();

		started = true;
	}

	@Override
	public final void onStop() {
		super.onStop();

		started = false;
	}

	@Override
	public final void setMessage(final CharSequence message) {
		// Before a bar exists, the message waits in pendingMessage; the bar style shows it as the
		// dialog message and the spinner style shows it in its own message view.
		if (progressBar != null) {
			if (style == 1)
				super.setMessage(message);

			else
				messageView.setText(message);

		} else
			pendingMessage = message;
	}
}
