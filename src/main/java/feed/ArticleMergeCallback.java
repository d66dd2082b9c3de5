/*
 * Provides two RxJava mapping steps for the home feed, and status picks which one runs. With
 * status 0 it takes an articles response and fills each type-1 item of the held JSON array that
 * has no data with the matching article by id. It then reports the array to the feed's listener
 * and passes the array on. With status 1 it turns a JSON item array into feed items, ordering them
 * by position and inserting section headers and titles. Along the way it updates the feed's
 * currentSection, firstSection and lastSection, so each call's output depends on what earlier
 * calls left in those fields.
 */
package feed;

import app.api.FeedItemParser;
import app.feed.items.AdBlockItem;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.OnboardingItem;
import app.feed.items.SectionItem;
import app.feed.items.SectionTitleItem;
import logging.Logger;
import app.service.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleMergeCallback implements io.reactivex.functions.Function {

    /**
     * 0 selects the article merge step and any other value the item-building step; only the
     * constructors set it.
     */
    public final int status;
    public final HomeFeedContent feed;
    /**
     * Load direction: 1 means the items go after those already shown, while any other value
     * reverses the page and prepends it.
     */
    public final int position;
    /**
     * Holds the JSON item array for status 0 and the FeedItemParser for status 1.
     */
    public final Object payload;

    @Override
    public Object apply(Object p) {
        switch (status) {
            case 0: {
                final JsonArray items = (JsonArray) payload;
                final int position = this.position;
                JsonElement response = (JsonElement) p;
                // If Articles is absent, get returns null and the next call throws, which fails
                // the stream.
                JsonElement articlesElement = response.getAsJsonObject().get("Articles");
                if (articlesElement.isJsonArray()) {
                    JsonArray articles = articlesElement.getAsJsonArray();
                    if (articles.size() > 0) {
                        // Indexes the returned articles by Id so each item lookup is constant
                        // time; a later article with the same Id replaces an earlier one.
                        HashMap<String, JsonElement> map = new HashMap<>(articles.size());
                        for (JsonElement article : articles) {
                            String te = article.getAsJsonObject().get("Id").getAsString();
                            map.put(te, article);
                        }
                        // Items are changed in place, so the array passed to the listener and
                        // returned already carries the merged data.
                        for (JsonElement element : items) {
                            JsonObject item = element.getAsJsonObject();
                            String id = item.get("id").getAsString();
                            int type = item.get("type").getAsInt();
                            JsonElement data = item.get("data");
                            boolean missingData = (data == null || data.isJsonNull());
                            // Only type-1 items whose data is absent or JSON null are filled; an
                            // item whose id came back with no article keeps its missing data.
                            if (type == 1 && missingData && map.containsKey(id)) {
                                JsonElement a = map.get(id);
                                item.add("data", a);
                            }
                        }
                    }
                }
                // Runs whether or not any article was merged, always with offset 0.
                feed.notifyListener(items, position, 0);
                return items;
            }
            default: {
                JsonArray array = (JsonArray) p;
                final int position = this.position;
                final FeedItemParser parser = (FeedItemParser) payload;

                // With position 1 the order is kept; otherwise each element goes to the front, so
                // [A, B, C] becomes [C, B, A], and prepending each in the next loop restores A, B,
                // C at the top.
                ArrayList<JsonElement> ordered = new ArrayList<>(array.size());
                for (JsonElement element : array) {
                    if (position == 1) {
                        ordered.add(element);

                    } else {
                        ordered.add(0, element);
                    }
                }
                ArrayList<FeedItem> items = new ArrayList<>(array.size());
                for (JsonElement element : ordered) {
                    // A failure on one element is logged and only that element is dropped, so the
                    // rest of the page still comes through.
                    try {
                        JsonObject obj = element.getAsJsonObject();
                        HomeFeedSection sectionItem = null;

                        JsonElement section = obj.get("section");
                        FeedItem item = parser.parseItem(obj, false);
                        // ad block items are only shown when online
                        if (item instanceof AdBlockItem && !NetworkUtils.isNetworkConnected()) {
                            continue;
                        }
                        if (section != null && !section.isJsonNull()) {
                            HomeFeedSection currentSectionItem
                                    = new HomeFeedSection(section.getAsJsonObject());
                            if (item instanceof ArticleItem) {
                                ArticleItem articleItem = (ArticleItem) item;
                                // Each article item is tagged with the section object built from
                                // its JSON.
                                articleItem.article.setSection(currentSectionItem);
                            }

                            if (position == 1) {
                                // Appending: a section change closes the previous section with a
                                // SectionItem when its type is 0, 4, 6 or 7, and marks the new
                                // section for a title.
                                if (!currentSectionItem.equals(feed.currentSection)) {
                                    // firstSection records the first section seen while appending
                                    // and is not overwritten after that here.
                                    if (feed.firstSection == null) {
                                        feed.firstSection = currentSectionItem;
                                    }
                                    sectionItem = feed.currentSection;
                                    if (sectionItem != null) {
                                        if (sectionItem.type == 7 || sectionItem.type == 6 || sectionItem.type == 4 || sectionItem.type == 0) {
                                            items.add(new SectionItem(sectionItem));
                                        }
                                    }
                                    sectionItem = currentSectionItem;
                                }
                                feed.currentSection = currentSectionItem;
                                // Seeds lastSection from the first appended section so that a
                                // later prepend has something to compare against.
                                if (feed.lastSection == null) {
                                    feed.lastSection = currentSectionItem;
                                }
                            } else {
                                // Prepending walks the page from its last item back, so
                                // lastSection tracks the section of the items just put at the
                                // front; on a change, the previous section becomes the title
                                // candidate.
                                if (!currentSectionItem.equals(feed.lastSection)) {
                                    if (feed.lastSection != null) {
                                        sectionItem = feed.lastSection;
                                    }

                                    feed.lastSection = currentSectionItem;
                                }
                            }
                        } else {
                            // An item without a section ends the current section run; when
                            // appending an onboarding item, a SectionItem for the section in
                            // progress is emitted first.
                            if (position == 1) {
                                if (item instanceof OnboardingItem) {
                                    items.add(new SectionItem(feed.currentSection));
                                }
                                feed.currentSection = null;
                            } else {
                                feed.lastSection = null;
                            }
                        }

                        if (position == 1) {
                            // sectionItem is non-null only when this item opened a new section, so
                            // each section's title is emitted once, just before its first item.
                            if (sectionItem != null && sectionItem.hasTitle()) {
                                items.add(new SectionTitleItem(sectionItem));
                            }
                            items.add(item);
                        } else {
                            if (sectionItem != null && sectionItem.hasTitle()) {
                                // No title is inserted for firstSection, which the appending path
                                // titles when it first sees it.
                                if (!sectionItem.equals(feed.firstSection)) {
                                    items.add(0, new SectionTitleItem(sectionItem));
                                }
                                // A SectionItem for the new lastSection then goes in front of that
                                // title when its type is 0, 4, 6 or 7.
                                sectionItem = feed.lastSection;
                                if (sectionItem != null) {
                                    if (sectionItem.type == 7 || sectionItem.type == 6 || sectionItem.type == 4 || sectionItem.type == 0) {
                                        items.add(0, new SectionItem(sectionItem));
                                    }
                                }
                            }
                            // The item goes in front of any headers just inserted, which keeps the
                            // list top-down once the whole reversed page is processed.
                            items.add(0, item);
                        }
                    } catch (Throwable error) {
                        Logger.error("HomeFeed", error);
                    }

                }
                // Returns only the items built here; the feed's own item lists are not touched.
                return items;
            }
        }
    }

    /**
     * Item-building step (status 1), using the given parser for each element.
     */
    public ArticleMergeCallback(HomeFeedContent feed, int position, FeedItemParser parser) {
        status = 1;
        this.feed = feed;
        this.position = position;
        this.payload = parser;
    }

    /**
     * Merge step (status 0) over the given item array, which is modified in place.
     */
    public ArticleMergeCallback(HomeFeedContent feed, JsonArray items, int position) {
        status = 0;
        this.feed = feed;
        this.payload = items;
        this.position = position;
    }
}
