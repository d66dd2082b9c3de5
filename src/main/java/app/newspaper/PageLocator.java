package app.newspaper;

import android.support.v4.media.b_2;
import app.api.o1_2;
import u.StringFormatter;

/**
 * A value type: equality and hash cover exactly the three fields.
 */
public final class PageLocator {

    public final String issueDate;
    public final String issueSlug;
    public final String pageNumber;

    public PageLocator(String issueDate, String issueSlug, String pageNumber) {
        o1_2.e(issueDate, "issueDate");
        o1_2.e(issueSlug, "issueSlug");
        o1_2.e(pageNumber, "pageNumber");
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }

    @Override
    public int hashCode() {
        String str = this.issueDate;
        int i = 0;
        // Example: the fields hash to a, b and c, giving (a·31 + b)·31 + c. A null field counts as
        // 0.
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
        StringBuilder builder = b_2.a("RichMediaVideoData(issueDate=");
        builder.append(this.issueDate);
        builder.append(", issueSlug=");
        builder.append(this.issueSlug);
        builder.append(", pageNumber=");
        return StringFormatter.appendAndBuild(builder, this.pageNumber, ")");
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PageLocator) {
                PageLocator pageLocator = (PageLocator) obj;
                // Fields are compared pairwise; all three must match.
                if (!o1_2.a(this.issueDate, pageLocator.issueDate) || !o1_2.a(this.issueSlug, pageLocator.issueSlug) || !o1_2.a(this.pageNumber, pageLocator.pageNumber)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
