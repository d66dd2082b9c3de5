package app.search2;

import app.catalog5.ServiceProvider;

/**
 * Supplies the value behind catalogLazy, which PublicationSearchStore casts to FilterRepository.
 */
public final class ServiceLocatorSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final ServiceLocatorSupplier INSTANCE = new ServiceLocatorSupplier();

   public ServiceLocatorSupplier() {
      super(0);
   }

   @Override
   public Object invoke() {
      return app.di.AppComponent2.getInstance().getFilterRepository();
   }
}
