/*
 * Turns a search response into a list of articles. Items with a non-null RegionId are tagged in
 * place and their ids are collected. Those ids go to ArticleApi.getItems for the current service,
 * and the Articles array in the result is parsed with FeedItemParser. A missing or empty step ends
 * in an empty list, and every response increments the view model's continuationToken once.
 */
package app.search2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.api.ArticleApi;
import app.di.AppComponent2;
import app.feed.items.FeedItem;
import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SearchResponseMapper<T, R> implements io.reactivex.functions.Function {
	public final SearchViewModel3 viewModel;
	public SearchResponseMapper(SearchViewModel3 viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public Object apply(Object value) {
		JsonElement response = (JsonElement)value;

		Intrinsics.checkNotNullParameter(response, "response");
		SearchViewModel3 viewModel = this.viewModel;
		JsonObject jObject = response.getAsJsonObject();

		Intrinsics.checkNotNullExpressionValue(jObject, "response.asJsonObject");
		// Incremented before any parsing, so even a response with no items advances it.
		viewModel.continuationToken++;

		JsonObject jObject1;
		Iterator item;
		if (jObject.has("Items")) {
			JsonElement jItems = jObject.get("Items");
			Intrinsics.checkNotNullExpressionValue(jItems, "jObject.get(\"Items\")");
			// A missing Items key, a non-array or an empty array falls through to the empty list
			// at the end.
			if (jItems.isJsonArray() && jItems.getAsJsonArray().size() > 0) {
				JsonArray jItemsAsJsonArray = jItems.getAsJsonArray();
				HashSet regionIds = new HashSet();
				Iterator subJItem = jItemsAsJsonArray.iterator();

				// Mark every item that has a region id and collect the ids
				while(subJItem.hasNext()) {
					JsonElement subJItem4 = (JsonElement)subJItem.next();

					Intrinsics.checkNotNullExpressionValue(subJItem4, "item");
					jObject1 = subJItem4.getAsJsonObject();
					// Items whose RegionId is absent or JSON null are left as they are and add no
					// id.
					if (jObject1.get("RegionId") != null) {
						JsonElement subJItem3 = jObject1.get("RegionId");
						Intrinsics.checkNotNullExpressionValue(subJItem3, "itemAsJsonObject[\"RegionId\"]");
						if (!subJItem3.isJsonNull()) {
							JsonElement subJItem2 = jObject1.get("RegionId");
							Intrinsics.checkNotNullExpressionValue(subJItem2, "itemAsJsonObject[\"RegionId\"]");
							String regionId = subJItem2.getAsString();
							jObject1.addProperty("", regionId);
							jObject1.addProperty("Type", 1);
							// The HashSet drops repeats, so two items with the same id send that
							// id once.
							regionIds.add(regionId);
						}
					}
				}

				HashMap params= new StringParamMap();
				params.put("language", null);
				params.put("language", null);
				AppComponent2 serviceLocator = AppComponent2.getInstance();
				Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
				// blockingGet makes apply wait here for the request, which is subscribed on the
				// computation scheduler; an error from the request is thrown out of apply.
				JsonElement result = (JsonElement) ArticleApi.getItems(serviceLocator.getServiceRepository().getCurrentService(), regionIds, "search", params).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).blockingGet();
				if (result != null) {
					Iterator itemsJson;
					jObject1 = result.getAsJsonObject();
					// A missing or JSON-null Articles field also gives the empty list.
					if (jObject1.has("Articles")) {
						JsonElement subJItem5 = jObject1.get("Articles");
						Intrinsics.checkNotNullExpressionValue(subJItem5, "loadedDataJsonObject[\"Articles\"]");
						if (!subJItem5.isJsonNull()) {
							JsonElement subJItem6 = result.getAsJsonObject().get("Articles");
							Intrinsics.checkNotNullExpressionValue(subJItem6, "loadedData.asJsonObject[\"Articles\"]");

							JsonArray subJItem7 = subJItem6.getAsJsonArray();
							Collection articleElements = new ArrayList(subJItem7.size());
							itemsJson = subJItem7.iterator();

							while(itemsJson.hasNext()) {
								Object articleElement = itemsJson.next();
								Intrinsics.checkNotNullExpressionValue((JsonElement)articleElement, "");
								articleElements.add(articleElement);
							}

							app.api.FeedItemParser articleMapper = new app.api.FeedItemParser(4);
							Collection articles = new ArrayList(subJItem7.size());
							item = articleElements.iterator();

							// Articles that fail to parse are logged and skipped
							while(item.hasNext()) {
								Object element = item.next();
								JsonObject articleJObject = ((JsonElement)element).getAsJsonObject();

								try {
									FeedItem feedItem = articleMapper.parseArticle(articleJObject, true);
									// Null parse results are dropped, so the list can be shorter
									// than Articles; for example, five elements with one null
									// result and one failure give three articles.
									if (feedItem != null) {
										articles.add(feedItem);
									}
								} catch (Throwable t) {
									Logger.error("SearchRepository", t);
								}
							}

							return (List)articles;
						}
					}
				}
			}
		}

		return (List)(new ArrayList(0));
	}
}
