/*
 * Runs a Task and returns the value its execute method produces, typed by T.
 */
package util.task;

public interface TaskRunner {
    <T> T run(Task<T> task);
    interface Task<T> {
        T execute();
    }
}
