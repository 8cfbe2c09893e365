/*
 * GoogleApiClient connection callbacks plus a failure callback that also receives the Api involved
 * and the auto-manage flag.
 */
package app.playservices;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public interface ConnectionHelper extends GoogleApiClient.ConnectionCallbacks {

    void onFailedResult(ConnectionResult cause, Api<?> providerApi, boolean autoManage);

}
