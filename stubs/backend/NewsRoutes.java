// Backend routes for the news area (stand-in for the app's server): the accounts a signed-in user follows.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register() throws java.io.IOException {
        JsonArray accounts = Backend.seed("news-focus.json", JsonArray.class);
        Backend.route("/xinhunanhao/focus", r -> {
            String token = r.param("token");
            if (token == null || token.isEmpty()) return Backend.error(-1, "请先登录");
            JsonObject o = new JsonObject();
            o.addProperty("stateCode", 1);
            o.add("data", accounts);
            return o;
        });
    }
}
