/*
 * Issues login, registration and token-refresh calls on the member service, and defines the event
 * types posted on the bus returned by getEventBus. The three login methods and refreshTokenSync
 * run on the calling thread and return the raw Retrofit Response, throwing IOException when the
 * transport fails, so they must not run on the main thread. refreshToken instead enqueues the call
 * and reports its result through an EventRenewToken that carries the caller's tag.
 */
package com.fenmevia.android.network.manager.member.manager;

import app.account.UserSession;

import app.callback.ApiCallback;

import retrofit2.Response;

import com.ixvito.library.common.EventBusHolder.Outcome;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.fenmevia.android.model.data.login.FacebookRequestBody;
import com.fenmevia.android.model.data.login.GoogleRequestBody;
import com.fenmevia.android.model.data.login.RenewToken;
import com.fenmevia.android.model.data.login.UserToken;
import com.fenmevia.android.network.manager.member.service.UserService;
import com.fenmevia.android.network.manager.member.util.MemberApiResponse;
import com.fenmevia.android.network.util.EventResult;

import java.io.IOException;

public class UserManager extends BaseMemberRequestManager {

    public static final String COGNITO_OPEN_ID_TOKEN_NEW = "0";
    public static final String COGNITO_OPEN_ID_TOKEN_REFRESH = "1";

    /**
     * Created once per UserManager from the member Retrofit client, and every method here reuses
     * it.
     */
    private UserService userService = getRetrofit().create(UserService.class);

    /**
     * Retrofit returns the Response even for non-2xx codes, so callers check isSuccessful and the
     * body's status code themselves.
     */
    public Response<MemberApiResponse<UserToken>> emailLoginSync(EmailAccountDataRequestBody body) throws IOException {
        return userService.emailLoginOrRegister(body).execute();
    }

    public Response<MemberApiResponse<UserToken>> facebookLoginOrRegisterSync(String facebookAccessToken) throws IOException {
        FacebookRequestBody body = new FacebookRequestBody(facebookAccessToken);
        return userService.facebookLoginOrRegister(body).execute();
    }

    public Response<MemberApiResponse<UserToken>> googleLoginOrRegisterSync(String googleIdToken) throws IOException {
        GoogleRequestBody body = new GoogleRequestBody(googleIdToken);
        return userService.googleLoginOrRegister(body).execute();
    }

    /**
     * fromTag is copied unchanged into every EventRenewToken, on success or failure, so
     * subscribers can tell which caller started the refresh.
     */
    public void refreshToken(final String fromTag) {
        userService.refreshToken().enqueue(new ApiCallback<MemberApiResponse<RenewToken>>(this, "refreshToken") {

            @Override
            public void onError(int code, Throwable e) {
                UserManager.this.getEventBus().post(new EventRenewToken(Outcome.Failed, null, fromTag));
            }

            @Override
            public void onSuccess(MemberApiResponse<RenewToken> memberApiResponse) {
                // A missing body or missing items payload counts as a failure, so a Success event
                // always carries a non-null RenewToken.
                if (memberApiResponse != null && memberApiResponse.getResult() != null) {
                    // Store the renewed token before notifying listeners
                    UserSession.INSTANCE.updateToken(memberApiResponse.getResult().getToken());

                    UserManager.this.getEventBus().post(new EventRenewToken(Outcome.Success, memberApiResponse.getResult(), fromTag));
                } else {
                    UserManager.this.getEventBus().post(new EventRenewToken(Outcome.Failed, null, fromTag));
                }
            }

        });
    }

    public Response<MemberApiResponse<RenewToken>> refreshTokenSync() throws IOException {
        return userService.refreshToken().execute();
    }


    /**
     * Event for refreshToken; renewToken is null whenever the outcome is Failed.
     */
    public static class EventRenewToken extends EventResult {
        public RenewToken renewToken;
        public String from;

        EventRenewToken(Outcome outcome, RenewToken renewToken, String from) {
            super(outcome);
            this.renewToken = renewToken;
            this.from = from;
        }
    }

    public static class EventLogin extends EventResult {
        public EventLogin(Outcome outcome) {
            super(outcome);
        }
    }

    /**
     * Carries a refreshTokenFail flag chosen by whoever posts it; this class never posts it.
     */
    public static class EventLogOut extends EventResult {

        private boolean refreshTokenFail;

        public EventLogOut(Outcome outcome, boolean refreshTokenFail) {
            super(outcome);
            this.refreshTokenFail = refreshTokenFail;
        }

        public boolean isRefreshTokenFail() {
            return refreshTokenFail;
        }
    }

    public static class EventNewsCategoryUpdated extends EventResult {
        public EventNewsCategoryUpdated(Outcome outcome) {
            super(outcome);
        }
    }

}
