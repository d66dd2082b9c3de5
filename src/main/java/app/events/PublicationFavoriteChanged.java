/*
 * Immutable event wrapping one CatalogItem. Equality uses the item's equals, the hash is the
 * item's hashCode, and toString prints it in data-class style. As a result, events built from
 * equal items behave as one value in hashed collections or equality-based filters.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class PublicationFavoriteChanged {

    public final CatalogItem newspaper;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PublicationFavoriteChanged) {
                PublicationFavoriteChanged publicationFavoriteChanged = (PublicationFavoriteChanged)obj;
                if (Intrinsics.areEqual(newspaper, publicationFavoriteChanged.newspaper)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        CatalogItem newspaper = this.newspaper;
        return newspaper != null ? newspaper.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PublicationFavoriteChanged(newspaper=");
        sb.append(newspaper);
        sb.append(")");
        return sb.toString();
    }

    public PublicationFavoriteChanged(CatalogItem newspaper) {
        // Throws on null, so newspaper is always set and the null branch in hashCode is not
        // reached.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        this.newspaper = newspaper;
    }
}
