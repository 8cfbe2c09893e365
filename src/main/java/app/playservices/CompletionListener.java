/*
 * Single callback with no arguments, invoked through onComplete.
 */
package app.playservices;

public interface CompletionListener {

    void onComplete();

}
