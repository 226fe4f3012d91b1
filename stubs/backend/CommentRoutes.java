// Backend routes for comments (stand-in for the app's server): XiangWen complaint/question comments and news comments, listed by page, added by signed-in users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CommentRoutes {
    static final int PAGE_SIZE = 10;
    /** Comments by "kind:id", newest first. */
    private static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();

    private CommentRoutes() {
    }

    static void register() throws IOException {
        JsonObject seed = Backend.seed("comment-seed.json", JsonObject.class);
        for (String key : seed.keySet()) {
            for (JsonElement e : seed.getAsJsonArray(key)) comments(key).add(e.getAsJsonObject());
        }
        for (String kind : new String[] {"complaint", "question"}) {
            Backend.route("/xiangwen/" + kind + "/comment/list", r -> list(kind, r.param("id"), r.intParam("page", 0)));
            Backend.route("/xiangwen/" + kind + "/comment/add", r -> add(kind, r.param("id"), r));
        }
        Backend.route("/news/comment/list", r -> list("news", r.param("news_id"), r.intParam("page", 0)));
        Backend.route("/news/comment/add", r -> add("news", r.param("news_id"), r));
    }

    private static List<JsonObject> comments(String key) {
        return COMMENTS.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static JsonObject list(String kind, String id, int page) {
        if (id == null || id.isEmpty() || page < 1) return Backend.error(0, "参数错误");
        List<JsonObject> all = comments(kind + ":" + id);
        JsonArray items = new JsonArray();
        synchronized (all) {
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", items);
        data.addProperty("total", all.size());
        JsonObject answer = Backend.error(1, "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject add(String kind, String id, Backend.Request r) {
        String content = r.param("content");
        if (r.param("oauth_token") == null || r.param("oauth_token").isEmpty()) {
            JsonObject answer = Backend.error(0, "请先登录");
            answer.addProperty("errorID", 401);
            return answer;
        }
        if (id == null || id.isEmpty()) return Backend.error(0, "参数错误");
        if (content == null || content.trim().isEmpty()) return Backend.error(0, "评论内容不能为空");
        JsonObject comment = new JsonObject();
        comment.addProperty("name", "网友");
        comment.addProperty("content", content.trim());
        List<JsonObject> all = comments(kind + ":" + id);
        synchronized (all) {
            all.add(0, comment);
        }
        return Backend.error(1, "评论成功");
    }
}
