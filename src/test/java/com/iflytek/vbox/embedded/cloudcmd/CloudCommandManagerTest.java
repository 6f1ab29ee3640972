/*
 * Runs the CloudCommandManager singleton against a CloudServer started once for the class, whose
 * speaker object holds the state that commands change. Before each test the phone gets a Wi-Fi
 * DHCP record, and the server defaults and RequestManager are set up. The manager then connects
 * with the speaker's serial and id and the test waits until it is connected. Tests send commands,
 * run the main looper until a StateRecorder holds a state, and compare that state with the
 * speaker. Each test removes its listener at the end, because the manager outlives the test.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.controller.RequestManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudCommandManagerTest {
    /**
     * Static so that one server serves every test in the class.
     */
    private static CloudServer cloud;

    /** Keeps the speaker states a listener was handed. */
    static class StateRecorder extends NoOpCommandListener {
        final List<PlayerState> states = new ArrayList<PlayerState>();

        @Override
        public void onSessionUpdate(PlayerState state) {
            states.add(state);
        }
    }

    @BeforeClass
    public static void startServers() {
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // the phone is on Wi-Fi: the commands carry its address
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        final CloudCommandManager manager = CloudCommandManager.getInstance();
        // connectDevice returns before the link is up, so the wait below polls isConnected.
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, "standin-user", false);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isConnected();
            }
        });
    }

    @Test
    public void aCommandChangesTheSpeakerAndItsReplyReachesTheStateCallback() throws Exception {
        final StateRecorder recorder = new StateRecorder();
        CloudCommandManager.getInstance().addCommandListener(recorder);

        // 65 must show up three times: on the speaker, in the reported state and in the manager's
        // vboxVolume field.
        CloudCommandManager.getInstance().setVolume(65);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !recorder.states.isEmpty();
            }
        });

        assertEquals(65, cloud.speaker.volume());
        assertEquals(65, recorder.states.get(0).getVolume());
        assertEquals(65, CloudCommandManager.getInstance().vboxVolume);
        // Removed so that later tests sharing the singleton do not feed this recorder.
        CloudCommandManager.getInstance().removeCommandListener(recorder);
    }

    @Test
    public void theManagerReconnectsAfterTheRelayDropsTheLink() throws Exception {
        final CloudCommandManager manager = CloudCommandManager.getInstance();
        // The link must first be seen down, or the second wait could pass on the old connection.
        cloud.dropConnections();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !manager.isConnected();
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isConnected();
            }
        });

        final StateRecorder recorder = new StateRecorder();
        manager.addCommandListener(recorder);
        // A command after the reconnect shows the new link carries traffic: the reply's song id
        // must match the speaker's current song.
        manager.nextCommand();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !recorder.states.isEmpty();
            }
        });
        assertEquals(cloud.speaker.currentSongId(), recorder.states.get(0).getSongEntity().songId);
        manager.removeCommandListener(recorder);
    }

    @Test
    public void aReplyForARemovedListenerReachesNobody() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        StateRecorder removed = new StateRecorder();
        final StateRecorder kept = new StateRecorder();
        manager.addCommandListener(removed);
        // The request goes out while only the removed listener is registered, and the listeners
        // are swapped before the looper runs. The reply reaches only the listener present when it
        // is delivered.
        manager.requestCurrentVboxState();
        manager.removeCommandListener(removed);
        manager.addCommandListener(kept);

        await(new Callable<Boolean>() {
            public Boolean call() {
                return !kept.states.isEmpty();
            }
        });
        assertNotNull(kept.states.get(0).getSongEntity());
        assertTrue(removed.states.isEmpty());
        manager.removeCommandListener(kept);
    }

    /**
     * Runs the main looper, moving the clock on so the connector's timers (ping, reconnect) fire,
     * until the condition holds; fails after 30 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The real clock bounds the wait, because the looper clock is moved on artificially.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Each round moves the looper clock on by 100 ms so delayed tasks fire; the short real
            // sleep lets the network threads deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
