/*
 * Uploads a driver avatar through a pre-signed multipart form POST and reports the outcome as an
 * EventUploadAvatar posted on the manager's event bus. The signed fields become plain-text parts
 * and the image becomes the file part. The call runs asynchronously, so callers get the uploaded
 * URL only from the event.
 */
package com.fenmevia.android.network.manager.others;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixvito.library.common.EventBusHolder;
import com.ixvito.library.common.EventBusHolder.Outcome;
import com.ixvito.library.network.New.BaseRequestManager;
import com.fenmevia.android.model.data.binding.DriverAvatarPreSignedUrl;
import com.fenmevia.android.network.util.EventResult;

import java.io.File;

public class ThirdPartyManager extends BaseRequestManager {

    /**
     * Inner (non-static) event; url holds the Location header value on success and is null on
     * every failure.
     */
    public class EventUploadAvatar extends EventResult{

        public String url;

        public EventUploadAvatar(Outcome outcome, String url) {
            super(outcome);

            this.url = url;
        }
    }

    private RequestBody getRequestBody(String key){
        return RequestBody.create(MediaType.parse("text/plain"), key);
    }

    public void uploadAvatar(String bindingId, DriverAvatarPreSignedUrl driverAvatarPreSignedUrl, File file) {
        // The Retrofit base URL is the pre-signed action URL, which the "." path in
        // ThirdPartyService posts to directly.
        ThirdPartyService service = getRetrofit(driverAvatarPreSignedUrl.getUrl().getAction()).create(ThirdPartyService.class);

        // The stored key is always the binding id plus .jpg, so "d42" becomes "d42.jpg" whatever
        // the local file is named.
        final RequestBody keyRequestBody = getRequestBody(bindingId + ".jpg");
        final RequestBody X_Amz_CredentialRequestBody = getRequestBody(driverAvatarPreSignedUrl.getFields().getCredential());
        final RequestBody X_Amz_AlgorithmRequestBody = getRequestBody(driverAvatarPreSignedUrl.getFields().getAlgorithm());
        final RequestBody X_Amz_DateRequestBody = getRequestBody(driverAvatarPreSignedUrl.getFields().getDate());
        final RequestBody PolicyRequestBody = getRequestBody(driverAvatarPreSignedUrl.getFields().getPolicy());
        final RequestBody X_Amz_SignatureRequestBody = getRequestBody(driverAvatarPreSignedUrl.getFields().getSignature());

        RequestBody avatarRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("file", file.getName(), avatarRequestBody);

        Call<Object> call = service.uploadAvatar(
                keyRequestBody,
                X_Amz_CredentialRequestBody,
                X_Amz_AlgorithmRequestBody,
                X_Amz_DateRequestBody,
                PolicyRequestBody,
                X_Amz_SignatureRequestBody,
                avatar);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Success depends only on a non-empty Location header, not on the HTTP status
                // code.
                if(response.headers() != null && !TextUtils.isEmpty(response.headers().get("Location"))){
                    String url = response.headers().get("Location");
                    getEventBus().post(new EventUploadAvatar(EventBusHolder.Outcome.Success, url));
                }else{
                    getEventBus().post(new EventUploadAvatar(EventBusHolder.Outcome.Failed, null));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Transport errors also post Failed with a null url.
                getEventBus().post(new EventUploadAvatar(EventBusHolder.Outcome.Failed, null));
            }
        });
    }
}
