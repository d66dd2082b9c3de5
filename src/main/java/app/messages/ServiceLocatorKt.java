package app.messages;

import api.NullChecks;
import app.di.AppComponent2;
import app.nav.ViewNavigator;

public final class ServiceLocatorKt {
   public static ViewNavigator getServiceLocator(String msg) {
      AppComponent2 component = AppComponent2.getInstance();
      // msg is passed to the null check made on the component.
      NullChecks.checkExpression(component, msg);
      return component.getStorageHelper();
   }
}
