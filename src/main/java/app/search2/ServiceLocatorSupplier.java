package app.search2;

import app.api.PublicationHelper;

/**
 * Supplies the value behind catalogLazy, which SearchViewModel2 casts to FilterRepository.
 */
public final class ServiceLocatorSupplier extends ym.j_2 implements xm.a_2 {
   public static final ServiceLocatorSupplier INSTANCE = new ServiceLocatorSupplier();

   public ServiceLocatorSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return PublicationHelper.getPublication("ServiceLocator.getInstance()");
   }
}
