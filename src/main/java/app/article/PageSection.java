/*
 * Holds a run of reader pages from a start page to an end page, plus a selection flag. equals,
 * hashCode and toString all cover these three fields, and the constructor's mask lets callers
 * leave out the end page and the flag.
 */
package app.article;

import kotlin.jvm.internal.Intrinsics;

public final class PageSection {
    /**
     * endPage and isSelected can change and are part of hashCode, so changing either while the
     * object is in a hash set or map key breaks lookup.
     */
    public ReaderPage endPage;
    public boolean isSelected;
    public final ReaderPage startPage;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PageSection) {
                PageSection pageSection = (PageSection) obj;
                if (!Intrinsics.areEqual(this.startPage, pageSection.startPage) || !Intrinsics.areEqual(this.endPage, pageSection.endPage) || this.isSelected != pageSection.isSelected) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        ReaderPage readerPage = this.startPage;
        // Computes ((start * 31) + end) * 31 + flag, where a null page counts as 0, matching the
        // fields that equals compares.
        int hashCode = (readerPage != null ? readerPage.hashCode() : 0) * 31;
        ReaderPage readerPage2 = this.endPage;
        int hashCode2 = (hashCode + (readerPage2 != null ? readerPage2.hashCode() : 0)) * 31;
        return hashCode2 + (this.isSelected ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Section(startPage=");
        sb.append(this.startPage);
        sb.append(", endPage=");
        sb.append(this.endPage);
        sb.append(", isSelected=");
        sb.append(this.isSelected);
        sb.append(")");
        return sb.toString();
    }

    public PageSection(ReaderPage readerPage, ReaderPage readerPage2, boolean z, int i) {
        // Mask bit 2 defaults the end page to the start page, bit 4 defaults the selection to false.
        readerPage2 = (i & 2) != 0 ? readerPage : readerPage2;
        z = (i & 4) != 0 ? false : z;
        // The check runs after defaulting, so with bit 2 set and a null start page the constructor
        // still throws.
        Intrinsics.checkNotNullParameter(readerPage2, "endPage");
        this.startPage = readerPage;
        this.endPage = readerPage2;
        this.isSelected = z;
    }
}
