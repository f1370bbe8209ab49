/*
 * Turns a previous or next press into a SearchTask with a progress dialog sized to the page count;
 * cancelling the dialog cancels the task.
 */
package app.viewer;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import net.timelegend.chaka.viewer.DocumentActivity;

import support.Utils;

/**
 * Starts a SearchTask from the search box's previous and next controls.
 */
public final class SearchController {

	public final DocumentActivity activity, context;
	public final ReaderDocument document;
	public final AlertDialog.Builder builder;
	public final Handler handler = new Handler(Looper.getMainLooper());

	public SearchController(final DocumentActivity a, final ReaderDocument d) {
		activity = context = a;
		document = d;
		builder = new AlertDialog.Builder(a);
	}

	/** Starts after the current result's page when it is this query's on the displayed page. */
	public final void search(final int direction, final String query) {
		final int displayed = activity.readerView.current;
		final SearchResult r = SearchResult.current;
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.style = 1;
		dialog.pendingMax = document.pageCount;
		dialog.setTitle(Utils.getString(2131689688));
		// Starting one page past the displayed one skips the hit already shown: a result for this
		// query on displayed page 4 makes next start at 5, while a new query starts at 4 itself.
		final SearchTask task = new SearchTask(this,
				r != null && r.page == displayed && r.query.equals(query) ? displayed + direction : displayed,
				direction, query, direction, dialog);
		dialog.setOnCancelListener(d -> task.cancel());
		task.execute();
	}
}
