/*
 * Retrofit interface declaring the member user endpoints: email, Facebook and Google
 * login-or-register, token refresh and profile fetch. Each method returns a fresh Call that the
 * caller runs once, with execute or enqueue. The paths come from MemberConstant and begin with a
 * slash, so Retrofit resolves them from the host root.
 */
package com.fenmevia.android.network.manager.member.service;

import retrofit2.Call;

import com.fenmevia.android.model.data.NewUserData;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.model.data.login.FacebookRequestBody;
import com.fenmevia.android.model.data.login.GoogleRequestBody;
import com.fenmevia.android.model.data.login.RenewToken;
import com.fenmevia.android.model.data.login.UserToken;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;
import com.fenmevia.android.network.manager.member.util.MemberConstant;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserService {

    @POST(MemberConstant.API_EMAIL_LOGIN_OR_REGISTER)
    Call<MemberApiResponse<UserToken>> emailLoginOrRegister(@Body EmailAccountDataRequestBody requestBody);

    @POST(MemberConstant.API_FACEBOOK_LOGIN_OR_REGISTER)
    Call<MemberApiResponse<UserToken>> facebookLoginOrRegister(@Body FacebookRequestBody requestBody);

    @POST(MemberConstant.API_GOOGLE_LOGIN_OR_REGISTER)
    Call<MemberApiResponse<UserToken>> googleLoginOrRegister(@Body GoogleRequestBody requestBody);

    /**
     * Sends no request body.
     */
    @POST(MemberConstant.API_REFRESH_TOKEN)
    Call<MemberApiResponse<RenewToken>> refreshToken();

    /**
     * The profile payload is mapped into NewUserData from the items key.
     */
    @GET(MemberConstant.API_GET_USER_PROFILE)
    Call<MemberApiResponse<NewUserData>> getMyProfile();
}
