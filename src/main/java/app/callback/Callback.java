package app.callback;

/**
 * Result of a sign-in helper: the token, or why it failed.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Throwable t);
}
