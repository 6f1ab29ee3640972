/*
 * Part of the stand-ins (see ApiServer, Speaker): one area of the app's jobs, with the HTTP
 * routes it answers and the speaker commands it answers. Each area keeps its own state.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public abstract class Area {
    public static final List<Area> ALL = Arrays.asList(new AccountArea(), new SetupArea(), new PlayerArea(),
            new BrowseArea(), new MyMusicArea(), new AlarmArea(), new SettingsArea(), new SmartHomeArea(),
            new VoiceArea(), new AppArea());

    /** Adds this area's endpoints to the HTTP stand-in. */
    void routes(ApiServer api) {
    }

    /** Answers a speaker command into out and returns true, or returns false if it is not this area's. */
    boolean command(Speaker speaker, String cmd, String params, List<JsonObject> out) {
        return false;
    }
}
