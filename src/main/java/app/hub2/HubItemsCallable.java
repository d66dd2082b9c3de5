/*
 * Turns a list of catalog items into a PublicationData for the hub screen. call() copies mode
 * values from the view model, orders the items by the view model's sort mode, wraps each item in a
 * HubItem.Newspaper and attaches the filter given to the constructor. The view model is only read
 * here, so the result reflects its fields at the moment call() runs.
 */
package app.hub2;

import app.publication.model.PublicationData;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import app.filters.FilterRepository;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class HubItemsCallable<V> implements Callable {
   public final HubViewModel viewModel;
   public final List items;
   public final NewspaperFilter filter;

   public HubItemsCallable(HubViewModel viewModel, List items, NewspaperFilter filter) {
      this.viewModel = viewModel;
      this.items = items;
      this.filter = filter;
   }

   @Override
   public Object call() {
      PublicationData data = new PublicationData(false, null, null, null, null, null, 63);
      HubViewModel viewModel = this.viewModel;
      data.isSingleTitle = viewModel.isLatestMode;
      data.thumbnailUrl = viewModel.regionCode;
      List items = this.items;
      AppConfig.PublicationDetailsSupplementsSort sortMode = viewModel.sortMode;
      Iterable sorted;
      // Default sorts by title alone, and any mode other than Date sorts by popularity with title
      // breaking ties. Date mode also copes with an empty list: firstOrNull gives null,
      // listOfNotNull drops it, and drop(1) of an empty list is empty.
      switch (sortMode) {
      case Default:
         sorted = CollectionsKt.sortedWith(items, new FilterRepository.TitleComparator());
         break;
      case Date:
         // the first item stays in front, the rest is sorted by date, then by title
         sorted = CollectionsKt.plus(CollectionsKt.listOfNotNull(CollectionsKt.firstOrNull(items)),
               CollectionsKt.sortedWith(CollectionsKt.drop(items, 1), ComparisonsKt.compareBy(new FilterRepository.DateComparator(), new FilterRepository.TitleComparator())));
         break;
      default:
         sorted = CollectionsKt.sortedWith(items, ComparisonsKt.compareBy(new FilterRepository.PopularityComparator(), new FilterRepository.TitleComparator()));
         break;
      }

      // The capacity matches the sorted size when it is a collection, and is 10 otherwise.
      ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
      for (CatalogItem item : (Iterable<CatalogItem>) sorted) {
         // The second flag is the inverse of isLatestMode, and the other three are the same for
         // every item.
         newspapers.add(new HubItem.Newspaper(item, !this.viewModel.isLatestMode, true, true, false));
      }

      data.newspapers = newspapers;
      data.filter = this.filter;
      return data;
   }
}
