/*
 * An immutable value holding three non-null strings that locate a page: issue date, issue slug and
 * page number. equals and hashCode both use all three fields, so equal locators hash alike and can
 * serve as map or set keys.
 */
package app.newspaper;

import kotlin.jvm.internal.Intrinsics;

public final class PageLocator {

    public final String issueDate;
    public final String issueSlug;
    public final String pageNumber;

    public PageLocator(String issueDate, String issueSlug, String pageNumber) {
        // A null argument is rejected with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(issueDate, "issueDate");
        Intrinsics.checkNotNullParameter(issueSlug, "issueSlug");
        Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }

    @Override
    public int hashCode() {
        String str = this.issueDate;
        int i = 0;
        // Combines the three hashes as ((h(date) * 31) + h(slug)) * 31 + h(page). The null checks
        // give 0, which the constructor's checks keep from being reached.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.issueSlug;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.pageNumber;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RichMediaVideoData(issueDate=");
        builder.append(this.issueDate);
        builder.append(", issueSlug=");
        builder.append(this.issueSlug);
        builder.append(", pageNumber=");
        return builder.append(this.pageNumber).append(")").toString();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PageLocator) {
                PageLocator pageLocator = (PageLocator) obj;
                // Two locators are equal only when all three strings are equal. Identity returns
                // true at once, and any other type returns false.
                if (!Intrinsics.areEqual(this.issueDate, pageLocator.issueDate) || !Intrinsics.areEqual(this.issueSlug, pageLocator.issueSlug) || !Intrinsics.areEqual(this.pageNumber, pageLocator.pageNumber)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
