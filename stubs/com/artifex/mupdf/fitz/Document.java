/* Stand-in for the fitz library's Document: it hands on to PDFBox. */
package com.artifex.mupdf.fitz;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public final class Document {
	final PDDocument pdf;
	final PDFRenderer renderer;

	Document(final PDDocument d) {
		pdf = d;
		renderer = new PDFRenderer(d);
	}

	public static Document openDocument(final String path) {
		try {
			// Only PDFs load here; the fitz library also opens formats such as XPS and EPUB.
			return new Document(Loader.loadPDF(new File(path)));
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int countPages() {
		return pdf.getNumberOfPages();
	}

	public Page loadPage(final int number) {
		return new Page(this, number);
	}
}
