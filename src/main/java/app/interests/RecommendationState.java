/*
 * Holds the state of tag selection and recommendation for one service. loadInterests fetches the
 * user's tags and asks for recommendations for them. It leaves interests, which displayed shares,
 * holding the user's tags followed by new recommendations, and puts the user's tags in selected. A
 * separate search path, clearAndQueryTag and then fetchInterests, pages through tag search
 * results. It collects each new result once in incoming and counts it in addedCount. saveSelected
 * sends the current selection back to the server.
 */
package app.interests;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.catalog.remote.TagArrayMapper;
import app.catalog.remote.TagRepository;

import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonObject;

import json.JsonUtils;

import app.model.Interest;

import androidx.paging.PagingConfig;

import io.reactivex.Single;

public final class RecommendationState {
    /**
     * Count of distinct search results gathered for the current query. It is passed to each search
     * call and reset only by clearAndQueryTag.
     */
    public int addedCount;
    public final Service service;
    public final TagRepository repository;
    public final List<Interest> interests;
    public final List<Interest> displayed;
    public final List<Interest> selected;
    public final List<Interest> pending;
    public final int limit;
    public final List<Interest> incoming;
    public String query;

    public RecommendationState(Service service) {
        this.service = service;
        // PagingConfig takes a page size of 150 and a prefetch distance of 3.
        repository = new TagRepository(new PagingConfig(150, 3));
        interests = new ArrayList<>();
        // The displayed list is the same instance as the interests list
        displayed = interests;
        selected = new ArrayList<>();
        pending = new ArrayList<>();
        limit = 150;
        incoming = new ArrayList<>();
        query = "";
    }

    /**
     * Appends each element of fromList that interests does not already contain, using equals, and
     * returns how many were appended. A duplicate inside fromList is added once, because the first
     * copy is then contained. For interests [a, b] and fromList [b, c, c], only c is added and the
     * result is 1.
     */
    public final int addMissing(List<Interest> interests, List<Interest> fromList) {
        ArrayList results = new ArrayList<>(fromList.size());
        Iterator<Interest> iterator = fromList.iterator();
        int added = 0;
        while (iterator.hasNext()) {
            Interest interest = iterator.next();
            if (!interests.contains(interest)) {
                interests.add(interest);
                added++;
            }
            results.add(kotlin.Unit.INSTANCE);
        }
        return added;
    }

    public final synchronized Single<List<Interest>> fetchInterests() {
        // An empty query returns an empty list at once, with no request and no change to
        // addedCount.
        if (query.length() == 0) {
            kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
            return io.reactivex.Single.just(empty);
        }
        return repository.searchTags(service, query, addedCount).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                List foundInterests = (List) o;
                RecommendationState state = RecommendationState.this;
                int count = state.addedCount;
                // The running count grows only by results that are new to incoming, so a page that
                // repeats earlier tags leaves it unchanged. The caller still gets the full page.
                state.addedCount = state.addMissing(state.incoming, foundInterests) + count;
                return foundInterests;
            }
        });
    }

    /** Interests asked for per request (the repository's page size). */
    public final int getPageSize() {
        return repository.apiClient.pageSize;
    }

    /** Starts over with query: the counted results are dropped, then the first page is fetched. */
    public final synchronized Single<List<Interest>> clearAndQueryTag(String query) {
        this.query = query;
        // The count is reset before the fetch so that the first search for the new query starts
        // from 0.
        addedCount = 0;
        incoming.clear();
        return fetchInterests();
    }

    /**
     * The user's tags (personalization/v1/user/tags) as selected, then the tags recommended for them, as the home
     * feed reads them: the list shown (displayed) holds the user's tags first.
     */
    public final Single<List<Interest>> loadInterests() {
        // Clearing interests also clears displayed, because both names refer to the same list.
        interests.clear();
        selected.clear();
        List shown = new ArrayList();
        List followed = new ArrayList();
        return ((Single) loadSelected())
                .flatMap(new RecommendRequestFunction<>(this, shown, followed))
                .map(new RecommendResultFunction<>(this, shown, followed));
    }

    /** The user's tags on the server. */
    public final Single<List<Interest>> loadSelected() {
        ApiRequest request = new ApiRequest(service, "personalization/v1/user/tags");
        // The request goes out with no body.
        request.body = null;
        return request.execute().map(new TagArrayMapper<>(repository));
    }

    /** Sends selected as the user's tags; the server answers the tags it keeps. */
    public final Single<List<Interest>> saveSelected() {
        // The body is {"tags": [...]} with the ids in selection order.
        List<Integer> ids = new ArrayList<>();
        for (Interest interest : selected) {
            ids.add(interest.id);
        }
        JsonObject body = new JsonObject();
        body.add("tags", JsonUtils.toJsonArray(ids));
        ApiRequest request = new ApiRequest(service, "personalization/v1/user/tags");
        request.setBody(body);
        return request.execute().map(new TagArrayMapper<>(repository));
    }
}
