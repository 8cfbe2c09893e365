/*
 * Holds an owner and an ia.l_2 value, and when run passes both to
 * ConnectionResultHandler.handleResult, so the call can be posted as a Runnable.
 */
package app.playservices;

final class CompleteRunnable implements Runnable {

    final ConnectionResultHandler owner;
    final ia.l_2 result;

    @Override
    public final void run() {
        ConnectionResultHandler.handleResult(this.owner, this.result);
    }

    CompleteRunnable(ConnectionResultHandler owner, ia.l_2 result) {
        this.owner = owner;
        this.result = result;
    }
}
