/*
 * Callable returning the catalog items of one service from the CatalogManager that
 * CatalogManagers.get finds for it; the lookup runs on whichever thread calls call().
 */
package app.search2;

import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.concurrent.Callable;

public final class CatalogListCallable<V> implements Callable {
   public final Service service;

   public CatalogListCallable(Service service) {
      this.service = service;
   }

   @Override
   public Object call() {
      CatalogManager catalogManager = CatalogManagers.get(this.service);
      return catalogManager.getCatalogItems();
   }
}
