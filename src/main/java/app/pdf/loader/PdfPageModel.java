/*
 * Glide model pairing the Odyssey document source with the article whose page region is rendered.
 */
package app.pdf.loader;

import app.article.Article2;

import app.odyssey.Odyssey;

public class PdfPageModel {

    public final Article2 page;
    public final Odyssey parser;

    public PdfPageModel(Odyssey parser, Article2 page) {
        this.parser = parser;
        this.page = page;
    }
}
