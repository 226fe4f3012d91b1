// Backend routes for the video screen (stand-in for the app's server): its channel list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;

public final class VideoRoutes {
    /** The channels as served; null when none is set up. */
    public static volatile JsonArray channels;

    private VideoRoutes() {
    }

    static void register() throws IOException {
        channels = Backend.seed("video-channels.json", JsonArray.class);
        Backend.route("/video/channels", r -> {
            JsonArray list = channels;
            if (list == null) throw new IllegalStateException("视频频道暂未开通");
            JsonObject answer = Backend.error(1, "");
            answer.add("list", list);
            return answer;
        });
    }
}
