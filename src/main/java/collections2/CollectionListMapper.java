/*
 * RxJava map step used first in CollectionsViewModel.fetchCollections. It turns the raw JSON reply
 * into an ArrayList of Collection, which the profile-wrapping mapper then consumes.
 */
package collections2;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Maps a JsonArray into a list of Collection, keeping only collections of type 2
 * other than the home collection.
 */
public final class CollectionListMapper<T, R> implements Function {

    public final CollectionsViewModel viewModel;

    public CollectionListMapper(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");

        JsonElement element = (JsonElement) jsonElement;

        // Falls back to "latest-news" when the configured home id is empty, so a home collection
        // is still excluded in that case.
        String homeCollection = viewModel.getServiceSettings().getHomeCollectionId().length() > 0 ? viewModel.getServiceSettings().getHomeCollectionId() : "latest-news";
        // getAsJsonArray throws if the reply is not an array, and getAsJsonObject throws for any
        // item that is not an object, failing the whole stream.
        JsonArray jsonLabels = element.getAsJsonArray();
        ArrayList<Collection> resultList = new ArrayList<>();
        int i = 0;
        for (int bound = jsonLabels.size(); i < bound; ++i) {
            JsonElement label = jsonLabels.get(i);
            Intrinsics.checkNotNullExpressionValue(label, "jsonLabels[i]");
            JsonObject labelObject = label.getAsJsonObject();
            Collection tempCollection = new Collection(labelObject);
            // Example: an item with type 2 whose id equals homeCollection is dropped, and a type 1
            // item is dropped whatever its id.
            boolean include = tempCollection.type == 2 && !Intrinsics.areEqual(tempCollection.id, homeCollection);

            if (include)
                resultList.add(tempCollection);
        }
        return resultList;
    }
}
