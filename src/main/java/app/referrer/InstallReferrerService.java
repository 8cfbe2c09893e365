/*
 * Binder interface for one remote call, getInstallReferrer, which sends and returns a Bundle,
 * split in the usual Stub and Proxy way. asInterface returns a same-process implementation
 * directly and otherwise wraps the IBinder in a Proxy that marshals the call into Parcels.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder iBinder) {

            // A null binder yields null rather than a proxy.
            if (iBinder == null)
                return null;

            // Uses the same descriptor the proxy writes as its interface token; a local object is
            // returned only when it is registered under it and implements this interface.
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

            if (iInterface != null && iInterface instanceof InstallReferrerService)
                return (InstallReferrerService) iInterface;

            return new Proxy(iBinder);
        }

        private static class Proxy implements InstallReferrerService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

                    // A leading int tells the receiver whether a Bundle follows: 1 and then the
                    // Bundle, or 0 for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);

                    // Rethrows any exception the remote side wrote before the result is read.
                    reply.readException();

                    // Mirrors the request encoding: a non-zero int means a Bundle follows, and
                    // zero means null.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;

                } finally {

                    // Both parcels go back to the pool whether the call returns or throws.
                    reply.recycle();
                    data.recycle();

                }

            }

        }

    }

}
