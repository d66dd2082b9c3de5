package app.loaders;

import java.util.List;

import app.search2.FeaturedContentManager;
import app.search2.FeaturedDocumentFilter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import io.reactivex.functions.Function;
import kotlin.collections.EmptyList;

/**
 * The items of a hot spot content reply that can be shown: publications, and documents offered as
 * PDF (FeaturedDocumentFilter); those documents become FeaturedContentLoader.documents. A reply
 * without items gives an empty list.
 */
public final class FeaturedContentListMapper<T, R> implements Function<FeaturedContentHotSpotResponse, List<FeaturedContent>> {
    public static final FeaturedContentListMapper INSTANCE = new FeaturedContentListMapper<>();

    @Override
    public List<FeaturedContent> apply(FeaturedContentHotSpotResponse response) {
        List<FeaturedContent> items = (List<FeaturedContent>) FeaturedDocumentFilter.INSTANCE.apply(response);
        FeaturedContentLoader.documents = FeaturedContentManager.featuredDocuments;
        return items != null ? items : (List) EmptyList.INSTANCE;
    }
}
