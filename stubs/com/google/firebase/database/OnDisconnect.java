// Stand-in for Firebase Realtime Database's OnDisconnect: this HTTP client holds no connection whose
// end the server could see, so nothing is queued.
package com.google.firebase.database;

public class OnDisconnect {
    public void removeValue() {
    }
}
