/*
 * Each enum constant is one RxJava Function that takes Object and returns Object, so constants can
 * be passed straight to map or flatMap. The callers cast input and output to the types they
 * expect. Some constants parse JSON API replies into analytics profiles or model objects. Others
 * ignore their argument and return a fixed empty value, in the form used as an error fallback.
 */
package app.analytics4;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.article.DatedText;
import app.model.Publication;
import app.api.SubscriptionRepository;
import article.model.ArticleValidator;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import json.JsonUtils;
import java.util.Collection;
import dom.XmlNode;
import app.profile.FollowStats;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

public enum JsonMappers implements Function<Object, Object> {

    LIST_TO_SINGLE {
        @Override
        public Object apply(Object u) {
            // Returns an Observable that emits each profile in the list, and AnalyticsRepository
            // flattens the list with it.
            return io.reactivex.Observable.fromIterable((List<AnalyticProfile>)u);
        }
    },

    SOURCE_TO_OBSERVABLE {

        @Override
        public Object apply(Object u) {
            Collection<XmlNode> profiles = ((XmlNode) u).children;
            // Emits the node's children one at a time.
            return new ObservableFromIterable<>(profiles);
        }
    },

    ARTICLE_LIST {
        @Override()
        public Object apply(Object res) {
            JsonElement u = (JsonElement) res;
            ArrayList<AnalyticProfile> profiles = new ArrayList<>();
            // A reply that is not an array yields an empty list. Each array element goes through
            // ProfileParser.parse, so every element must be a JSON object.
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

    ISSUE {
        @Override()
        public Object apply(Object res) {
            JsonElement u = (JsonElement) res;
            JsonObject obj = u.getAsJsonObject();
            DatedText issue = new DatedText();
            JsonUtils.optInt(obj, "ArticleNumber");
            issue.text = JsonUtils.optString(obj, "CID");
            String strDate = JsonUtils.optString(obj, "IssueDate");
            // A missing or empty IssueDate leaves date unset. A date that does not match
            // yyyy-MM-dd'T'HH:mm:ss is also ignored, and date stays unset.
            if (!TextUtils.isEmpty(strDate))
            {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    issue.date = format.parse(strDate);
                } catch (Throwable e) {
                    //no op
                }
            }
            return  issue;
        }
    },

    ITEMS {
        @Override()
        public Object apply(Object u) {
            JsonObject obj = ((JsonElement) u).getAsJsonObject();
            // Returns the "items" element as it is, or null when the key is absent.
            JsonElement elements = obj.get("items");
            return elements;
        }
    },

    EMPTY_ARRAY {
        @Override
        public Object apply(Object throwable) {
            // Ignores its argument and returns a new, empty JsonArray on each call.
            return new JsonArray();
        }
    },

    EMPTY_MAP {
        @Override
        public Object apply(Object throwable) {
            // Ignores its argument and returns a new, empty HashMap on each call.
            return new HashMap<>();
        }
    },

    CONTENT_INFO {
        @Override
        public Object apply(Object jsonElement) {
            JsonObject root = ((JsonElement) jsonElement).getAsJsonObject();
            // The root object is normalized in place before Publication reads it.
            JsonUtils.normalize(root);
            return new Publication(root);
        }
    },

    ID {
        public Object apply(Object jsonElement) {
            JsonObject obj = ((JsonElement) jsonElement).getAsJsonObject();
            // Requires an "id" member that is a string.
            return  obj.get("id").getAsString();
        }
    },

    SETTINGS {
        public Object apply(Object json)
        {
            JsonElement jsonElement = (JsonElement) json;
            SubscriptionRepository.ExternalAccount externalAccountInfo = null;
            // A JSON null reply yields a default ExternalAccount instead of null. Any other reply
            // is bound by Gson.
            if (jsonElement.isJsonNull()) {
                externalAccountInfo = new SubscriptionRepository.ExternalAccount();
            }
            else {
                Gson gson = new Gson();
                externalAccountInfo = gson.fromJson(jsonElement, SubscriptionRepository.ExternalAccount.class);
            }

            return externalAccountInfo;
        }
    },

    IMAGE_ID {
        public Object apply(Object jsonElement)
        {
            JsonObject obj = ((JsonElement) jsonElement).getAsJsonObject();
            // Requires an "ImageId" member that is a string.
            return  obj.get("ImageId").getAsString();
        }
    },

    INFO {
        public Object apply(Object jsonElement)
        {
            JsonObject obj = ((JsonElement) jsonElement).getAsJsonObject();
            // Only the "info" member is handed to FollowStats.parse.
            return FollowStats.parse(obj.get("info"));
        }
    },

    EMPTY_RESULT {
        @Override
        public Object apply(Object throwable) {
            // Ignores its argument and returns a new ArticleValidator.
            return new ArticleValidator();
        }
    },

    EMPTY_MAP_SIZED {
        @Override
        public Object apply(Object throwable) {
            // EMPTY_MAP_SIZED and EMPTY_MAP_DEFAULT both ignore their argument and return a new,
            // empty HashMap.
            return new HashMap(0);
        }
    },

    EMPTY_MAP_DEFAULT {
        @Override
        public Object apply(Object throwable) {
            return new HashMap(0);
        }
    },

}
