/*
 * Test helpers that write a small PDF with PDFBox, open it in DocumentActivity under Robolectric,
 * and drive the ReaderView with synthetic touches while running the paused main looper by hand.
 */
package app.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import net.timelegend.chaka.viewer.DocumentActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

final class Docs {

	/** One page a text; "a|b" puts b on the page's right half. */
	static File pdf(final PDRectangle size, final String... pages) throws IOException {
		final File file = File.createTempFile("doc", ".pdf");
		// The file is removed when the test JVM exits.
		file.deleteOnExit();
		try (PDDocument d = new PDDocument()) {
			for (final String text : pages) {
				final PDPage page = new PDPage(size);
				d.addPage(page);
				try (PDPageContentStream s = new PDPageContentStream(d, page)) {
					final String[] parts = text.split("\\|");
					for (int i = 0; i < parts.length; i++) {
						s.beginText();
						s.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
						// Each part starts 72 points in and 100 below the top, shifted right by
						// half the page per part, so on an 842-wide page b starts at 493.
						s.newLineAtOffset(72 + i * size.getWidth() / 2, size.getHeight() - 100);
						s.showText(parts[i]);
						s.endText();
					}
				}
			}
			d.save(file);
		}
		return file;
	}

	static ActivityController<DocumentActivity> open(final File file) {
		final ActivityController<DocumentActivity> c = Robolectric.buildActivity(DocumentActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
		// setup runs the activity through to resumed; settle then runs what was posted during
		// startup.
		settle();
		return c;
	}

	static void settle() {
		// Advances the paused looper by two seconds of clock, enough for delayed posts such as the
		// long-press timeout and the settle frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Runs the main looper while a background task works. */
	static void await(final java.util.function.BooleanSupplier done) throws InterruptedException {
		// Gives up silently after 200 rounds of a 10 ms sleep and 50 ms of looper time, so callers
		// should check done themselves.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static void touch(final ReaderView r, final int action, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		r.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void drag(final ReaderView r, final float d) {
		final float x = r.getWidth() / 2f, y = r.getHeight() / 2f;
		touch(r, MotionEvent.ACTION_DOWN, x, y);
		// Ten equal moves along the scroll axis, then a lift at the full distance, so a d of 500
		// moves 50 pixels per event.
		for (int i = 1; i <= 10; i++)
			touch(r, MotionEvent.ACTION_MOVE, r.horizontal ? x + d * i / 10 : x, r.horizontal ? y : y + d * i / 10);
		touch(r, MotionEvent.ACTION_UP, r.horizontal ? x + d : x, r.horizontal ? y : y + d);
		settle();
	}
}
