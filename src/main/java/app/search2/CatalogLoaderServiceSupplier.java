package app.search2;

import app.catalog5.ServiceProvider;

/**
 * Supplies the value held in CatalogItemsLoader.serviceLazy, using the same lookup as
 * ServiceLocatorSupplier.
 */
public final class CatalogLoaderServiceSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final CatalogLoaderServiceSupplier INSTANCE = new CatalogLoaderServiceSupplier();

   public CatalogLoaderServiceSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
   }
}
