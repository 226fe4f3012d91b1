// Backend routes for online favorites (stand-in for the app's server): add, remove and check an item per user token.
package backend;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class FavoriteRoutes {
    /** Favorited item keys (news id, else url) by user token. */
    private static final Map<String, Set<String>> FAVORITES = new ConcurrentHashMap<>();

    private FavoriteRoutes() {
    }

    static void register() {
        for (String action : new String[] {"add", "remove", "check"}) {
            Backend.route("/favorite/" + action, r -> handle(action, r));
        }
    }

    private static JsonObject handle(String action, Backend.Request r) {
        String token = r.param("token");
        if (token == null || token.isEmpty()) return answer(-1, "请先登录");
        String key = r.param("newsId");
        if (key == null || key.isEmpty()) key = r.param("url");
        if (key == null || key.isEmpty()) return answer(-2, "缺少收藏内容");
        Set<String> mine = FAVORITES.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        switch (action) {
            case "add":
                return mine.add(key) ? answer(1, "收藏成功") : answer(0, "已收藏");
            case "remove":
                return mine.remove(key) ? answer(1, "取消收藏成功") : answer(0, "未收藏");
            default:
                return mine.contains(key) ? answer(1, "已收藏") : answer(0, "未收藏");
        }
    }

    /** The app's answer envelope (VocBaseResponse): stateCode 1 = done / favorited. */
    private static JsonObject answer(int stateCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", stateCode);
        o.addProperty("message", message);
        return o;
    }
}
