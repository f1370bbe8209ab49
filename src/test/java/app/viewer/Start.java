/*
 * Prints the latest toast when DocumentActivity finished while opening; otherwise it prints the
 * page bar's visibility and text and the current page, counted from 1. Nothing is asserted, so the
 * test fails only if the doc property is unset (new File(null) throws) or opening throws.
 */
package app.viewer;

import android.view.View;

import java.io.File;

import net.timelegend.chaka.viewer.DocumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: opens the PDF that -Ddoc names on the document screen and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		final DocumentActivity a = Docs.open(new File(System.getProperty("doc"))).get();
		final ReaderView r = a.readerView;
		System.out.println(a.isFinishing() ? ShadowToast.getTextOfLatestToast()
				: "page bar " + (a.pageBar.getVisibility() == View.VISIBLE ? "shown" : "hidden") + " \"" + a.pageBar.getText()
						+ "\"; displayed page " + (r.current + 1) + " of " + r.pageAdapter.document.pageCount);
	}
}
