package app.callback;

import com.fenmevia.android.network.manager.member.util.MemberConstant;
import com.ixvito.library.network.New.BaseRequestManager;

import app.util.Logger2;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback of the request managers: a successful reply's body goes to onSuccess, an HTTP
 * error to onError with its status, a call that failed to onError with the no-connection code.
 */
public abstract class ApiCallback<T> implements retrofit2.Callback<T> {

    private final String tag;

    public ApiCallback(BaseRequestManager manager, String tag) {
        this.tag = manager.getClass().getSimpleName() + "." + tag;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(int code, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            Logger2.logWarn(tag, "HTTP ", response.code());
            onError(response.code(), new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger2.logWarn(tag, t);
        onError(MemberConstant.CUSTOM_HTTP_STATUS_CODE_NO_AVAILABLE_CONNECTION, t);
    }
}
