/*
 * Adapts a Volley listener to a two-method callback and routes each ResponseWrapper by its rc and
 * respBase.
 */
package com.iflytek.vbox.embedded.network.http;

import com.android.volley.Response;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseBase;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

public class ErrorAwareResponseListener<T> implements Response.Listener<ResponseWrapper<T>> {
    private Callback<ResponseWrapper<T>> callback;
    public ErrorAwareResponseListener(Callback<ResponseWrapper<T>> cb) {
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
    /**
     * res must not be null, since rc is read unguarded. A non-empty rc with no respBase gets a
     * base with status false and goes to onSuccess; a respBase with status true goes to onFailure;
     * every other case goes to onSuccess.
     */
    public void handleResponse(ResponseWrapper<T> res) {
        // a bare return code without a response body is turned into a failed response base
        if (StringUtils.isNotEmpty(res.rc) && res.respBase == null) {
            ResponseBase l = new ResponseBase();
            if ("1004".equals(res.rc)) {
                // Only code "1004" gets a message, which reads as a timestamp error; for other
                // codes message is left unset.
                l.message = "时间戳错误";
            }
            l.status = false;
            l.code = res.rc;
            res.respBase = l;
            callback.onSuccess(res);
        } else {
            if (res.respBase != null&&res.respBase.status) {
                callback.onFailure(res);
            } else {
                callback.onSuccess(res);
            }
        }
    }
}
