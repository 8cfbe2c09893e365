/*
 * A BasePendingResult bound to the given GoogleApiClient that uses the failing Status itself as
 * the failed result, so failures need no separate result type.
 */
package app.playservices;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusPendingResult extends BasePendingResult {

    public StatusPendingResult(GoogleApiClient client) {
        super(client);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }

}
