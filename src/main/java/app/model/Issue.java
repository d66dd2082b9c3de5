/*
 * Issue record compared by id, cid and date together, with data-class style equals, hashCode and
 * toString.
 */
package app.model;


import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class Issue {
    public final String cid;
    public final Date date;
    public final int id;

    public Issue(int id, String cid, Date date) {
        this.id = id;
        this.cid = cid;
        this.date = date;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Issue) {
                Issue issue = (Issue) obj;
                // areEqual treats two null cids, or two null dates, as equal.
                if (this.id == issue.id && Intrinsics.areEqual(this.cid, issue.cid) && Intrinsics.areEqual(this.date, issue.date)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hash is (id*31 + cidHash)*31 + dateHash, with 0 for null fields. For id 1, null cid and
        // null date: (31 + 0)*31 = 961, plus 0, gives 961.
        int idHash = this.id * 31;
        String cid = this.cid;
        int dateHash = 0;
        int hashCode = (idHash + (cid != null ? cid.hashCode() : 0)) * 31;
        Date date = this.date;
        if (date != null) {
            dateHash = date.hashCode();
        }
        return hashCode + dateHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Issue(id=");
        sb.append(this.id);
        sb.append(", cid=");
        sb.append(this.cid);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(")");
        return sb.toString();
    }
}
