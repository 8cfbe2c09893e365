/*
 * Settles a task from a Status: when status.P() is true the result goes to the task source's c,
 * otherwise an ApiException wrapping the status goes to b.
 */
package app.playservices;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskUtils {

    public static <TResult> void setTaskResult(Status status, TResult result, TaskCompletionSource<TResult> taskSource) {

        if (status.P())
            taskSource.c(result);
        else
            taskSource.b(new ApiException(status));

    }

}
