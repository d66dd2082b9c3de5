/*
 * One RxJava Function whose apply() is picked by kind. Each constructor overload fixes kind; the
 * object it receives is stored in target and cast back in the matching branch. Some branches
 * return a Single, for use in a flatMap: kinds 0, 6, 7, 8 and 14. The rest return a plain value,
 * and many also change the target as they go: they parse a JSON response, update a service, page
 * sets, an issue or a collections cache, or fill a result object.
 */
package app.newspaper;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.article.ArticleIssue;
import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import opinion.Opinion;
import bk.UserListResult;
import app.di.AppComponent2;
import ci.CollectionsStore;
import di.UserListLoader;
import logging.Logger;
import app.pageset.PageSet;
import io.reactivex.schedulers.Schedulers;
import app.fensator.FeedPageMapper;
import app.api.NewspaperSubscriptions;
import app.api.RequestResult;
import app.api.FeedItemParser;
import app.article3.ProfileListLoader;
import io.reactivex.Single;
import util.FileUtil;
import io.reactivex.functions.Function;
import json.JsonUtils;
import io.reactivex.internal.functions.Functions;
import app.collections.ArticleVoting;
import app.profile.UserProfile;
import feed.ArticlesFeedProvider;
import feed.PagedArticleProvider;
import feed.SearchFeed;
import feed.SimilarFeedProvider;
import yb.ServiceConnector;
import yi.ItemListTransformer;
import java.util.concurrent.Callable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class DispatchFunction implements Function {

    /**
     * Set only by the constructors, one value from 0 to 14 per overload. The ItemListTransformer
     * overload sets 14, which reaches the default branch.
     */
    public final int kind;
    public final Object target;

    public DispatchFunction(ItemListTransformer itemListTransformer) {
        this.kind = 14;
        this.target = itemListTransformer;
    }

    @Override // ol.MappingFunction
    public final Object apply(Object obj) throws IOException {
        int i = this.kind;
        boolean z = false;
        switch (i) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                Boolean bool = (Boolean) obj;
                String str = NewspaperView.savedArticleTitle;
                Objects.requireNonNull(newspaperView);
                // Turns the Boolean into a membership update for the service of the current
                // library item. The work is subscribed on the io scheduler.
                return new NewspaperSubscriptions().updateMembership(newspaperView.serviceManager.findServiceByKey(newspaperView.libraryItem.getServiceName()), newspaperView.membershipSource, bool).subscribeOn(Schedulers.io());
            case 1:
                ServiceConnector serviceConnector = (ServiceConnector) this.target;
                RequestResult requestResult = (RequestResult) obj;
                // The service is found by the result's message. Only when it is found is its URL
                // set from the connector, the service marked active and the result marked
                // successful. The same result object is returned either way.
                Service service = serviceConnector.serviceManager.findService(requestResult.message);
                if (service != null) {
                    service.setUrl(serviceConnector.serviceUrl);
                    service.active = true;
                    requestResult.success = true;
                }
                return requestResult;
            case 2:
                List list = (List) this.target;
                HashMap hashMap = (HashMap) obj;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    PageSet pageSet = (PageSet) it.next();
                    // Each page set takes the entry set stored under its id. With HashMap.get, a
                    // page set whose id is absent gets null. The same list is returned.
                    pageSet.setEntries((Set) hashMap.get(pageSet.id));
                }
                return list;
            case 3:
                LibraryItem libraryItem = (LibraryItem) this.target;
                String str2 = (String) obj;
                ArticleIssue articleIssue = libraryItem.articleIssue;
                // The issue is refreshed only if one is loaded. The input string is passed through
                // unchanged.
                if (articleIssue != null) {
                    articleIssue.refresh();
                }
                return str2;
            case 4:
                Opinion opinion = (Opinion) this.target;
                JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
                // Both the follower count and the follow flag come from the nested "Opinion"
                // object.
                opinion.followersCount = asJsonObject.getAsJsonObject("Opinion").get("NumberOfFollowers").getAsInt();
                if (asJsonObject.has("Deleted")) {
                    asJsonObject.get("Deleted").getAsBoolean();
                }
                opinion.followedByCurrentUser = asJsonObject.getAsJsonObject("Opinion").get("FollowedByCurrentUser").getAsBoolean();
                return opinion;
            case 5:
                FeedItemParser dataProvider = (FeedItemParser) this.target;
                JsonArray jsonArray = (JsonArray) obj;
                // The elements are copied into a list before parsing. An item that parses to null
                // is skipped, and one that throws is logged and skipped, so one bad item does not
                // fail the whole page.
                ArrayList arrayList = new ArrayList(jsonArray.size());
                Iterator<JsonElement> it2 = jsonArray.iterator();
                while (it2.hasNext()) {
                    arrayList.add(it2.next());
                }
                ArrayList arrayList2 = new ArrayList(jsonArray.size());
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    JsonObject asJsonObject2 = ((JsonElement) it3.next()).getAsJsonObject();
                    try {
                        FeedItem feedItem = dataProvider.parseItem(asJsonObject2, false);
                        if (feedItem != null) {
                            arrayList2.add(feedItem);
                        }
                    } catch (Throwable th) {
                        Logger.error("DataProvider", th);
                    }
                }
                return arrayList2;
            case 6:
                ArticlesFeedProvider articlesFeedProvider = (ArticlesFeedProvider) this.target;
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(articlesFeedProvider);
                JsonObject asJsonObject3 = jsonElement.getAsJsonObject();
                // The response must carry an "Articles" array. An empty array sets endReached and
                // yields a list holding only a SeparatorItem. A non-empty one saves "Token" as the
                // next page token and fetches the items. Anything else becomes an IOException
                // error.
                if (asJsonObject3.has("Articles")) {
                    JsonElement jsonElement2 = asJsonObject3.get("Articles");
                    if (jsonElement2.isJsonArray()) {
                        JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                        if (asJsonArray.size() == 0) {
                            articlesFeedProvider.endReached = true;
                            ArrayList arrayList3 = new ArrayList();
                            arrayList3.add(new SeparatorItem());
                            return Single.just(arrayList3);
                        }
                        articlesFeedProvider.pageToken = asJsonObject3.get("Token").getAsString();
                        return articlesFeedProvider.fetchItems(asJsonArray, new HashMap());
                    }
                }
                Callable<? extends Throwable> errorSupplier = Functions.justCallable(new IOException("Something went wrong"));
                return Single.error(errorSupplier);
            case 7:
                SearchFeed searchFeed = (SearchFeed) this.target;
                JsonElement jsonElement3 = (JsonElement) obj;
                Objects.requireNonNull(searchFeed);
                JsonObject asJsonObject4 = jsonElement3.getAsJsonObject();
                // Same shape as kind 6, with "FeedItems". An empty array sets hasMore and yields
                // only a separator.
                if (asJsonObject4.has("FeedItems")) {
                    JsonElement jsonElement4 = asJsonObject4.get("FeedItems");
                    if (jsonElement4.isJsonArray()) {
                        JsonArray asJsonArray2 = jsonElement4.getAsJsonArray();
                        if (asJsonArray2.size() == 0) {
                            searchFeed.hasMore = true;
                            ArrayList arrayList4 = new ArrayList();
                            arrayList4.add(new SeparatorItem());
                            return Single.just(arrayList4);
                        }
                        searchFeed.pageToken = asJsonObject4.get("Token").getAsString();
                        return searchFeed.fetchItems(asJsonArray2, new SearchFeed.SearchParams(searchFeed));
                    }
                }
                Callable<? extends Throwable> errorSupplier2 = Functions.justCallable(new IOException("Something went wrong"));
                return Single.error(errorSupplier2);
            case 8:
                SimilarFeedProvider similarFeedProvider = (SimilarFeedProvider) this.target;
                JsonElement jsonElement5 = (JsonElement) obj;
                Objects.requireNonNull(similarFeedProvider);
                JsonObject asJsonObject5 = jsonElement5.getAsJsonObject();
                // Same shape again, with "Items". An empty array sets hasMore and yields only a
                // separator.
                if (asJsonObject5.has("Items")) {
                    JsonElement jsonElement6 = asJsonObject5.get("Items");
                    if (jsonElement6.isJsonArray()) {
                        JsonArray asJsonArray3 = jsonElement6.getAsJsonArray();
                        if (asJsonArray3.size() == 0) {
                            similarFeedProvider.hasMore = true;
                            ArrayList arrayList5 = new ArrayList();
                            arrayList5.add(new SeparatorItem());
                            return Single.just(arrayList5);
                        }
                        int i2 = similarFeedProvider.offset;
                        // the first page is the one requested with no offset yet
                        if (i2 == 0) {
                            z = true;
                        }
                        // The offset moves by one plus the item count. From 0 with 10 items it
                        // becomes 11, and a second page of 10 takes it to 22. z is true only when
                        // the starting offset was 0, and the page mapper receives it.
                        similarFeedProvider.offset = i2 + 1 + asJsonArray3.size();
                        Single itemsSingle = similarFeedProvider.fetchItems(asJsonArray3, new HashMap());
                        FeedPageMapper pageMapper = new FeedPageMapper(similarFeedProvider, z);
                        return itemsSingle.map(pageMapper);
                    }
                }
                Callable<? extends Throwable> errorSupplier3 = Functions.justCallable(new IOException("Something went wrong"));
                return Single.error(errorSupplier3);
            case 9:
                PagedArticleProvider pagedArticleProvider = (PagedArticleProvider) this.target;
                List list3 = (List) obj;
                // The loaded list is put at the front of items, and then the missing articles for
                // that list are loaded.
                pagedArticleProvider.items.addAll(0, list3);
                pagedArticleProvider.loadMissingArticles(list3);
                return list3;
            case 10:
                CollectionsStore collectionsStore = (CollectionsStore) this.target;
                Collection collection = (Collection) obj;
                Objects.requireNonNull(collectionsStore);
                // Reads the whole "collections_cache" file from the app's private files and parses
                // it as a JSON array. It appends one entry for the new collection and writes the
                // file back. openFileInput throws FileNotFoundException, an IOException, when the
                // file does not exist.
                JsonElement parse = new JsonParser().parse(FileUtil.readStream(AppComponent2.getInstance().appContext.openFileInput("collections_cache")).toString());
                JsonArray asJsonArray4 = parse.getAsJsonArray();
                Objects.requireNonNull(collection);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", Integer.valueOf(collection.type));
                jsonObject.addProperty("name", collection.name);
                jsonObject.addProperty("isPublic", Boolean.valueOf(collection.isPublic));
                String str3 = collection.id;
                // A non-empty id is stored as "id". Otherwise "offline_id" is stored if present,
                // and with neither, the entry has no identifier.
                if (!TextUtils.isEmpty(str3)) {
                    jsonObject.addProperty("id", str3);
                } else {
                    Long l = collection.offlineId;
                    if (l != null) {
                        jsonObject.addProperty("offline_id", l);
                    }
                }
                asJsonArray4.add(jsonObject);
                collectionsStore.writeCache(parse, "collections_cache");
                return parse;
            case 11:
                ArticleVoting.VoteRequest voteRequest = (ArticleVoting.VoteRequest) this.target;
                JsonObject asJsonObject6 = ((JsonElement) obj).getAsJsonObject();
                // Returns {likes, hates, position}. The request's current like and hate counts are
                // passed alongside each key.
                return new int[]{JsonUtils.getInt(asJsonObject6, "LikeItVotes", voteRequest.votes.likeCount), JsonUtils.getInt(asJsonObject6, "HateItVotes", voteRequest.votes.hateCount), voteRequest.position};
            case 12:
                UserListResult usersResult = (UserListLoader.Result) this.target;
                JsonElement jsonElement7 = (JsonElement) obj;
                Objects.requireNonNull(usersResult);
                JsonObject asJsonObject7 = jsonElement7.getAsJsonObject();
                // The total leaves out OtherCount: Total 25 with OtherCount 5 gives 20. Users are
                // appended to the existing list, not replacing it, and TRUE is returned.
                usersResult.total = asJsonObject7.get("Total").getAsInt() - asJsonObject7.get("OtherCount").getAsInt();
                Iterator<JsonElement> it4 = asJsonObject7.getAsJsonArray("Items").iterator();
                while (it4.hasNext()) {
                    usersResult.users.add(new UserProfile(it4.next()));
                }
                return Boolean.TRUE;
            case 13:
                UserListResult profilesResult = (ProfileListLoader.Result) this.target;
                JsonElement jsonElement8 = (JsonElement) obj;
                Objects.requireNonNull(profilesResult);
                JsonObject asJsonObject8 = jsonElement8.getAsJsonObject();
                // Unlike kind 12, the total is taken as-is and the filled users list is returned.
                profilesResult.total = asJsonObject8.get("Total").getAsInt();
                Iterator<JsonElement> it5 = asJsonObject8.getAsJsonArray("Items").iterator();
                while (it5.hasNext()) {
                    profilesResult.users.add(new UserProfile(it5.next()));
                }
                return profilesResult.users;
            default:
                // Kind 14 wraps the transformed list in a completed Single.
                return Single.just(((ItemListTransformer) this.target).transform((List) obj));
        }
    }

    public DispatchFunction(CollectionsStore collectionsStore) {
        this.kind = 10;
        this.target = collectionsStore;
    }

    public DispatchFunction(ArticleVoting.VoteRequest voteRequest) {
        this.kind = 11;
        this.target = voteRequest;
    }

    public DispatchFunction(UserListLoader.Result usersResult) {
        this.kind = 12;
        this.target = usersResult;
    }

    public DispatchFunction(ProfileListLoader.Result profilesResult) {
        this.kind = 13;
        this.target = profilesResult;
    }

    public DispatchFunction(ArticlesFeedProvider articlesFeedProvider) {
        this.kind = 6;
        this.target = articlesFeedProvider;
    }

    public DispatchFunction(SearchFeed searchFeed) {
        this.kind = 7;
        this.target = searchFeed;
    }

    public DispatchFunction(SimilarFeedProvider similarFeedProvider) {
        this.kind = 8;
        this.target = similarFeedProvider;
    }

    public DispatchFunction(FeedItemParser dataProvider) {
        this.kind = 5;
        this.target = dataProvider;
    }

    public DispatchFunction(Opinion opinion) {
        this.kind = 4;
        this.target = opinion;
    }

    public DispatchFunction(ServiceConnector serviceConnector) {
        this.kind = 1;
        this.target = serviceConnector;
    }

    public DispatchFunction(PagedArticleProvider pagedArticleProvider) {
        this.kind = 9;
        this.target = pagedArticleProvider;
    }

    public DispatchFunction(LibraryItem libraryItem) {
        this.kind = 3;
        this.target = libraryItem;
    }

    public DispatchFunction(NewspaperView newspaperView) {
        this.kind = 0;
        this.target = newspaperView;
    }

    /**
     * The list must hold PageSet objects, because kind 2 casts each element.
     */
    public DispatchFunction(List list) {
        this.kind = 2;
        this.target = list;
    }
}
