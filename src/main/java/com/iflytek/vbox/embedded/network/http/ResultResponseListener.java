/*
 * Passes a Volley response to onSuccess only when the wrapper, its respBase and that base's status
 * are all present and true. Every other case goes to onFailure with the value exactly as received,
 * which may be null.
 */
package com.iflytek.vbox.embedded.network.http;

import com.android.volley.Response;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

public class ResultResponseListener<T> implements Response.Listener<ResponseWrapper<T>> {
    private Callback<ResponseWrapper<T>> callback;
    public ResultResponseListener(Callback<ResponseWrapper<T>> cb) {
        callback = cb;
    }
    public interface Callback<T> {
        void onSuccess(T t);
        void onFailure(T t);
    }
    @Override
    public void onResponse(ResponseWrapper<T> r) {
        handleResponse(r);
    }
    public void handleResponse(ResponseWrapper<T> res) {
        if (res != null && res.respBase != null && res.respBase.status) {
            callback.onSuccess(res);
        } else {
            callback.onFailure(res);
        }
    }
}
