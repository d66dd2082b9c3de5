/*
 * Loads one of three cached payloads, chosen by the kind passed to the constructor; the three
 * shared constants are ready-made instances for kinds 0, 1 and 2. Kind 0 parses a fixed embedded
 * gift JSON into a Publication, kind 1 rebuilds the home feed from files in the app's private
 * storage, and every other kind returns the post draft file as text. File reads go through the
 * application context taken from AppComponent2, and I/O errors propagate out of call to the
 * caller.
 */
package app.api;

import android.content.Context;

import app.di.AppComponent2;
import util.FileUtil;
import json.JsonUtils;
import app.model.Publication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class CacheLoader implements Callable {
    public static final CacheLoader SAMPLE_GIFT = new CacheLoader(0);
    public static final CacheLoader HOME_FEED_CACHE = new CacheLoader(1);
    public static final CacheLoader POST_DRAFT_CACHE = new CacheLoader(2);
    public final int kind;

    public CacheLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() throws IOException {
        Context appContext;
        switch (this.kind) {
            // Needs no storage: the sample is a literal string, so each call gives the same
            // content, built into a new Publication every time.
            case 0:
                JsonObject giftJson = new JsonParser().parse("{\n    \"campaignId\": 16815165,\n    \"giftItem\": {\n        \"giftType\": 1,\n        \"key\": \"9d16:20180501\",\n        \"claimKey\": \"9d16:20180501\",\n        \"cid\": \"9d16\",\n        \"issueKey\": \"9d162018050100000000001001\",\n        \"issueDate\": \"2018-05-01T00:00:00\",\n        \"firstPage\": {\n            \"width\": 567,\n            \"height\": 774\n        }\n    },\n    \"owner\": {\n        \"profileId\": \"SampleReader\",\n        \"nickname\": \"SampleReader\",\n        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n    },\n    \"user\": {\n        \"claimed\": false,\n        \"hasAccess\": false,\n        \"following\": false,\n        \"canManage\": false,\n        \"canShare\": true\n    },\n    \"offer\": {\n        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n        \"text\": \"Please follow us on Newsstand and receive a gift\",\n        \"motto\": null\n    },\n    \"theme\": {\n        \"cover\": {\n            \"fileId\": null\n        },\n        \"colors\": {\n            \"background\": \"#ecb29c\",\n            \"text\": null,\n            \"buttons\": \"#7814df\"\n        }\n    },\n    \"claims\": {\n        \"remaining\": 9\n    },\n    \"status\": 40,\n    \"videoAd\": {\n        \"provider\": \"YouTube\",\n        \"parameters\": {\n            \"videoId\": \"Wdnk8F7nXIc\"\n        },\n        \"minWatchingTime\": 10\n    },\n    \"placement\": {\n        \"homeFeed\": true,\n        \"articleLanding\": true,\n        \"ownerChannel\": true\n    }\n}").getAsJsonObject();
                JsonUtils.validate(giftJson);
                return new Publication(giftJson);
            case 1:
                appContext = AppComponent2.getInstance().appContext;
                // homefeed_cache is required: openFileInput throws FileNotFoundException, an
                // IOException, when it is absent.
                StringBuilder homeFeedCache = FileUtil.readStream(appContext.openFileInput("homefeed_cache"));
                File fileStreamPath = appContext.getFileStreamPath("related_stories_cache");
                StringBuilder relatedStoriesCache = null;
                // related_stories_cache is optional, so its existence is checked before it is
                // opened.
                if (fileStreamPath != null && fileStreamPath.exists()) {
                    relatedStoriesCache = FileUtil.readStream(appContext.openFileInput("related_stories_cache"));
                }
                JsonElement items = new JsonParser().parse(homeFeedCache.toString());
                JsonObject jsonObject = new JsonObject();
                // Both files must hold JSON arrays, since getAsJsonArray throws
                // IllegalStateException otherwise; the result is an object with the keys items and
                // relatedStories.
                jsonObject.add("items", items.getAsJsonArray());
                if (relatedStoriesCache != null) {
                    jsonObject.add("relatedStories", new JsonParser().parse(relatedStoriesCache.toString()).getAsJsonArray());
                } else {
                    // A missing related-stories file still yields an empty array, so readers of
                    // the result always find the key.
                    jsonObject.add("relatedStories", new JsonArray());
                }
                return jsonObject;
            // Reached for kind 2 and for any other value that is not 0 or 1; returns the raw draft
            // text without parsing it.
            default:
                appContext = AppComponent2.getInstance().appContext;
                return FileUtil.readStream(appContext.openFileInput("post_draft_cache")).toString();
        }
    }
}
