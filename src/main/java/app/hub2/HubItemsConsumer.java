/*
 * Takes a built PublicationData and publishes it to the view model's hubResult, either as final
 * Success or as Cached while latest issues load. In single-title mode each newspaper is looked up
 * on its own by its cid. Otherwise all cids are joined into one key and loaded together, unless
 * the list is empty or isAllType is set; in those cases the data goes out as Success at once. Each
 * load is keyed by the current service paired with cid text, and results that latestIssuesLoader
 * returns at once are handed to the view model.
 */
package app.hub2;

import app.di.AppComponent2;
import app.newspaper.CommonExtensionsKt;
import app.publication.model.PublicationData;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.rxjava3.functions.Consumer;

public final class HubItemsConsumer<T> implements Consumer {
   public final HubViewModel viewModel;

   public HubItemsConsumer(HubViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public void accept(Object value) {
      PublicationData data = (PublicationData) value;
      // In the single-title path Cached is published first, so the screen has content while
      // loading. If there is no current service, that Cached value is all that is published.
      if (this.viewModel.isSingleTitle) {
         this.viewModel.hubResult.setValue(new Resource.Cached<>(data, false));
         HubViewModel viewModel = this.viewModel;
         AppComponent2 locator = AppComponent2.getInstance();
         Service service = locator.getServiceRepository().getCurrentService();
         if (service != null) {
            // This reads back the value just set, so current is normally data itself. A null data
            // or list falls back to an empty list.
            PublicationData current = CommonExtensionsKt.getDataOrNull(viewModel.hubResult.getValue());
            List<HubItem.Newspaper> newspapers;
            if (current == null || (newspapers = current.newspapers) == null) {
               newspapers = EmptyList.INSTANCE;
            }

            // With nothing to load, the cached value is promoted to Success.
            if (newspapers.isEmpty()) {
               PublicationData latest = CommonExtensionsKt.getDataOrNull(viewModel.hubResult.getValue());
               if (latest != null) {
                  viewModel.hubResult.setValue(new Resource.Success<>(latest, false));
                  return;
               }
            }

            for (HubItem.Newspaper newspaper : newspapers) {
               String cid = newspaper.getNewspaper().cid;
               Pair key = new Pair<>(service, cid);
               Resource<List<CatalogItem>> result = viewModel.latestIssuesLoader.getOrLoadIssues(key, new SearchResultCallback(viewModel, key));
               // A Failure is reported and stops the loop, so later newspapers are not requested.
               // A Success is reported and the loop goes on, and any other result is not acted on
               // here.
               if (result instanceof Resource.Failure) {
                  viewModel.onCatalogResult(result, key);
                  return;
               }

               if (result instanceof Resource.Success) {
                  viewModel.onCatalogResult(result, key);
               }
            }
            return;
         }
      } else if (data.newspapers.isEmpty()) {
         this.viewModel.hubResult.setValue(new Resource.Success<>(data, false));
      } else {
         HubViewModel viewModel = this.viewModel;
         if (viewModel.isAllType) {
            viewModel.hubResult.setValue(new Resource.Success<>(data, false));
         } else {
            viewModel.hubResult.setValue(new Resource.Cached<>(data, false));
            AppComponent2 locator = AppComponent2.getInstance();
            Service service = locator.getServiceRepository().getCurrentService();
            if (service != null) {
               PublicationData current = CommonExtensionsKt.getDataOrNull(viewModel.hubResult.getValue());
               List newspapers;
               if (current == null || (newspapers = current.newspapers) == null) {
                  newspapers = EmptyList.INSTANCE;
               }

               // Joins every cid with commas and no length limit; for example, cids a and b give
               // the key text a,b.
               String cids = CollectionsKt.joinToString(newspapers, ",", "", "", -1, "...", CidMapper.INSTANCE);
               Pair key = new Pair<>(service, cids);
               Resource<List<CatalogItem>> result = viewModel.latestIssuesLoader.getOrLoadIssues(key, new ListResultCallback(viewModel));
               // The result is passed on only when one came back and isDataOrError holds for it.
               if (result != null && CommonExtensionsKt.isDataOrError(result)) {
                  viewModel.onNewspapersLoaded(result);
               }
            }
         }
      }
   }
}
