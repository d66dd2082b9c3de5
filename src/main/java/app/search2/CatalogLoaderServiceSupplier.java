package app.search2;

import app.api.PublicationHelper;

/**
 * Supplies the value held in CatalogLoader2.serviceLazy, using the same lookup as
 * ServiceLocatorSupplier.
 */
public final class CatalogLoaderServiceSupplier extends ym.j_2 implements xm.a_2 {
   public static final CatalogLoaderServiceSupplier INSTANCE = new CatalogLoaderServiceSupplier();

   public CatalogLoaderServiceSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return PublicationHelper.getPublication("ServiceLocator.getInstance()");
   }
}
