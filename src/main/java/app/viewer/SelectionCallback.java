/*
 * Action mode callback for text selected in the reader. It builds a floating menu of copy, share,
 * select all, web search and the device's text processing activities, then applies the chosen item
 * to the viewer's selection. Copy, share and the intent-based items end the selection afterwards,
 * while select all extends the selection over the displayed page and keeps the mode open.
 * onGetContentRect places the floating toolbar at the viewer's selection rectangle.
 */
package app.viewer;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import selection.TextProcessHelper;
import support.Utils;

public final class SelectionCallback extends ActionMode.Callback2 {

	public final ReaderView viewer;
	public final TextProcessHelper searchHelper;

	public SelectionCallback(final ReaderView v) {
		viewer = v;
		searchHelper = new TextProcessHelper(viewer);
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		Intent intent;
		ReaderView view;
		switch (item.getItemId()) {
		case android.R.id.copy:
			// Copy puts the selected text on the clipboard as plain text with no label.
			view = viewer;
			((ClipboardManager) view.activity.getSystemService(//
					Context.CLIPBOARD_SERVICE)).setPrimaryClip( //
							ClipData.newPlainText(null, view.getSelectedText()));
			view.endSelection();
			break;

		case android.R.id.selectAll:
			view = viewer;
			final int current = view.current, //
					start = view.selectionStart;
			// The branch depends on where the displayed page lies relative to selectionStart and
			// selectionEnd: inside a one-page selection, directly before or at its start, or
			// directly after or at its end. Other pages are left as they are.
			if (current == start && current == view.selectionEnd)
				view.getDisplayedView().setSelectionMode(3, 0);
			else if (current == start - 1) {
				view.getDisplayedView().setSelectionMode(1, 1);
				final PageView v = view.pageViews.get(view.selectionStart);
				if (view.selectionStart == view.selectionEnd)
					v.setSelectionMode(2, 0);
				else
					v.setSelectionMode(0, 0);
				// The range grows by one page at the front; for example, start 5 with current 4
				// becomes start 4.
				view.selectionStart = current;
			} else if (current == start)
				view.getDisplayedView().setSelectionMode(1, 1);
			else {
				final int end = view.selectionEnd;
				if (current == end + 1) {
					view.getDisplayedView().setSelectionMode(2, 1);
					final PageView v = view.pageViews.get(view.selectionEnd);
					if (view.selectionStart == view.selectionEnd)
						v.setSelectionMode(1, 0);
					else
						v.setSelectionMode(0, 0);
					// Likewise, end 5 with current 6 becomes end 6.
					view.selectionEnd = current;
				} else if (current == end)
					view.getDisplayedView().setSelectionMode(2, 1);
			}

			break;

		case android.R.id.shareText:
			view = viewer;
			intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, view.getSelectedText());
			view.activity.startActivity( //
					Intent.createChooser(intent, Utils.getString(2131689661)));
			view.endSelection();
			break;

		default: {
			final TextProcessHelper helper = searchHelper;
			intent = item.getIntent();
			if (intent != null) {
				final String selectedText = helper.view.getSelectedText();
				// A selection longer than 512000 characters is not sent and only produces a
				// warning.
				if (selectedText.length() <= 512000) {
					if (intent.getAction() == Intent.ACTION_WEB_SEARCH)
						intent.putExtra(SearchManager.QUERY, selectedText);
					else {
						// An intent with any other action is not handled, and the click returns
						// false.
						if (intent.getAction() != Intent.ACTION_PROCESS_TEXT)
							return false;
						intent.putExtra(Intent.EXTRA_PROCESS_TEXT, selectedText);
					}
					helper.context.startActivity(intent);
					viewer.endSelection();
					return true;
				}
				Utils.warn("Selection size " + selectedText.length() + " too large");
			}
			return false;
		}
		}

		return true;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		mode.setTitle(null);
		mode.setSubtitle(null);
		mode.setTitleOptionalHint(true);

		// The order values 5, 7, 8, 20 and 100 upward set the menu order: copy, share, select all,
		// web search, then text processors.
		final MenuItem copyItem = menu.add(Menu.NONE, //
				android.R.id.copy, 5, android.R.string.copy);
		copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		final MenuItem shareTextItem = menu.add(Menu.NONE, //
				android.R.id.shareText, 7, Utils.getString(2131689659));
		shareTextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		final MenuItem selectAllItem = menu.add(Menu.NONE, //
				android.R.id.selectAll, 8, android.R.string.selectAll);
		selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		final TextProcessHelper helper = searchHelper;
		final Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
		final PackageManager pm = helper.packageManager;
		// Web search is offered only when some activity resolves ACTION_WEB_SEARCH.
		if (searchIntent.resolveActivity(pm) != null)
			menu.add(Menu.NONE, 0, 20, Utils.getString(2131689672)).setIntent(searchIntent)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// collect the text processing activities this app may start
		final ArrayList<ResolveInfo> infos = helper.resolveInfos;
		infos.clear();
		for (final ResolveInfo info : pm.queryIntentActivities(
				new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0)) {
			final String packageName = info.activityInfo.packageName;
			// Activities of this app's own package are always kept; others must be exported, and
			// if they declare a permission this app must hold it.
			if (!helper.packageName.equals(packageName)) {
				final ActivityInfo activityInfo = info.activityInfo;
				if (!activityInfo.exported)
					continue;
				final String permission = activityInfo.permission;
				if (permission != null && helper.context
						.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					continue;
			}
			infos.add(info);
		}
		final int size = infos.size();
		for (int i = 0; i < size; i++) {
			final ResolveInfo info = infos.get(i);
			// Each processor gets item id 0 and its own explicit read-only intent, so
			// onActionItemClicked reaches it through item.getIntent().
			final MenuItem item = menu.add(Menu.NONE, 0, i + 100, info.loadLabel(pm));
			final Intent processIntent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT)
					.setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true);
			final ActivityInfo activityInfo = info.activityInfo;
			item.setIntent(processIntent.setClassName(activityInfo.packageName, activityInfo.name))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}

		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
	}

	@Override
	public final void onGetContentRect(final ActionMode mode, final View v, final Rect r) {
		r.set(viewer.getSelectionRect());
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
