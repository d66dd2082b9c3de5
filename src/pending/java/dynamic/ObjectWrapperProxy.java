/*
 * Client-side proxy that pairs a remote binder with the IObjectWrapper interface descriptor.
 */
package dynamic;

import android.os.IBinder;

import binder.ProxyBase;

public final class ObjectWrapperProxy extends ProxyBase implements ObjectWrapper {
   public ObjectWrapperProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
   }
}
