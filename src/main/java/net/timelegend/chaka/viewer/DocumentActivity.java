/*
 * Opens the document named by the intent with the saved split option, loads its bookmarks, and
 * builds the screen in code: search bar, ReaderView, hidden page bar. Option changes are saved and
 * the activity is recreated, so the document is reopened with them; bookmarks are written on pause
 * only when changed.
 */
package net.timelegend.chaka.viewer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.viewer.OutlineItem;
import app.viewer.OutlineStore;
import app.viewer.PageUpdater;
import app.viewer.ReaderDocument;
import app.viewer.ReaderView;
import app.viewer.SearchController;
import app.viewer.SearchResult;

/**
 * Shows the PDF that its VIEW intent names, with a search box above and the page bar below.
 */
public final class DocumentActivity extends androidx.activity.ComponentActivity {

	/** The options, kept in this screen's preferences. */
	public static final class Settings {
		public boolean fullscreen, split, horizontal;
	}

	public final Settings settings = new Settings();
	public ReaderView readerView;
	public TextView pageBar;
	public boolean skipBarToggle;

	@Override
	protected final void onCreate(final Bundle state) {
		super.onCreate(state);
		// Read before the document opens, since split decides how pages are counted.
		final SharedPreferences prefs = getPreferences(0);
		settings.fullscreen = prefs.getBoolean("fullscreen", false);
		settings.split = prefs.getBoolean("split", false);
		settings.horizontal = prefs.getBoolean("horizontal", false);
		final String path = getIntent().getData().getPath();
		final ReaderDocument document;
		try {
			document = new ReaderDocument(path, settings.split);
		} catch (final RuntimeException e) {
			Toast.makeText(this, getString(2131689687, path), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Cleared because SearchResult.current is shared, and an earlier document's hits would
		// otherwise be drawn.
		SearchResult.current = null;
		OutlineStore.instance.load(path);
		if (settings.fullscreen)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final SearchController search = new SearchController(this, document);
		final EditText box = new EditText(this);
		box.setSingleLine();
		final LinearLayout searchBar = new LinearLayout(this);
		// Weight 1 with zero width lets the box take whatever the two buttons leave.
		searchBar.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		searchBar.addView(button(2131689689, v -> search.search(-1, box.getText().toString())));
		searchBar.addView(button(2131689690, v -> search.search(1, box.getText().toString())));
		pageBar = new TextView(this);
		pageBar.setGravity(Gravity.CENTER);
		pageBar.setVisibility(View.GONE);
		readerView = new ReaderView(this, document, settings.horizontal);
		final LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(searchBar);
		// The reader takes all the height left between the two bars.
		root.addView(readerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(pageBar);
		setContentView(root);
		// Shows page 0 and its neighbour, since current starts at 0.
		readerView.refresh();
	}

	private Button button(final int text, final View.OnClickListener listener) {
		final Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	/** Writes the page bar's text and lays the reader out again. */
	public final void updateLayout() {
		// Shows the one-based page over the count, so current 4 of 12 reads "5 / 12".
		pageBar.setText((readerView.current + 1) + " / " + readerView.pageAdapter.document.pageCount);
		readerView.requestLayout();
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Each item's id is also its title's string resource.
		menu.add(0, 2131689681, 0, 2131689681);
		menu.add(0, 2131689682, 0, 2131689682);
		menu.add(0, 2131689683, 0, 2131689683).setCheckable(true).setChecked(settings.fullscreen);
		menu.add(0, 2131689684, 0, 2131689684).setCheckable(true).setChecked(settings.split);
		menu.add(0, 2131689685, 0, 2131689685).setCheckable(true).setChecked(settings.horizontal);
		return true;
	}

	/** Options take effect as the screen is made again. */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 2131689681:
			// Started for a result, which onActivityResult handles.
			startActivityForResult(new Intent(this, OutlineActivity.class), 0);
			return true;
		case 2131689682:
			final int page = readerView.current;
			// putIfAbsent keeps an existing bookmark and its title; a new one is titled with the
			// one-based page and written at the next pause.
			OutlineStore.instance.items.putIfAbsent(page, new OutlineItem(getString(2131689686, page + 1), page));
			OutlineStore.instance.modified = true;
			return true;
		case 2131689683:
			settings.fullscreen = !settings.fullscreen;
			break;
		case 2131689684:
			settings.split = !settings.split;
			break;
		case 2131689685:
			settings.horizontal = !settings.horizontal;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Only the three toggles reach here; all options are saved together before recreate
		// reopens the document with them.
		getPreferences(0).edit().putBoolean("fullscreen", settings.fullscreen).putBoolean("split", settings.split)
				.putBoolean("horizontal", settings.horizontal).apply();
		recreate();
		return true;
	}

	@Override
	protected final void onActivityResult(final int request, final int result, final Intent data) {
		if (result == RESULT_OK) {
			// The returned page is one-based, and a missing extra gives page 0.
			readerView.setDisplayedViewIndex(data.getIntExtra("pagetogo", 1) - 1);
			readerView.refresh();
		}
	}

	@Override
	protected final void onPause() {
		super.onPause();
		final OutlineStore store = OutlineStore.instance;
		// Writes only when a bookmark was added, then clears the flag so the next pause skips the
		// write.
		if (store.modified) {
			store.update();
			store.modified = false;
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
		readerView.post(new PageUpdater(readerView, readerView.getDisplayedView(), 1));
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		readerView.refresh();
	}
}
