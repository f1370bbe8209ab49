/*
 * Robolectric tests of text search in DocumentActivity, driven through the search bar. The bar is
 * the first child of the reader's parent; its first child is the text field, and the other
 * children are controls clicked by index. One test checks the no-match dialog, stepping forward
 * and back with wrap-around, and that one hit rectangle is drawn. The other checks that a split
 * landscape page finds hits only on the half shown.
 */
package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.EditText;

import net.timelegend.chaka.viewer.DocumentActivity;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static void search(final DocumentActivity a, final String text, final int control) {
		final ViewGroup bar = (ViewGroup) ((ViewGroup) a.readerView.getParent()).getChildAt(0);
		((EditText) bar.getChildAt(0)).setText(text);
		bar.getChildAt(control).performClick();
	}

	@Test
	public void nextAndPreviousShowPagesWithHitsAndWrap() throws Exception {
		final DocumentActivity a = Docs.open(Docs.pdf(PDRectangle.LETTER, "one", "two word", "word three")).get();
		final ReaderView r = a.readerView;
		search(a, "absent", 2);
		// The search may first show a ProgressDialog, so the wait ends only on a later dialog of
		// another kind, whose title must be the no-match string.
		Docs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(a.getString(2131689668), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, r.current);

		// Hits are on pages 1 and 2 and the reader starts on page 0: control 2 goes to 1, then 2,
		// then wraps to 1; control 1 from page 1 finds nothing on page 0 and wraps back to 2.
		final int[] controls = { 2, 2, 2, 1 }, pages = { 1, 2, 1, 2 };
		for (int i = 0; i < 4; i++) {
			search(a, "word", controls[i]);
			final int page = pages[i];
			Docs.await(() -> r.current == page);
			assertEquals(page, r.current);
		}
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		r.getDisplayedView().draw(canvas);
		// The shown page is page 2, which holds one hit, so exactly one rectangle must be painted.
		assertEquals(1, ((ShadowLegacyCanvas) shadowOf(canvas)).getRectPaintHistoryCount());
	}

	@Test
	public void splitPageCountsHitsOnTheShownHalfOnly() throws Exception {
		final ActivityController<DocumentActivity> c = Docs.open(Docs.pdf(new PDRectangle(792, 612), "alpha|beta"));
		shadowOf(c.get()).clickMenuItem(2131689684);
		Docs.settle();
		final DocumentActivity split = c.get();
		// The one landscape page becomes two pages, and "beta", on the right half, must be found
		// on page 1.
		assertEquals(2, split.readerView.pageAdapter.document.pageCount);
		search(split, "beta", 2);
		Docs.await(() -> split.readerView.current == 1);
		assertEquals(1, split.readerView.current);
	}
}
