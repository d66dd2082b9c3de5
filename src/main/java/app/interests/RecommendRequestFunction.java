/*
 * Receives the user's own tags and turns them into a recommendation request. Both caller lists get
 * the user's tags. Then a body holding the repository page size as the limit, the selected tag ids
 * and the displayed tag ids is sent to the recommend endpoint. RecommendedTagsMapper maps the
 * answer to interests for the next step of the chain.
 */
package app.interests;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.catalog.remote.RecommendedTagsMapper;
import app.catalog.remote.TagRepository;

import json.JsonUtils;

import app.model.Interest;

public final class RecommendRequestFunction<T, R> implements io.reactivex.functions.Function {
    public final RecommendationState owner;
    public final List selected;
    public final List selectedCopy;

    @Override
    public Object apply(Object o) {
        List userInterests = (List) o;
        // Both lists are filled here so that RecommendResultFunction can later merge
        // recommendations into the first one and add the second one to the selection.
        selected.addAll(userInterests);
        selectedCopy.addAll(userInterests);
        RecommendationState state = this.owner;
        TagRepository repository = state.repository;
        Service service = state.service;
        ArrayList displayedInterests = new ArrayList<>();
        ArrayList selectedTagIds = new ArrayList<>(userInterests.size());
        Iterator iterator = userInterests.iterator();
        while (iterator.hasNext()) {
            // Each interest adds its id, boxed, in list order: tags with ids 4 and 9 give
            // selectedTags [4, 9].
            selectedTagIds.add(Integer.valueOf(((Interest) iterator.next()).id));
        }
        ArrayList displayedTagIds = new ArrayList<>(displayedInterests.size());
        for (Object item : displayedInterests) {
            displayedTagIds.add(Integer.valueOf(((Interest) item).id));
        }
        ApiRequest request = new ApiRequest(service, "personalization/v1/tags/recommend");
        JsonObject body = new JsonObject();
        body.addProperty("limit", Integer.valueOf(repository.apiClient.pageSize));
        body.add("selectedTags", JsonUtils.toJsonArray(selectedTagIds));
        body.add("displayedTags", JsonUtils.toJsonArray(displayedTagIds));
        request.setBody(body);
        // The result is itself a Single, which the flatMap in loadInterests subscribes to.
        return request.execute().map(new RecommendedTagsMapper<>(repository));
    }

    public RecommendRequestFunction(RecommendationState owner, List selected, List selectedCopy) {
        this.owner = owner;
        this.selected = selected;
        this.selectedCopy = selectedCopy;
    }
}
