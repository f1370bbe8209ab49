/*
 * Background search that walks pages from startPage by step, wrapping around the document. It
 * stops when a page has hits, when every page has been tried, or when the task is cancelled. Each
 * visited page is reported as progress to the dialog. On success the result becomes
 * SearchResult.current and the reader jumps to its page; otherwise an alert is shown.
 */
package app.viewer;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.artifex.mupdf.fitz.Quad;

import java.util.ArrayList;

import net.timelegend.chaka.viewer.DocumentActivity;

import common.DispatchRunnable;
import tasks.BackgroundTask;
import tasks.TaskData;

public final class SearchTask extends BackgroundTask {

	public final SearchController host;
	public final ProgressDialog dialog;
	public final String query;
	public final int direction, startPage, step;

	public SearchTask(final SearchController v, int startPage, final int d, final String q,
			final int s, final ProgressDialog dd) {
		host = v;
		this.startPage = startPage;
		direction = d;
		query = q;
		step = s;
		dialog = dd;
	}

	@Override
	public final Object doInBackground(final Object[] v) {
		// Page limit: pageCount either way, so a search from the displayed page reaches every page.
		int page = startPage, limit = host.document.pageCount, k = 0;

		Quad[][] hits;
		while (true) {
			// k counts visited pages; with pageCount 5, the sixth pass returns null.
			if (k++ >= limit || cancelled.get())
				return null;

			// Stepping forward past the last page continues at 0, and stepping back below 0
			// continues at the last page.
			if (page >= host.document.pageCount)
				page = 0;
			if (page < 0)
				page = host.document.pageCount - 1;

			if (!cancelled.get()) {
				final TaskData x = new TaskData(this, new Integer[] { page });
				handler.obtainMessage(2, x).sendToTarget();
			}

			final ReaderDocument d = host.document;
			// The lock keeps loadPage and the read of currentPage together as one step.
			synchronized (d) {
				d.loadPage(page);

				hits = d.currentPage.search(query);
				if (d.isSplit(page)) {
					// keep only hits on the shown half of the page
					final ArrayList<Quad[]> list = new ArrayList<Quad[]>();
					final float middle = d.pageWidth / 2f;
					for (int i = 0; i < hits.length; i++)
						for (final Quad q0 : hits[i])
							if (!d.isRightPart(page) && q0.ul_x < middle
									|| d.isRightPart(page) && q0.ur_x > middle) {
								list.add(hits[i]);
								break;
							}
					if (list.size() > 0)
						hits = list.toArray(new Quad[list.size()][]);
					else
						hits = null;
				}
			}
			if (hits != null && hits.length > 0)
				break;

			page += step;
		}

		return new SearchResult(query, page, hits);
	}

	@Override
	public final void onCancelled() {
		dialog.cancel();
	}

	@Override
	public final void onPostExecute(final Object o) {
		final SearchResult r = (SearchResult) o;
		dialog.cancel();

		if (r != null) {
			SearchResult.current = r;
			final DocumentActivity activity = host.activity;
			activity.readerView.setDisplayedViewIndex(r.page);
			activity.readerView.refresh();

		} else {
			final AlertDialog alert = host.builder.create();
			// The title depends on whether an earlier search has already produced a result.
			alert.setTitle(SearchResult.current == null ? //
					2131689668
					: 2131689641);
			alert.setButton(AlertDialog.BUTTON_POSITIVE,
					host.context.getString(2131689521), //
					(DialogInterface.OnClickListener) null);
			alert.show();
		}
	}

	@Override
	public final void onPreExecute() {
		host.handler.postDelayed(new DispatchRunnable(13, this), 200);
	}

	@Override
	public final void onProgressUpdate(final Object[] values) {
		dialog.setProgressValue(((Integer[]) values)[0]);
	}
}
