/*
 * IObjectWrapper proxy that asInterface returns when the binder has no local implementation.
 */
package app.dynamic;

import android.os.IBinder;

public final class ObjectWrapperProxy extends aa.a_2
  implements IObjectWrapper
{
  ObjectWrapperProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
  }
}
