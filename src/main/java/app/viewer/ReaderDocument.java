/*
 * Opens the file and maps each shown page to a document page and, with split on, one of its
 * halves; PageView and the selection code go through this map. loadPage sets currentPage and its
 * size, fields every caller shares.
 */
package app.viewer;

import android.graphics.RectF;
import android.util.SparseArray;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;

/**
 * The open document as it is shown: with split on, each landscape page counts as two halves.
 * Every use of its pages locks it.
 */
public final class ReaderDocument {

	public final Document document;
	public final int pageCount;
	public boolean reflowed;
	public Page currentPage;
	public float pageWidth, pageHeight;
	public final SparseArray<PageSelection> selections = new SparseArray<PageSelection>();
	// Each shown page: its page in the document times 4, plus 1 for a left and 2 for a right half.
	private final int[] parts;

	public ReaderDocument(final String path, final boolean split) {
		document = Document.openDocument(path);
		final int n = document.countPages();
		// Each page adds at most two entries, so 2n always suffices and only the first pageCount
		// count: a portrait page then a landscape one with split on gives 0, 5, 6 and a count of
		// 3.
		parts = new int[2 * n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			final RectF bounds = document.loadPage(i).bounds;
			if (split && bounds.width() > bounds.height()) {
				parts[count++] = 4 * i + 1;
				parts[count++] = 4 * i + 2;
			} else
				parts[count++] = 4 * i;
		}
		pageCount = count;
	}

	/** Loads the whole page that the shown page is or is part of. */
	public final void loadPage(final int page) {
		currentPage = document.loadPage(parts[page] / 4);
		pageWidth = currentPage.bounds.width();
		pageHeight = currentPage.bounds.height();
	}

	public final boolean isSplit(final int page) {
		return parts[page] % 4 != 0;
	}

	public final boolean isRightPart(final int page) {
		return parts[page] % 4 == 2;
	}

	/** The stored selection; else, with create, a new one that is not stored yet. */
	public final PageSelection getSelection(final int page, final boolean create) {
		PageSelection selection = selections.get(page);
		// Only creating a selection loads a page, so only that step is locked.
		if (selection == null && create)
			synchronized (this) {
				loadPage(page);
				selection = new PageSelection(currentPage.toStructuredText());
			}
		return selection;
	}
}
