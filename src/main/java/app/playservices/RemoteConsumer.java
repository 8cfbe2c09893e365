/*
 * Consumer of two arguments whose accept may throw RemoteException.
 */
package app.playservices;

import android.os.RemoteException;

public interface RemoteConsumer<T, U> {

    void accept(T first, U second) throws RemoteException;

}
