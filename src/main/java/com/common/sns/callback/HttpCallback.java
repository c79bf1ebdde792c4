/*
 * Both callbacks take Object, so the receiver casts: onSuccess to String, and onFail only after an
 * instanceof Throwable check, since null can arrive.
 */
package com.common.sns.callback;

/**
 * Result of an {@link com.common.sns.api.ApiClient} request. onSuccess receives the raw JSON
 * answer as a String ({"code":"0","msg":"","data":...}); the caller parses it with Gson.
 * onFail receives the failure cause (a Throwable) or null when the answer had no body.
 */
public interface HttpCallback {
    void onSuccess(Object data);

    void onFail(Object error);
}
