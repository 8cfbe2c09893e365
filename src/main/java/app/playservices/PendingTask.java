/*
 * Mutable holder for one Runnable; the field is null until assigned.
 */
package app.playservices;

public final class PendingTask {

    public Runnable task;

}
