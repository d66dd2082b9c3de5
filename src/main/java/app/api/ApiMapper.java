/*
 * Packs thirteen response conversions into one RxJava Function whose branch is chosen by the
 * integer kind, with a named shared instance for each kind from 0 to 12. apply casts its input to
 * whatever the chosen branch expects, so pairing an instance with the wrong stream ends in a
 * ClassCastException. Kind 12, and any value without its own case, falls through to the sorting
 * branch.
 */
package app.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics4.AnalyticProfile;
import app.article2.ArticleParser;
import app.profile.SocialProfile;
import app.profile.UserProfile;
import app.service.NullableHolder;
import app.service.SubscriptionState;
import io.reactivex.Completable;
import article.model.Article;
import models.CollectionList;
import feed.Summary;
import io.reactivex.functions.Function;
import json.JsonUtils;
import dom.XmlNode;
import providers.ProviderInfo;
import sorting.ItemSorter;

public final class ApiMapper implements Function {

    public final int kind;

    public ApiMapper(int kind) {
        this.kind = kind;
    }

    public static final ApiMapper checkStatus = new ApiMapper(0);

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // The input is a NullableHolder, and a null XmlNode yields an empty status and
                // therefore an error. The check ignores case and looks only at the prefix, so "OK"
                // and "okay" both complete, while "Failed" fails with that text as the message.
                XmlNode vox = (XmlNode) ((NullableHolder) obj)
                        .value;
                String status = vox == null ? "" : vox.getChild("status").value;
                return TextUtils.isEmpty(status) || !status.toLowerCase().startsWith("ok")
                        ? Completable.error(new RuntimeException(status))
                        : Completable.complete();


            case 1:
                return AnalyticProfile.ProfileParser.parse((JsonElement) obj);


            case 2:
                return ArticleParser.parseArticle(((JsonElement) obj).getAsJsonObject());

            case 3:
                // JsonObject.get returns null for a missing member, so a reply without "url" ends
                // in a NullPointerException; the same holds for "id" in kind 6.
                return ((JsonElement) obj).getAsJsonObject().get("url").getAsString();

            case 4:
                return ((JsonElement) obj).getAsJsonObject().get("items");

            case 5:
                Map<String, ProviderInfo> providers = new HashMap<>();
                // Gson decodes each array element into a ProviderInfo, which is keyed by its
                // provider field; when two elements share that value, the later one replaces the
                // earlier.
                for (JsonElement item : ((JsonElement) obj).getAsJsonArray()) {
                    ProviderInfo provider = new Gson().fromJson(item.toString(), ProviderInfo.class);
                    providers.put(provider.provider, provider);
                }
              return providers;

            case 6:
                return ((JsonElement) obj).getAsJsonObject().get("id").getAsString();

            case 7:
                return new Summary(((JsonElement) obj).getAsJsonObject());

            case 8:
                // Returns the isAutoRenew field of the SubscriptionState rather than anything
                // parsed from JSON.
                return ((SubscriptionState) obj).isAutoRenew;

            case 9:
                UserProfile info = new UserProfile(((JsonElement) obj).getAsJsonObject().get("SocialInfo"));
                // The follow flag is read by its dotted path from the whole reply, while the
                // profile itself is built only from the SocialInfo member.
                info.followedByCurrentUser = JsonUtils.getBoolean(((JsonElement) obj), "UserFollowers.IsFollowing");
                return info;

            case 10:
                Article.ArticleBlock block = new Article.ArticleBlock();
                block.setType("image");
                block.setImageId((String) obj);
                return block;

            case 11:
                // The pair's first value is the profile JSON, and its second must be a JSON array,
                // which becomes the trends list.
                Pair<JsonElement, JsonElement> r = (Pair<JsonElement, JsonElement>) obj;
                SocialProfile profile = new SocialProfile();
                profile.parse(r.first);
                profile.trends = CollectionList.fromJsonArray(r.second.getAsJsonArray(), true);
                return profile;

            default:
                // Sorting a copy leaves the caller's list in its original order; the result is a
                // new ArrayList ordered by ItemSorter.OrderComparator.
                List list = new ArrayList<>((List) obj);
                Collections.sort(list, new ItemSorter.OrderComparator());
                return list;
        }
    }

    /**
     * apply reads nothing but kind, so each of these shared instances can serve any number of
     * streams.
     */
    public static final ApiMapper parseAccount = new ApiMapper(1);

    public static final ApiMapper parseSettings = new ApiMapper(2);

    public static final ApiMapper extractUrl = new ApiMapper(3);

    public static final ApiMapper extractItems = new ApiMapper(4);

    public static final ApiMapper providersByName = new ApiMapper(5);

    public static final ApiMapper extractId = new ApiMapper(6);

    public static final ApiMapper parseSummary = new ApiMapper(7);

    public static final ApiMapper extractHeader = new ApiMapper(8);

    public static final ApiMapper socialInfo = new ApiMapper(9);

    public static final ApiMapper imageRequest = new ApiMapper(10);

    public static final ApiMapper pairToFollowers = new ApiMapper(11);

    public static final ApiMapper sortCopy = new ApiMapper(12);
}
