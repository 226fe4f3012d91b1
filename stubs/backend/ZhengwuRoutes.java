// Backend routes for the zhengwu module (stand-in for the app's server): the wenzheng (question) types.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;

final class ZhengwuRoutes {
    private ZhengwuRoutes() {
    }

    static void register() throws IOException {
        JsonArray types = Backend.seed("zhengwu-types.json", JsonArray.class);
        Backend.route("/zhengwu/wenzheng/types", r -> {
            JsonObject data = new JsonObject();
            data.add("list", types);
            JsonObject answer = Backend.error(1, "");
            answer.add("data", data);
            return answer;
        });
    }
}
