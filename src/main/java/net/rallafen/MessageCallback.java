/*
 * Callback with a single method that takes an error string and a path.
 */
package net.rallafen;

public interface MessageCallback {
    public void onMessage(String error, String path);
}
