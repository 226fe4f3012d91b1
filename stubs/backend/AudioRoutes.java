// Backend routes for the audio station (stand-in for the app's server): its sections with page 1, its channels by page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;

public final class AudioRoutes {
    static final int PAGE_SIZE = 10;
    /** The station as served: aiBroadcast, audio24H, newsPaper, channels; null when none is set up. */
    public static volatile JsonObject station;

    private AudioRoutes() {
    }

    static void register() throws IOException {
        station = Backend.seed("audio-station.json", JsonObject.class);
        Backend.route("/audio/station", r -> station(r.intParam("page", 0)));
    }

    private static JsonObject station(int page) {
        JsonObject s = station;
        if (s == null) throw new IllegalStateException("电台暂未开通");
        if (page < 1) return Backend.error(0, "参数错误");
        JsonObject data = new JsonObject();
        if (page == 1) {
            for (String section : new String[] {"aiBroadcast", "audio24H", "newsPaper"}) {
                if (s.has(section)) data.add(section, s.get(section));
            }
        }
        JsonArray all = s.has("channels") ? s.getAsJsonArray("channels") : new JsonArray();
        JsonArray channels = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) channels.add(all.get(i));
        data.add("channels", channels);
        JsonObject answer = Backend.error(1, "");
        answer.add("data", data);
        return answer;
    }
}
