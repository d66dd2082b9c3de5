/*
 * Fetches the ViewNavigator from the AppComponent2 singleton. The caller's string becomes the
 * exception message if that singleton is null.
 */
package app.messages;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.nav.ViewNavigator;

public final class ServiceLocatorKt {
   public static ViewNavigator getServiceLocator(String msg) {
      AppComponent2 component = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(component, msg);
      return component.getViewNavigator();
   }
}
