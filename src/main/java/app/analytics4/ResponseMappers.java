/*
 * Each enum constant is one RxJava Function that takes Object and returns Object, used in map or
 * onErrorReturn chains on API replies. Most constants parse a JsonElement into a model object or a
 * single value. A few ignore their argument and return a fixed fallback. articleMapper wraps
 * FIRST_ARTICLE with typed input and output.
 */
package app.analytics4;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.article2.ArticleParser;
import opinion.Opinion;
import app.api.HomeFeedRequests;
import article.model.ArticleValidator;
import io.reactivex.functions.Function;
import json.JsonUtils;
import app.profile.SocialProfile;

public enum ResponseMappers implements Function<Object, Object> {

    TRACKING_CONTEXT {
        @Override
        public Object apply(Object profile) {
            // getProfileContext maps every fetched or cached profile through this, and the new
            // context picks its sender from the profile type.
            return new TrackingContext((AnalyticProfile) profile);
        }
    },

    PARSE_LIST {
        @Override()
        public Object apply(Object res) {
            // Works like JsonMappers.ARTICLE_LIST: a reply that is not an array gives an empty
            // list, and each element is parsed as one profile.
            JsonElement u = (JsonElement) res;
            ArrayList<AnalyticProfile> profiles = new ArrayList<>();
            if (u.isJsonArray()) {
                JsonArray rawItems = u.getAsJsonArray();
                for (JsonElement element : rawItems) {
                    AnalyticProfile profile = AnalyticProfile.ProfileParser.parse(element);
                    profiles.add(profile);
                }
            }
            return profiles;
        }
    },

    FIRST_ARTICLE {
        @Override
        public Object apply(Object res) {
            JsonObject parent = ((JsonElement) res).getAsJsonObject();
            // Only the first entry of "Articles" is parsed, so the array must hold at least one
            // item.
            JsonElement articles = parent.getAsJsonArray("Articles").get(0);
            JsonObject articleObject = articles.getAsJsonObject();
            return  ArticleParser.parseArticle(articleObject);
        }
    },

    ARTICLE {
        @Override
        public Object apply(Object res) {
            JsonObject articleObject = ((JsonElement) res).getAsJsonObject();
            return ArticleParser.parseArticle(articleObject);
        }
    },

    EMPTY_ARRAY {
        @Override
        public Object apply(Object res) {
            return new JsonArray();
        }
    },

    KEY {
        @Override
        public Object apply(Object res) {
            // Requires a string "Key" member, and "url" below likewise requires a string member.
            return ((JsonElement) res).getAsJsonObject().get("Key").getAsString();
        }
    },

    URL {
        @Override
        public Object apply(Object res) {
            return ((JsonElement) res).getAsJsonObject().get("url").getAsString();
        }
    },

    TOKEN {
        @Override
        public Object apply(Object json) {
            JsonElement res = (JsonElement) json;
            Object companion = HomeFeedRequests.CACHE_LOCK;
            String token;
            // "" is the fallback passed in for a missing token.
            token = JsonUtils.getStringOrDefault(res, "token", "");
            return  token;
        }
    },

    OPTIONAL_CHILD {
        @Override
        public Object apply(Object json) {
            Opinion result = null;
            JsonElement optionElement = (JsonElement) json;
            // A null input yields null, not an Opinion.
            if (optionElement != null) {
                result = new Opinion(optionElement.getAsJsonObject());
            }
            return  result;
        }
    },

    VOTES {
        @Override
        public Object apply(Object json) {
            JsonElement res = (JsonElement)json;
            JsonObject obj = res.getAsJsonObject();
            // The order is fixed: index 0 is Vote, index 1 is LikeItVotes and index 2 is
            // HateItVotes. Each of the three members must be present.
            int[] votes = new int[3];
            votes[0] = obj.get("Vote").getAsInt();
            votes[1] = obj.get("LikeItVotes").getAsInt();
            votes[2] = obj.get("HateItVotes").getAsInt();

            return votes;
        }
    },

    INFO_MAPPER {
        @Override
        public Object apply(Object json) {
            JsonElement res = (JsonElement)json;
            SocialProfile profile = new SocialProfile();
            profile.parse(res);
            return  profile;
        }
    },

    EMPTY_RESULT {
        @Override
        public Object apply(Object throwable) {
            return new ArticleValidator();
        }
    },

    JSON_NULL {
        @Override
        public Object apply(Object throwable) {
            // Ignores its argument and returns the shared JsonNull instance.
            return JsonNull.INSTANCE;
        }
    },

    RESULT_FROM_STRING {
        @Override
        public Object apply(Object json) {
            // The input must be a JSON String, which Gson binds to ArticleValidator.
            return (ArticleValidator) new Gson().fromJson((String)json, ArticleValidator.class);
        }
    },

    /** The home feed's start token from the reply of v1/homefeed/token (the same reading as TOKEN). */
    HOME_FEED {
        @Override
        public Object apply(Object json) {
            return JsonUtils.getStringOrDefault((JsonElement) json, "token", "");
        }
    },
    ;

    /** FIRST_ARTICLE typed for callers that read the parsed Article (Main maps the articles/GetItems reply with it). */
    public static final io.reactivex.functions.Function<com.google.gson.JsonElement, app.article.Article> articleMapper =
            json -> (app.article.Article) FIRST_ARTICLE.apply(json);
}
