/*
 * Promo feed entry of view type 8 whose PromoData is built from the JSON and the extra string at
 * construction; the title is stored as given.
 */
package app.feed.items;

import com.google.gson.JsonObject;

import java.util.Random;

import promo.PromoData;

public class PromoItem implements FeedItem {
    public PromoData data;
    public String title;

    public PromoItem(String title, JsonObject jsonObject, String extra) {
        this.title = title;
        data = new PromoData(jsonObject, extra);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getItemId() {
        String id = data.id;
        // With a null data.id, each call returns a new random non-negative int, so the id changes
        // from call to call; otherwise the id is the hash of the id string.
        return id != null ? (long) id.hashCode() : (long) new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
