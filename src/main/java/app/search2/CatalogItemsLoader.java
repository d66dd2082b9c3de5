/*
 * Loads the catalog items of the current service and reports each outcome through a completion
 * callback, one load at a time. load() starts work only from the Idle state: it moves the state to
 * Cached, builds the list on a computation thread through CatalogLoader and
 * CatalogSearchFlatMapper, and hands the outcome on the main thread to ResultsConsumer or
 * LoadErrorConsumer, which set the state. A call made while Cached only raises loadRequested,
 * which ResultsConsumer turns into one more load.
 */
package app.search2;

import app.di.AppComponent2;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

public final class CatalogItemsLoader {
   public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
   public final kotlin.Lazy serviceLazy;
   public Resource<List<CatalogItem>> state;
   public boolean loadRequested;

   public CatalogItemsLoader() {
      this.serviceLazy = kotlin.LazyKt.lazy(CatalogLoaderServiceSupplier.INSTANCE);
      this.state = new Resource.Idle<>();
   }

   public final void setState(Resource<List<CatalogItem>> state) {
      this.state = state;
   }

   public final Resource<List<CatalogItem>> load(kotlin.jvm.functions.Function1<? super Resource<List<CatalogItem>>, kotlin.Unit> completion) {
      if (this.state instanceof Resource.Cached) {
         // already loading: load again once the running load ends
         this.loadRequested = true;
      } else if (this.state instanceof Resource.Idle) {
         Service service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
         if (service != null) {
            // The Idle state from before the load is kept for ResultsConsumer, which restores it
            // when the pipeline emits rawState itself.
            Resource<List<CatalogItem>> previousState = this.state;
            this.state = ((Resource) previousState).cached(((Resource) previousState).getValue(), ((Resource) previousState).getEnabled());
            ArrayList rawState = new ArrayList<>();
            io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
            CatalogLoader source = new CatalogLoader<>(service);
            disposables.add(io.reactivex.Single.fromCallable(source).flatMap(new CatalogSearchFlatMapper<>(this, rawState, service)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultsConsumer<>(this, rawState, previousState, completion), new LoadErrorConsumer<>(this, completion)));
         }
      }

      return this.state;
   }
}
