package app.search2;

import app.di.AppComponent2;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current service's catalog. state is Idle, then Cached while loading, then Success or
 * Failure.
 */
public final class CatalogLoader2 {
   public final nl.a_2 disposables = new nl.a_2();
   public final lm.d_2 serviceLazy;
   public Resource<List<CatalogItem>> state;
   public boolean loadRequested;

   public CatalogLoader2() {
      this.serviceLazy = fi.m_2.o(CatalogLoaderServiceSupplier.INSTANCE);
      this.state = new Resource.Idle<>();
   }

   public final void setState(Resource<List<CatalogItem>> state) {
      this.state = state;
   }

   /**
    * Starts a load only from Idle, and only when a current service exists. In every other state it
    * returns the state unchanged.
    */
   public final Resource<List<CatalogItem>> load(xm.l_2<? super Resource<List<CatalogItem>>, lm.m_2> completion) {
      if (this.state instanceof Resource.Cached) {
         // already loading: load again once the running load ends
         this.loadRequested = true;
      } else if (this.state instanceof Resource.Idle) {
         Service service = AppComponent2.getInstance().getStoreProvider().getCurrentService();
         if (service != null) {
            Resource<List<CatalogItem>> previousState = this.state;
            this.state = Resource.copyCached(previousState, null, false, 3, null);
            // The same empty list instance goes to the mapper and to ResultsConsumer, which
            // compares by identity.
            ArrayList rawState = new ArrayList<>();
            nl.a_2 disposables = this.disposables;
            CatalogLoader source = new CatalogLoader<>(service);
            disposables.a(new yl.k_2<>(source, 1).m(new CatalogSearchFlatMapper<>(this, rawState, service)).B(hm.a_2.b).r(ml.a_2.a())
                    .z(new ResultsConsumer<>(this, rawState, previousState, completion), new LoadErrorConsumer<>(this, completion)));
         }
      }

      return this.state;
   }
}
