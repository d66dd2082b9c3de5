/*
 * Describes one PDF page to render: the document, its source reader page, and whether to fit width
 * or height. Equality uses the page index, the issue item key and both fit flags, while the hash
 * uses the page index and flags, so equal models hash alike.
 */
package app.pdf;

import app.article.ReaderPage;

import app.odyssey.Odyssey;

import java.util.Objects;

public class PdfModel {
    public final Odyssey document;
    public final boolean fitHeight;
    public final boolean fitWidth;
    public final ReaderPage source;

    public PdfModel(Odyssey odyssey, ReaderPage readerPage, boolean z, boolean z2) {
        this.document = odyssey;
        this.source = readerPage;
        this.fitWidth = z;
        // fitWidth wins: (true, true) gives fitWidth true and fitHeight false.
        this.fitHeight = !z && z2;
    }

    public boolean equals(Object obj) {
        if (obj instanceof PdfModel) {
            ReaderPage readerPage = this.source;
            PdfModel pdfModel = (PdfModel) obj;
            ReaderPage readerPage2 = pdfModel.source;
            Objects.requireNonNull(readerPage);
            // A null other source, a different page index, a missing issue on either side or
            // differing item keys all give false.
            if (!(readerPage2 == null || readerPage.pageIndex != readerPage2.pageIndex || readerPage.issue == null || readerPage2.issue == null || !readerPage.issue.getItemKey().equals(readerPage2.issue.getItemKey()))) {
                Objects.requireNonNull(pdfModel);
                if (this.fitWidth == pdfModel.fitWidth && this.fitHeight == pdfModel.fitHeight) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null source throws here.
     */
    public int hashCode() {
        return (((((((527 + Objects.hashCode(this.source.pageIndex)) * 31) + 2) * 31) + (this.fitWidth ? 1 : 0)) * 31) + (this.fitHeight ? 1 : 0));
    }
}
