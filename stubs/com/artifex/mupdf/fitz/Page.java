/* Stand-in for the fitz library's Page: PDFBox finds its text and renders it into a Bitmap. */
package com.artifex.mupdf.fitz;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

public final class Page {
	final Document document;
	final int number;
	public final RectF bounds;

	Page(final Document d, final int n) {
		document = d;
		number = n;
		final PDRectangle box = d.pdf.getPage(n).getCropBox();
		// Page rotation is ignored here, whereas fitz reports a page's bounds after applying its
		// /Rotate.
		bounds = new RectF(0, 0, box.getWidth(), box.getHeight());
	}

	public Quad[][] search(final String needle) {
		return toStructuredText().search(needle);
	}

	public StructuredText toStructuredText() {
		final StructuredText t = new StructuredText();
		try {
			final PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(final String s, final List<TextPosition> list) {
					for (final TextPosition p : list)
						t.add(p.getUnicode(), p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
								p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
				}

				@Override
				protected void writeWordSeparator() {
					t.add(" ");
				}

				@Override
				protected void writeLineSeparator() {
					t.add("\n");
				}
			};
			stripper.setStartPage(number + 1);
			stripper.setEndPage(number + 1);
			stripper.getText(document.pdf);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
		return t;
	}

	public Bitmap render(final float scale) {
		try {
			final BufferedImage image = document.renderer.renderImage(number, scale);
			final int w = image.getWidth(), h = image.getHeight();
			return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}
}
