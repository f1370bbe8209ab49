/*
 * Robolectric tests of opening and scrolling in DocumentActivity. A missing file must close the
 * screen with a toast ending in its name. Vertical drags over a three-page PDF must move one page
 * at a time, line the new page up with the top, and show the page bar only on pages other than the
 * first and last.
 */
package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import net.timelegend.chaka.viewer.DocumentActivity;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {
	@Test
	public void unreadableFileIsReportedAndScreenCloses() {
		assertTrue(Docs.open(new File("none.pdf")).get().isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("none.pdf"));
	}

	@Test
	public void dragMovesPagesAndPageBarShowsBetweenEnds() throws Exception {
		final DocumentActivity a = Docs.open(Docs.pdf(PDRectangle.LETTER, "one", "two", "three")).get();
		final ReaderView r = a.readerView;
		assertEquals(0, r.current);
		assertNotNull(r.getDisplayedView().bitmap);
		assertEquals(View.GONE, a.pageBar.getVisibility());

		// An upward drag of 80% of the view height advances one page; the bar then reads "2 / 3",
		// that is, current + 1 over the page count.
		Docs.drag(r, -r.getHeight() * 0.8f);
		assertEquals(1, r.current);
		assertEquals(View.VISIBLE, a.pageBar.getVisibility());
		assertEquals("2 / 3", a.pageBar.getText().toString());
		assertEquals(0, r.getDisplayedView().getTop());

		Docs.drag(r, -r.getHeight() * 0.8f);
		assertEquals(2, r.current);
		assertEquals(View.GONE, a.pageBar.getVisibility());

		Docs.drag(r, r.getHeight() * 0.8f);
		assertEquals(1, r.current);
	}
}
