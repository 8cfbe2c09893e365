/*
 * Declares a binder interface whose stub maps an IBinder to an IObjectWrapper. asInterface returns
 * the same-process implementation when the binder has one, and otherwise wraps the binder in an
 * ObjectWrapperProxy that uses the same descriptor.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public abstract interface IObjectWrapper extends IInterface
{
public static abstract class ObjectWrapperStub extends aa.b_2
  implements IObjectWrapper
{
  public ObjectWrapperStub()
  {
    super("com.google.android.gms.dynamic.IObjectWrapper");
  }

  public static IObjectWrapper asInterface(IBinder binder)
  {
    // A null binder gives null, not a proxy.
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
    if ((localInterface instanceof IObjectWrapper))
      return (IObjectWrapper)localInterface;
    return new ObjectWrapperProxy(binder);
  }
}
}
