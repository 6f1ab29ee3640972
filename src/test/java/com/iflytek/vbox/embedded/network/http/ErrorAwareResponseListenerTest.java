/*
 * Parses JSON bodies into a ResponseWrapper and hands each one to an ErrorAwareResponseListener,
 * whose callback stores it in succeeded or failed. Tests then check which path took the response
 * and what isSuccess, the code and the message say. The cases cover three bodies. A zero
 * returncode with status false succeeds, and status true fails. A body with only rc still goes to
 * onSuccess, though isSuccess is false.
 */
package com.iflytek.vbox.embedded.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorAwareResponseListenerTest {
    private ResponseWrapper<TypeTokenHolder> succeeded;
    private ResponseWrapper<TypeTokenHolder> failed;

    /**
     * Returns the parsed object so that assertSame can prove the callback got this same instance.
     */
    private ResponseWrapper<TypeTokenHolder> deliver(String body) {
        ResponseWrapper<TypeTokenHolder> response = JsonUtils.fromJson(body, TypeTokenHolder.typeToken());
        new ErrorAwareResponseListener<TypeTokenHolder>(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            public void onSuccess(ResponseWrapper<TypeTokenHolder> r) {
                succeeded = r;
            }

            public void onFailure(ResponseWrapper<TypeTokenHolder> r) {
                failed = r;
            }
        }).onResponse(response);
        return response;
    }

    @Test
    public void statusFalseWithTheZeroCodeIsASuccess() {
        ResponseWrapper<TypeTokenHolder> r = deliver(
                "{\"respbase\":{\"status\":false,\"returncode\":\"000000\",\"returndesc\":\"\"},\"respqrybase\":{\"total\":7,\"start\":0}}");
        assertSame(r, succeeded);
        assertEquals(null, failed);
        assertTrue(r.isSuccess());
        // respqrybase.total is read into respQryBase.totalCount.
        assertEquals(7, r.respQryBase.totalCount);
    }

    @Test
    public void statusTrueGoesToTheFailurePathWithItsDescription() {
        ResponseWrapper<TypeTokenHolder> r = deliver(
                "{\"respbase\":{\"status\":true,\"returncode\":\"000013\",\"returndesc\":\"name taken\"}}");
        assertSame(r, failed);
        assertEquals(null, succeeded);
        assertFalse(r.isSuccess());
        assertEquals("000013", r.respBase.code);
        // returncode and returndesc land in respBase.code and respBase.message.
        assertEquals("name taken", r.respBase.message);
    }

    @Test
    public void aBareReturnCodeIsDeliveredAsAnUnsuccessfulAnswer() {
        // With no respbase in the body, rc fills respBase.code, and hasReturnDesc is still true.
        ResponseWrapper<TypeTokenHolder> r = deliver("{\"rc\":\"1004\"}");
        assertSame(r, succeeded);
        assertFalse(r.isSuccess());
        assertEquals("1004", r.respBase.code);
        assertTrue(r.hasReturnDesc());
    }
}
