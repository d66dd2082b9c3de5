/*
 * Holds mutable publication data: a single-title flag, a thumbnail URL, a newspaper filter, lists
 * of newspapers and issues, and issue lists keyed by string. The main constructor takes a bit mask
 * choosing which arguments are replaced by defaults, and the shorter constructors supply that
 * mask. copyFrom overwrites all six fields from another instance. equals and hashCode read all six
 * fields, so their results change whenever the fields change.
 */
package app.publication.model;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog.NewspaperFiltersKt;
import kotlin.collections.EmptyList;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class PublicationData {

    public static final PublicationData NONE = null;

    /**
     * Mask 63 sets all six bits, giving false, a null thumbnail, the all-filter, two empty lists
     * and an empty map. The null arguments are never used.
     */
    public static final PublicationData DEFAULT = new PublicationData(false, null, null, null, null, null, 63);

    public boolean isSingleTitle;

    public String thumbnailUrl;

    public NewspaperFilter filter;

    public List<HubItem.Newspaper> newspapers;

    public List<HubItem.Newspaper> issues;

    public HashMap<String, List<HubItem.Newspaper>> latestIssues;

    // each set bit of mask replaces the matching argument with its default value
    public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter,
                           List<HubItem.Newspaper> newspapers, List<HubItem.Newspaper> issues,
                           HashMap<String, List<HubItem.Newspaper>> latestIssues, int mask) {
        isSingleTitle = ((mask & 1) != 0) ? false : isSingleTitle;
        thumbnailUrl = ((mask & 2) != 0) ? null : thumbnailUrl;
        filter = ((mask & 4) != 0) ? NewspaperFiltersKt.createAllFilter() : filter;
        newspapers = ((mask & 8) != 0) ? EmptyList.INSTANCE : newspapers;
        issues = ((mask & 16) != 0) ? EmptyList.INSTANCE : issues;
        // The map default is a new HashMap for each instance, while both list defaults are the
        // shared EmptyList.INSTANCE.
        latestIssues = ((mask & 32) != 0) ? new HashMap<>() : latestIssues;

        this.isSingleTitle = isSingleTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.filter = filter;
        this.newspapers = newspapers;
        this.issues = issues;
        this.latestIssues = latestIssues;
    }

    /**
     * Assigns references only, so both objects then share the same filter, lists and map, and a
     * change made through one map is seen through the other.
     */
    public final void copyFrom(PublicationData publicationData) {
        isSingleTitle = publicationData.isSingleTitle;
        thumbnailUrl = publicationData.thumbnailUrl;
        filter = publicationData.filter;
        newspapers = publicationData.newspapers;
        issues = publicationData.issues;
        latestIssues = publicationData.latestIssues;
    }

    public PublicationData() {
        this(false, null, null, null, null, null, 63);
    }

    /** The given values with a new, empty latest-issues map. */
    public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter,
                           List<HubItem.Newspaper> newspapers, List<HubItem.Newspaper> issues) {
        // Mask 32 sets only bit 5, so only latestIssues is replaced, by a new HashMap. The other
        // arguments are kept as given, so a null filter stays null rather than becoming the
        // all-filter.
        this(isSingleTitle, thumbnailUrl, filter, newspapers, issues, null, 32);
    }

    @Override
    public boolean equals(Object other) {
        // Identical references return true at once. Otherwise the other object must be a
        // PublicationData with all six fields equal, and a null field equals only null.
        if (this != other) {
            if (other instanceof PublicationData) {
                PublicationData data = (PublicationData) other;
                return isSingleTitle == data.isSingleTitle &&
                        Objects.equals(thumbnailUrl, data.thumbnailUrl) &&
                        Objects.equals(filter, data.filter) &&
                        Objects.equals(newspapers, data.newspapers) &&
                        Objects.equals(issues, data.issues) &&
                        Objects.equals(latestIssues, data.latestIssues);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int startingPoint = isSingleTitle ? 1 : 0;
        // Each field is folded in as code = (code + field hash) * 31, with null counting as 0,
        // except the map, which is added without a final multiply. A true flag with every other
        // field null therefore gives 31^5 = 28629151.
        startingPoint *= 31;

        String thumbUrl = thumbnailUrl;
        int thumbnailUrlCode = ((startingPoint + (thumbUrl != null ? thumbUrl.hashCode() : 0)) * 31);

        NewspaperFilter upcomingFilter = filter;
        int filterCode = ((thumbnailUrlCode + (upcomingFilter != null ? upcomingFilter.hashCode() : 0)) * 31);

        List<HubItem.Newspaper> newspapers = this.newspapers;
        int newspapersCode = ((filterCode + (newspapers != null ? newspapers.hashCode() : 0)) * 31);

        List<HubItem.Newspaper> issues = this.issues;
        int issuesCode = ((newspapersCode + (issues != null ? issues.hashCode() : 0)) * 31);

        HashMap<String, List<HubItem.Newspaper>> latestIssues = this.latestIssues;

        return (issuesCode + (latestIssues != null ? latestIssues.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "PublicationData(isSingleTitle=" + isSingleTitle +
                ", thumbnailUrl=" + thumbnailUrl +
                ", filter=" + filter +
                ", newspapers=" + newspapers +
                ", issues=" + issues +
                ", latestIssues=" + latestIssues + ")";
    }
}
