/*
 * Part of the stand-ins (test sources): a Robolectric plugin, named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin, that starts the
 * HTTP stand-in before Robolectric creates the application of each test and of the start, so
 * that ChatApplication.onCreate's request for the client config is answered.
 */
package standin;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class StandInsFirst implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ApiServer.start();
    }
}
