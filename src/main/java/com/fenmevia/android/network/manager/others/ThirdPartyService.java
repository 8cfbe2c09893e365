/*
 * Declares the Retrofit endpoints for third-party calls: a Cognito OpenID token request and a
 * multipart avatar upload.
 */
package com.fenmevia.android.network.manager.others;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import com.fenmevia.android.model.data.login.CognitoOpenIdToken;
import com.fenmevia.android.model.data.login.CognitoOpenIdTokenRequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ThirdPartyService {

    /**
     * The absolute URL overrides whatever base URL the Retrofit instance has, and the fixed
     * headers select the GetOpenIdToken operation in the amz-json 1.1 format.
     */
    @Headers({
            "X-Amz-Target:AWSCognitoIdentityService.GetOpenIdToken",
            "Content-Type:application/x-amz-json-1.1",
            "cache-control:no-cache"})
    @POST("https://cognito-identity.ap-northeast-1.amazonaws.com/")
    Call<CognitoOpenIdToken> getOpenIdToken(@Body CognitoOpenIdTokenRequestBody body);

    /**
     * Posts to the base URL itself; Retrofit writes the parts in parameter order, so the file part
     * comes after the six text fields.
     */
    @Multipart
    @POST(".")
    Call<Object> uploadAvatar(@Part("key") RequestBody key,
                                   @Part("X-Amz-Credential") RequestBody X_Amz_Credential,
                                   @Part("X-Amz-Algorithm") RequestBody X_Amz_Algorithm,
                                   @Part("X-Amz-Date") RequestBody X_Amz_Date,
                                   @Part("Policy") RequestBody Policy,
                                   @Part("X-Amz-Signature") RequestBody X_Amz_Signature,
                                   @Part MultipartBody.Part file);
}
