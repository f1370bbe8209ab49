/*
 * Robolectric tests of text selection on a one-page PDF reading "Hello brave new world". A word is
 * selected by finding its box with the page search, turning the box centre from page units into
 * view pixels with the page view's fit scale, and long-pressing there. The tests then call the
 * action mode's callback directly to copy, share, select all or web-search, and check the
 * clipboard, the started intents and the top back callback.
 */
package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.artifex.mupdf.fitz.Quad;

import java.time.Duration;

import net.timelegend.chaka.viewer.DocumentActivity;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	private DocumentActivity a;
	private ReaderView r;

	@Before
	public void open() throws Exception {
		a = Docs.open(Docs.pdf(PDRectangle.LETTER, "Hello brave new world")).get();
		r = a.readerView;
	}

	private void longPress(final float x, final float y) {
		Docs.touch(r, MotionEvent.ACTION_DOWN, x, y);
		// Holding the finger down past the long-press timeout is what turns the touch into a long
		// press rather than a tap.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		Docs.touch(r, MotionEvent.ACTION_UP, x, y);
	}

	private void select(final String word) {
		final Quad q;
		// The document's lock is held across loadPage and the read of currentPage, so both calls
		// see the same page.
		synchronized (r.pageAdapter.document) {
			r.pageAdapter.document.loadPage(0);
			q = r.pageAdapter.document.currentPage.search(word)[0][0];
		}
		final PageView v = r.getDisplayedView();
		// Example: a hit box from x 100 to 140 with a fit of 2 gives a press (100 + 140) / 2 * 2 =
		// 240 pixels right of the view's left edge.
		longPress(v.getLeft() + (q.ul_x + q.lr_x) / 2 * v.fit(), v.getTop() + (q.ul_y + q.lr_y) / 2 * v.fit());
	}

	private void click(final int id) {
		r.actionModeCallback.onActionItemClicked(r.actionMode, r.actionMode.getMenu().findItem(id));
	}

	private String clip() {
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private android.window.OnBackInvokedCallback back() {
		// This is the callback the window would run on the next back gesture.
		return r.getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback();
	}

	@Test
	public void longPressSelectsWordAndCopyCopiesIt() {
		// Point 2,2 lies in the empty page margin, so a long press there must not start a
		// selection.
		longPress(2, 2);
		assertFalse(r.selecting);
		select("brave");
		assertTrue(r.selecting);
		click(android.R.id.copy);
		assertEquals("brave", clip());
		assertFalse(r.selecting);
	}

	@Test
	public void shareSendsSelectedText() {
		select("brave");
		click(android.R.id.shareText);
		final Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("brave", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(r.selecting);
	}

	@Test
	public void selectAllCoversDisplayedPage() {
		select("new");
		click(android.R.id.selectAll);
		click(android.R.id.copy);
		// The text is trimmed because select-all spans the whole page text, which can hold
		// separators around the words.
		assertEquals("Hello brave new world", clip().trim());
	}

	@Test
	public void webSearchSendsQuery() {
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = info.activityInfo.name = "search";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_WEB_SEARCH), info);
		select("world");
		// The item is picked by position 3 in the action menu. The ResolveInfo registered above
		// gives ACTION_WEB_SEARCH a handler in the shadow package manager.
		r.actionModeCallback.onActionItemClicked(r.actionMode, r.actionMode.getMenu().getItem(3));
		assertEquals("world", shadowOf(a).getNextStartedActivity().getStringExtra("query"));
	}

	@Test
	public void backEndsSelectionThenLeaves() {
		select("brave");
		// One back press must end the selection and remove the selection's callback from the top,
		// so a further press goes elsewhere.
		back().onBackInvoked();
		assertFalse(r.selecting);
		assertFalse(back() instanceof SelectionBackCallback);
	}
}
