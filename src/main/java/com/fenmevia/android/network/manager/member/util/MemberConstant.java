/*
 * Holds the relative endpoint paths used by UserService, plus numeric status codes for member
 * responses.
 */
package com.fenmevia.android.network.manager.member.util;

public class MemberConstant {

    private static final String ENDPOINT_USER_V1_BASE = "/member/api/v1/user";

    private static final String BASE_ENDPOINT = "/member/api/v1";

    /**
     * Each path is built by concatenation, so API_REFRESH_TOKEN resolves to
     * /member/api/v1/user/token/refresh.
     */
    public static final String API_EMAIL_LOGIN_OR_REGISTER = ENDPOINT_USER_V1_BASE + "/email/verify";
    public static final String API_FACEBOOK_LOGIN_OR_REGISTER = ENDPOINT_USER_V1_BASE + "/thirdparty/facebook/verify";
    public static final String API_GOOGLE_LOGIN_OR_REGISTER = ENDPOINT_USER_V1_BASE + "/thirdparty/google/verify";
    public static final String API_REFRESH_TOKEN = ENDPOINT_USER_V1_BASE + "/token/refresh";
    /**
     * Built from BASE_ENDPOINT rather than the user prefix, yet it still yields
     * /member/api/v1/user/profile.
     */
    public static final String API_GET_USER_PROFILE = BASE_ENDPOINT + "/user/profile";

    /**
     * Plain ints, comparable with the int that MemberApiResponse.getStatusCode returns.
     */
    public static final int CUSTOM_HTTP_STATUS_CODE_FACEBOOK_USER = 40901;
    public static final int CUSTOM_HTTP_STATUS_CODE_GOOGLE_USER = 40902;
    public static final int CUSTOM_HTTP_STATUS_CODE_EMAIL_USER = 40903;
    public static final int CUSTOM_HTTP_STATUS_CODE_USER_NOT_FOUND = 404;
    public static final int CUSTOM_HTTP_STATUS_CODE_NO_AVAILABLE_CONNECTION = -124;
}
