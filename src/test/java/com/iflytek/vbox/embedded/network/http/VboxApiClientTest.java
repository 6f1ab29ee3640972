/*
 * Runs VboxApiClient against a local ApiServer under Robolectric, with ChatApplication as the
 * application. The server is started once for the class. Before each test, the config defaults are
 * applied and RequestManager is initialised with the test application. Each call hands a Recorder
 * to the client and blocks in Recorder.await until one of its three callbacks fires, so the
 * assertions can check which path the answer took. The last test builds Request2 objects directly,
 * without the server.
 */
package com.iflytek.vbox.embedded.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.entity.response.ClientConfigResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.VipOrderResult;
import com.ixrivio.speakerapp.ChatApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class VboxApiClientTest {
    /**
     * Static so that one server, started in startServer, serves every test in the class.
     */
    private static ApiServer server;

    /** Records which of the three callback paths a call took. */
    static class Recorder<T> implements VboxApiClient.ResponseCallback<T> {
        ResponseWrapper<T> success;
        ResponseWrapper<T> result;
        VolleyError error;

        public void onSuccess(ResponseWrapper<T> response) {
            success = response;
        }

        public void onResult(ResponseWrapper<T> response) {
            result = response;
        }

        public void onError(VolleyError e) {
            error = e;
        }

        /**
         * Gives up after ten seconds with all three fields still null, so a lost answer fails the
         * next assertion instead of hanging the run.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (success == null && result == null && error == null && System.currentTimeMillis() < end) {
                // Callbacks posted to the main looper run only when the shadow looper is idled, so
                // the loop idles it before each check.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @Before
    public void initRequests() {
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clientConfigComesFromTheStandInAndIsApplied() throws Exception {
        // The expected help address is read from the server's catalogue. It is asserted to differ
        // from the stored one first, so the final equality shows that the config was actually
        // applied.
        String helpUrl = server.catalogue.getAsJsonObject("clientconfig").get("helpUrl").getAsString();
        assertNotEquals(helpUrl, VboxPrefs.getInstance().getHelpUrl());

        Recorder<ClientConfigResponse> answer = new Recorder<>();
        new VboxApiClient().requestClientConfig(answer);
        answer.await();

        assertNull(answer.error);
        assertNotNull(answer.success);
        // The client only delivers the response; the test applies the config itself.
        ServerConfigLoader.applyServerConfig(answer.success.respParam.clientConfig);
        assertEquals(helpUrl, VboxPrefs.getInstance().getHelpUrl());
        // an https address is kept as it is
        assertEquals(server.catalogue.getAsJsonObject("clientconfig").get("share_url").getAsString(),
                VboxPrefs.getInstance().getShareUrl());
    }

    @Test
    public void aRefusedCallReachesTheErrorPathWithTheServersReason() throws Exception {
        Recorder<VipOrderResult> answer = new Recorder<>();
        // The server refuses this order. The refusal arrives through onResult, with the server's
        // code and message in respBase, while success stays null.
        new VboxApiClient().requestVipOrder("1", "", "", "", "", answer);
        answer.await();

        assertNull(answer.success);
        assertNotNull(answer.result);
        assertEquals("300001", answer.result.respBase.code);
        assertEquals("VIP orders are not taken", answer.result.respBase.message);
    }

    @Test
    public void twoRequestsBuiltTogetherKeepTheirOwnProtocolNumbers() {
        // Both requests are built before either is checked, so a protocol number held in state
        // shared between instances would make the first assertion fail.
        Request2<String> first = new Request2<String>("a", "4.0");
        Request2<String> second = new Request2<String>("b", "4.2");
        assertEquals("4.0", first.requestBase.protocolNo);
        assertEquals("4.2", second.requestBase.protocolNo);
    }
}
