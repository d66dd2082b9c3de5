/*
 * Binder interface for the IObjectWrapper descriptor. asInterface returns null for a null binder
 * and the same-process object when the binder already holds an ObjectWrapper. Otherwise it wraps
 * the remote binder in an ObjectWrapperProxy.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.StubBase;

public interface ObjectWrapper extends IInterface {
   abstract class Stub extends StubBase implements ObjectWrapper {
      public Stub() {
         super("com.google.android.gms.dynamic.IObjectWrapper");
      }

      public static ObjectWrapper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return local instanceof ObjectWrapper ? (ObjectWrapper)local : new ObjectWrapperProxy(binder);
         }
      }
   }
}
