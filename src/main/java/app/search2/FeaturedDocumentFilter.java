/*
 * Filters the items of a hotspot response and records its documents. A document is kept only if
 * one of its formats has content type application/pdf, and all other kinds of featured content are
 * kept as they are. The data of the kept documents is stored in the static
 * FeaturedContentManager.featuredDocuments. The kept content list is returned, or null when the
 * response has no items. INSTANCE is one shared instance, since the class holds no fields.
 */
package app.search2;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeaturedDocumentFilter<T, R> implements io.reactivex.functions.Function {
    public static final FeaturedDocumentFilter INSTANCE = new FeaturedDocumentFilter<>();

    @Override
    public Object apply(Object o) {
        FeaturedContentHotSpotResponse it = (FeaturedContentHotSpotResponse) o;
        Iterable items = it.getItems();
        List list = null;
        ArrayList contentFiltered;
        if (items != null) {
            contentFiltered = new ArrayList<>();
            for (Object element : items) {
                FeaturedContent content = (FeaturedContent) element;
                boolean keep = false;
                // Documents are kept only when they offer at least one PDF format
                if (content instanceof FeaturedContent.FeaturedContentDocument) {
                    List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) content).getData()
                            .getFormats();
                    int pdfCount = 0;
                    if (formats != null && !formats.isEmpty()) {
                        Iterator<Document.Format> iterator = formats.iterator();
                        while (iterator.hasNext()) {
                            Document.Format format = iterator.next();
                            // The content type is compared case-sensitively, and a null format or
                            // null type never matches. The check on the incremented count guards
                            // against int overflow, which throws.
                            if (kotlin.text.StringsKt.equals(format != null ? format.getContentType() : null, "application/pdf", false)
                                    && ++pdfCount < 0) {
                                kotlin.collections.CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // For example, formats of types text/html and application/pdf give a count of
                    // 1 and keep the document. A document with null or no formats gives 0 and is
                    // dropped.
                    if (pdfCount > 0) {
                        keep = true;
                    }
                } else {
                    keep = true;
                }
                if (keep) {
                    contentFiltered.add(element);
                }
            }
        } else {
            contentFiltered = null;
        }
        if (contentFiltered != null) {
            // Only the document entries of the kept list are unwrapped, in their original order,
            // into a list presized to their count.
            List filteredDocuments = kotlin.collections.CollectionsKt.filterIsInstance(contentFiltered, FeaturedContent.FeaturedContentDocument.class);
            ArrayList documents = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(filteredDocuments, 10));
            list = documents;
            for (FeaturedContent.FeaturedContentDocument document : (ArrayList<FeaturedContent.FeaturedContentDocument>) filteredDocuments) {
                documents.add(document.getData());
            }
        }
        // A response without items stores an empty list here while returning null.
        FeaturedContentManager.featuredDocuments = list == null ? kotlin.collections.EmptyList.INSTANCE : list;
        return contentFiltered;
    }
}
