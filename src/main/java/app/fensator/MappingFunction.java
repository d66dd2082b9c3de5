/*
 * Implements one Rx Function that performs eight different mapping steps, chosen by a kind code
 * that the constructor overload fixes. The steps are the trial eligibility zip, a catalog-loaded
 * event, a form-encoded request, a 3-D Secure subscription response, related-article merging and
 * three feed refreshes. receiver and argument hold the two values captured at construction. apply
 * casts them according to kind before combining them with the upstream value obj. All three fields
 * are final and set once.
 */
package app.fensator;

import android.content.Context;
import android.os.Bundle;

import app.api.ImageUrlProvider;
import app.api.ServiceTask;
import app.api.SubscriptionRepository;
import app.article.Article;
import app.article.FeedSection;
import app.article.ServiceResultMapper;
import app.bus.EventBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.di.AppComponent2;
import app.events.SollaViaCompleted;
import app.events.ServiceUpdate;
import feed.CategoryFeed;
import feed.FeedProvider;
import feed.HomeFeedContent;
import feed.ProfileFeed;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.analytics4.JsonMappers;
import app.nav.ViewNavigator;
import app.article2.ArticleParser;
import payment.threeds.ThreeDsResponse;
import app.service.NetworkUtils;
import tuples.Quad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;

/**
 * Rx mapping step shared by several callers; {@code kind} selects the operation that {@link #apply} runs.
 */
public final class MappingFunction implements io.reactivex.functions.Function {
    /**
     * Holds the object the step works with: the controller, catalog manager, context or a feed
     * object, or for kind 2 a string.
     */
    public final Object receiver;
    /**
     * Fixed per overload: 0 controller, 1 catalog, 2 service and string, 3 context, 4 category
     * feed, 5 feed provider, 6 home feed, 7 profile feed; apply treats every value outside 0 to 6
     * as 7.
     */
    public final int kind;
    public final Object argument;

    public MappingFunction(Context context, Service service) {
        this.kind = 3;
        this.receiver = context;
        this.argument = service;
    }

    /**
     * Argument order is reversed compared with the other overloads: the service goes into argument
     * and the string into receiver.
     */
    public MappingFunction(Service service, String str) {
        this.kind = 2;
        this.argument = service;
        this.receiver = str;
    }

    public MappingFunction(CatalogManager catalogManager, List list) {
        this.kind = 1;
        this.receiver = catalogManager;
        this.argument = list;
    }

    public MappingFunction(FensaTorController controller, Service service) {
        this.kind = 0;
        this.receiver = controller;
        this.argument = service;
    }

    public MappingFunction(ProfileFeed profileFeed, List list) {
        this.kind = 7;
        this.receiver = profileFeed;
        this.argument = list;
    }

    public MappingFunction(CategoryFeed categoryFeed, List list) {
        this.kind = 4;
        this.receiver = categoryFeed;
        this.argument = list;
    }

    public MappingFunction(FeedProvider feedProvider, List list) {
        this.kind = 5;
        this.receiver = feedProvider;
        this.argument = list;
    }

    public MappingFunction(HomeFeedContent homeFeedContent, List list) {
        this.kind = 6;
        this.receiver = homeFeedContent;
        this.argument = list;
    }

    /**
     * obj is the upstream value, and its expected type depends on kind; a value of another type
     * throws ClassCastException at the cast.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        switch (this.kind) {
            case 0:
                FensaTorController controller = (FensaTorController) this.receiver;
                Service service = (Service) this.argument;
                TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) obj;
                // The profile Single is built before the null check, but the check still throws
                // before zip is reached if the response is null.
                Single item = controller.eligibilityProvider.fetchProfileSparseArray(service, true, true);
                Objects.requireNonNull(trialEligibilityResponse, "item is null");
                // Zip waits for all four sources and emits one Quad in argument order: profile,
                // eligibility response, subscriptions fetched with the response's promo code, then
                // the active-subscription flag. A failure in any source fails the whole Single.
                return Single.zip(item, io.reactivex.Single.just(trialEligibilityResponse), controller.promoResolver.fetchSubscriptions(service, trialEligibilityResponse.promoCode), SubscriptionRepository.hasActiveSubscription(service), Quad::new);
            case 1:
                CatalogManager catalogManager = (CatalogManager) this.receiver;
                List list = (List) this.argument;
                List list2 = (List) obj;
                Objects.requireNonNull(catalogManager);
                // Announces the freshly loaded list obj on the bus, but passes downstream the list
                // captured at construction, not obj.
                EventBus.INSTANCE.post(new CustomCatalogXmlLoader.CustomCatalogLoadedEvent(catalogManager, list2));
                return list;
            case 2:
                String str = (String) this.receiver;
                Service service2 = (Service) this.argument;
                String str2 = (String) obj;
                ApiRequest request = new ApiRequest(service2, str);
                io.reactivex.subjects.BehaviorSubject<String> urlSubject = ImageUrlProvider.urlSubject;
                request.setUrl("https://img.newsstand.example/upload/");
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                // The body is an equals sign followed by the upstream string with no key, so an
                // input abc is sent as =abc.
                request.body = "=" + str2;
                return request.execute().map(JsonMappers.ID);
            case 3:
                Context context = (Context) this.receiver;
                Service service3 = (Service) this.argument;
                ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
                String response = (String) threeDsResponse.response;
                // A null response fails the step with a generic message; otherwise exactly one of
                // the three branches below runs.
                if (response != null) {
                    // A pending 3-D Secure check pushes the flow screen from the response bundle
                    // before the returned Single starts waiting on the bus.
                    if (threeDsResponse.isPending3ds) {
                        Bundle bundle = threeDsResponse.toBundle();
                        AppComponent2.getInstance().getViewNavigator().pushFlowController(ViewNavigator.findRouter(context), bundle);
                        // Completion is driven by the first SollaViaCompleted event on the bus,
                        // mapped through ServiceResultMapper for this service.
                        item = EventBus.INSTANCE.listen(SollaViaCompleted.class).firstOrError().map(new ServiceResultMapper(service3, 2)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    } else if (response.toUpperCase().startsWith("OK")) {
                        // The prefix test ignores case, so ok, done becomes OK, DONE and counts as
                        // success; a ServiceUpdate for this service is posted before the raw
                        // response is emitted.
                        EventBus.INSTANCE.post(new ServiceUpdate(service3));
                        item = io.reactivex.Single.just(response);
                    } else {
                        // Any other non-null response text becomes the exception message, failing
                        // the downstream Single.
                        throw new Exception(response);
                    }
                    return item;
                }
                throw new Exception("Unable to change subscription");
            case 4:
                CategoryFeed categoryFeed = (CategoryFeed) this.receiver;
                List list3 = (List) this.argument;
                List list4 = (List) obj;
                Objects.requireNonNull(categoryFeed);
                // Online, the work is deferred to a ServiceTask callable that combines the feed,
                // the captured list and obj, run on the main thread. Offline, obj is re-emitted
                // unchanged, and a null obj throws with item is null.
                if (NetworkUtils.isNetworkConnected()) {
                    return io.reactivex.Observable.fromCallable(new ServiceTask(categoryFeed, list3, list4)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(list4, "item is null");
                return io.reactivex.Observable.just(list4);
            case 5:
                FeedProvider feedProvider = (FeedProvider) this.receiver;
                List list5 = (List) this.argument;
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(feedProvider);
                // obj must be a JSON object carrying an Articles member; a non-array value leaves
                // the list untouched and it is returned as is.
                JsonElement articles = jsonElement.getAsJsonObject().get("Articles");
                if (articles.isJsonArray()) {
                    JsonArray asJsonArray = articles.getAsJsonArray();
                    // The listener is told about the array even when it is empty, before any
                    // parsing happens.
                    feedProvider.notifyListener(asJsonArray, 1, 1);
                    if (asJsonArray.size() > 0) {
                        // Indexes parsed articles by their Id string. A later duplicate Id
                        // replaces the earlier one, and an element that fails to parse is logged
                        // and left out without stopping the loop.
                        HashMap hashMap = new HashMap(asJsonArray.size());
                        Iterator<JsonElement> it = asJsonArray.iterator();
                        while (it.hasNext()) {
                            JsonElement articleJson = it.next();
                            try {
                                hashMap.put(articleJson.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(articleJson.getAsJsonObject()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Iterator it2 = list5.iterator();
                        while (it2.hasNext()) {
                            FeedItem feedItem = (FeedItem) it2.next();
                            if (feedItem instanceof ArticleItem) {
                                ArticleItem articleItem = (ArticleItem) feedItem;
                                // Only article items whose relatedArticles list already exists
                                // receive matches. For each of their page sections found in the
                                // index, the parsed article is tagged with that FeedSection's
                                // section and appended.
                                if (articleItem.article.relatedArticles != null) {
                                    for (FeedSection feedSection : articleItem.article.pageSections) {
                                        if (hashMap.containsKey(feedSection.id)) {
                                            Article article = (Article) hashMap.get(feedSection.id);
                                            if (article != null) {
                                                article.setSection(feedSection.section);
                                                articleItem.article.relatedArticles.add(article);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns the list captured at construction, with its items changed in place
                // rather than copied.
                return list5;
            case 6:
                HomeFeedContent homeFeedContent = (HomeFeedContent) this.receiver;
                List list6 = (List) this.argument;
                List list7 = (List) obj;
                Objects.requireNonNull(homeFeedContent);
                // Same online/offline choice as kind 4, here for the home feed content.
                if (NetworkUtils.isNetworkConnected()) {
                    return io.reactivex.Observable.fromCallable(new ServiceTask(homeFeedContent, list6, list7)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(list7, "item is null");
                return io.reactivex.Observable.just(list7);
            // Reached for kind 7 and for any other code not listed above; same online/offline
            // choice as kind 4 for the profile feed.
            default:
                ProfileFeed profileFeed = (ProfileFeed) this.receiver;
                List list8 = (List) this.argument;
                List list9 = (List) obj;
                Objects.requireNonNull(profileFeed);
                if (NetworkUtils.isNetworkConnected()) {
                    return io.reactivex.Observable.fromCallable(new ServiceTask(profileFeed, list8, list9)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(list9, "item is null");
                return io.reactivex.Observable.just(list9);
        }
    }
}
