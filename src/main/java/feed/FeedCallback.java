/*
 * Home feed steps for RxJava. Status 0 turns a page response into feed items, 1 turns a load error
 * into a lone separator, 2 builds items for a response with related stories, and any other status
 * builds an image URL from a config. Status 0 records paging tokens on the shared HomeFeedContent.
 * It then either parses the items directly or first fetches missing article data and merges it
 * through ArticleMergeCallback. An empty page yields a closing SectionItem where applicable plus a
 * separator.
 */
package feed;

import app.api.FeedItemParser;
import smartflow.SmartFlowConfig;
import app.core.FeedSourceCallable;
import app.di.AppComponent2;
import app.feed.items.SectionItem;
import app.feed.items.SeparatorItem;
import app.home.HomeFeedArrayCallable;
import logging.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashSet;

// Home feed mapping steps; status selects which one apply runs
public final class FeedCallback implements io.reactivex.functions.Function {
	public final int status;
	public final Object payload;
	/**
	 * Load direction for the feed steps, and the image height for the URL step.
	 */
	public final int position;

	@Override
	public Object apply(Object u) {
		switch (status) {
			case 0: {
				HomeFeedContent feed = (HomeFeedContent) payload;
				int position = this.position;
				JsonElement element = (JsonElement) u;
				// Clears currentRequest now that this response has arrived.
				feed.currentRequest = null;
				JsonObject response = element.getAsJsonObject();
				JsonObject meta = response.getAsJsonObject("meta");

				// firstToken is taken on the first page or replaced when position is -1; lastToken
				// is taken on the first page or when appending, and is also saved to user
				// settings.
				if ((feed.firstToken == null || position == -1) && meta.has("firstToken")
						&& !meta.get("firstToken").isJsonNull()) {
					feed.firstToken = meta.get("firstToken").getAsString();
				}

				if ((feed.lastToken == null || position == 1) && meta.has("lastToken")
						&& !meta.get("lastToken").isJsonNull()) {
					feed.lastToken = meta.get("lastToken").getAsString();
					AppComponent2.getInstance().getUserSettings().setLastHomeFeedToken(feed.lastToken);
				}

				JsonArray items = response.getAsJsonArray("items");
				io.reactivex.Observable t;
				if (items.size() > 0) {
					// Collects the ids of type-1 items with no data; duplicates collapse, so each
					// article is requested once.
					HashSet<String> ids = new HashSet<>();
					for (JsonElement itemElement : items) {
						JsonObject item = itemElement.getAsJsonObject();
						String id = item.get("id").getAsString();
						if (item.get("type").getAsInt() == 1
								&& (item.get("data") == null || item.get("data").isJsonNull())) {
							ids.add(id);
						}
					}
					io.reactivex.Single source;
					// With nothing to fetch, the items go straight to parsing; otherwise the
					// article response is merged on the computation scheduler first.
					if (ids.size() == 0) {
						HomeFeedArrayCallable callable = new HomeFeedArrayCallable(feed, items, position);
						source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
					} else {
						source = feed.fetchArticles(ids, new HomeFeedContent.HomeFeedParams(feed))
								.observeOn(io.reactivex.schedulers.Schedulers.computation())
								.map(new ArticleMergeCallback(feed, items, position));
					}
					FeedItemParser parser = new FeedItemParser(4);
					t = source.map(new ArticleMergeCallback(feed, position, parser)).toObservable();
				} else {
					// An empty page marks the feed exhausted only when appending.
					if (position == 1) {
						feed.exhausted = true;
					}
					ArrayList feedItems = new ArrayList<>();
					HomeFeedSection currentSection = feed.currentSection;
					if (currentSection != null) {
						int type = currentSection.type;
						if (type == 7 || type == 6 || type == 4 || type == 0) {
							feedItems.add(new SectionItem(currentSection));
						}
					}
					feedItems.add(new SeparatorItem());
					t = new io.reactivex.internal.operators.observable.ObservableJust<>(feedItems);
				}
				return t;
			}
			// Error path: logs the error and, when appending, marks the feed exhausted; a
			// separator still closes the list.
			case 1: {
				HomeFeedContent feed = (HomeFeedContent) payload;
				int position = this.position;
				Throwable error = (Throwable) u;
				Logger.error("HomeFeedProvider", error);
				if (position == 1) {
					feed.exhausted = true;
				}
				ArrayList items = new ArrayList<>();
				items.add(new SeparatorItem());
				return items;
			}
			case 2: {
				HomeFeedContent feed = (HomeFeedContent) payload;
				int position = this.position;
				JsonElement element = (JsonElement) u;
				FeedSourceCallable callable = new FeedSourceCallable(feed, element);
				io.reactivex.Single source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
				// Throws if the response has no relatedStories array, which fails this step.
				JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
				FeedItemParser parser = new FeedItemParser(4);
				return source.map(new ArticleMergeCallback(feed, position, parser))
						.map(new RelatedStoriesMapper(feed, relatedStories))
						.toObservable();
			}
			default: {
				String path = (String) payload;
				int height = position;
				// For example, payload "logo" with height 48 gives baseUrl +
				// "logo?encoding=png&height=48".
				return ((SmartFlowConfig) u).baseUrl + path + "?encoding=png&height=" + height;
			}
		}

	}

	/**
	 * URL step: name is the path appended to the config's base URL.
	 */
	public FeedCallback(String name, int height) {
		status = 3;
		payload = name;
		position = height;
	}

	public FeedCallback(HomeFeedContent feed, int position, int status) {
		this.status = status;
		this.payload = feed;
		this.position = position;
	}

}
