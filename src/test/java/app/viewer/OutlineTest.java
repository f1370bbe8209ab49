/*
 * Robolectric tests of the outline screen. Each test starts from a three-page Letter PDF open in
 * DocumentActivity, with entries added on pages 2 and 0 through a menu item, then builds
 * OutlineActivity from the intent the document screen started. The helpers reach rows by position
 * in the ListView that is the content view's first child. The tests check four things: tapping a
 * row sends back a result that moves the reader, deleting drops both the row and the OutlineStore
 * entry, renaming ignores a blank title, and entries outlast closing the document.
 */
package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.timelegend.chaka.viewer.DocumentActivity;
import net.timelegend.chaka.viewer.OutlineActivity;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OutlineTest {
	private File file;
	private ActivityController<DocumentActivity> document;
	private OutlineActivity outline;

	@Before
	public void open() throws Exception {
		file = Docs.pdf(PDRectangle.LETTER, "one", "two", "three");
		document = Docs.open(file);
		final DocumentActivity a = document.get();
		// Pages are added in the order 2, then 0, yet the assertions expect row 0 to be page 0 and
		// row 1 to be page 2, so rows follow page order rather than insertion order.
		for (final int page : new int[] { 2, 0 }) {
			a.readerView.setDisplayedViewIndex(page);
			shadowOf(a).clickMenuItem(2131689682);
		}
		shadowOf(a).clickMenuItem(2131689681);
		// The outline is built from the intent DocumentActivity actually started, so it gets
		// whatever extras that screen put in.
		outline = Robolectric.buildActivity(OutlineActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Docs.settle();
	}

	private ListView list() {
		return (ListView) ((ViewGroup) outline.findViewById(android.R.id.content)).getChildAt(0);
	}

	private View row(final int position, final int id) {
		return list().getChildAt(position).findViewById(id);
	}

	@Test
	public void tappedRowShowsItsPage() {
		assertEquals("3", ((TextView) row(1, 2131230834)).getText().toString());
		((View) row(1, 2131230835).getParent()).performClick();
		// Robolectric does not pass activity results back by itself, so the outline's result code
		// and intent are handed to the document screen by hand before checking the page.
		shadowOf(document.get()).receiveResult(shadowOf(document.get()).getNextStartedActivityForResult().intent,
				shadowOf(outline).getResultCode(), shadowOf(outline).getResultIntent());
		assertEquals(2, document.get().readerView.current);
	}

	@Test
	public void deleteRemovesRowAndBookmark() {
		row(0, 2131230833).performClick();
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("[2]", OutlineStore.instance.items.keySet().toString());
	}

	private void rename(final String title) {
		row(1, 2131230832).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(2131230917)).setText(title);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Docs.settle();
	}

	@Test
	public void renameChangesTitleButNotToEmpty() {
		rename("Intro");
		// A title of one space must leave the earlier "Intro" in place, both in the row and in the
		// store's entry for page 2.
		rename(" ");
		assertEquals("Intro", ((TextView) row(1, 2131230835)).getText().toString());
		assertEquals("Intro", OutlineStore.instance.items.get(2).title);
	}

	@Test
	public void bookmarksSurviveReopening() {
		rename("Intro");
		// After the first screen is destroyed, opening the same file again must still yield both
		// pages and the new title in the store.
		document.pause().stop().destroy();
		Docs.open(file);
		assertEquals("[0, 2]", OutlineStore.instance.items.keySet().toString());
		assertEquals("Intro", OutlineStore.instance.items.get(2).title);
	}
}
