/*
 * Two-outcome callback for API calls, in which unauthorized errors fall through to onFail unless a
 * subclass overrides onUnauthorizedError.
 */
package com.renlario.juicebox.transports;

public abstract class APICallback<T> {
    public abstract void onSuccess(T restData);

    public abstract void onFail(String restData);

    public void onUnauthorizedError(String message) {
        onFail(message);
    }
}
