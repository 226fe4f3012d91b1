// Backend routes for uploads (stand-in for the app's server and its Qiniu storage): signed upload tokens with
// per-type settings, and the Qiniu form upload (fields token, key, crc32, file) that stores the bytes in memory.
package backend;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UploadRoutes {
    private static final String ACCESS_KEY = "backend";
    /**
     * The signing secret is drawn anew each time the class loads, unlike a Qiniu account's fixed
     * secret key, so tokens from an earlier run fail the signature check in upload() with 401.
     */
    private static final byte[] SECRET = new SecureRandom().generateSeed(20);
    private static final long MAX_CLOCK_SKEW_MS = 10 * 60 * 1000;
    /** Stored files by key. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static JsonObject settings;

    private UploadRoutes() {
    }

    static void register() throws IOException {
        settings = Backend.seed("upload-settings.json", JsonObject.class);
        Backend.route("/upload/token", r -> token(r, "ugc"));
        Backend.route("/upload/token/debug", r -> token(r, "ugc-debug"));
        Backend.route("/upload/qiniu", UploadRoutes::upload);
    }

    /** A token for one key, if sign = md5("UGC_Upload_Token." + appid + type + sourceId + ":" + time) and time is recent. */
    private static JsonObject token(Backend.Request r, String bucket) throws Exception {
        String appId = r.param("appid"), type = r.param("type"), time = r.param("time"), sourceId = r.param("sourceId");
        if (empty(appId) || empty(type) || empty(time) || sourceId == null || empty(r.param("sign"))) {
            throw new Backend.Reject(400, Backend.error(0, "参数错误"));
        }
        if (!settings.has(type)) throw new Backend.Reject(400, Backend.error(0, "不支持的文件类型"));
        String sign = md5("UGC_Upload_Token." + appId + type + sourceId + ":" + time);
        long sent;
        try {
            sent = Long.parseLong(time);
        } catch (NumberFormatException e) {
            throw new Backend.Reject(400, Backend.error(0, "参数错误"));
        }
        if (!sign.equalsIgnoreCase(r.param("sign")) || Math.abs(System.currentTimeMillis() - sent) > MAX_CLOCK_SKEW_MS) {
            throw new Backend.Reject(401, Backend.error(0, "签名错误"));
        }
        String key = type + "/" + (sourceId.isEmpty() ? "" : sourceId + "/") + UUID.randomUUID();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encodedPolicy = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", ACCESS_KEY + ":" + base64(hmac(encodedPolicy)) + ":" + encodedPolicy);
        answer.addProperty("key", key);
        answer.addProperty("fileType", type);
        answer.add("settings", settings.getAsJsonObject(type));
        return answer;
    }

    /** Qiniu's form upload: checks token, key and crc32, stores the file, answers {"key", "hash"} (Qiniu etag). */
    private static JsonObject upload(Backend.Request r) throws Exception {
        Map<String, byte[]> parts = multipart(r);
        String token = text(parts.get("token")), key = text(parts.get("key"));
        byte[] file = parts.get("file");
        String[] t = token == null ? new String[0] : token.split(":");
        // Only the signature and the policy parts of the token are checked: the access key part
        // t[0] is never compared with ACCESS_KEY, whereas Qiniu uses the access key to find the
        // account's secret.
        if (t.length != 3 || !t[1].equals(base64(hmac(t[2])))) throw new Backend.Reject(401, qiniuError("bad token"));
        JsonObject policy = Backend.GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), JsonObject.class);
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) throw new Backend.Reject(401, qiniuError("expired token"));
        String scope = policy.get("scope").getAsString();
        if (key == null || !scope.endsWith(":" + key)) throw new Backend.Reject(403, qiniuError("key doesn't match with scope"));
        if (file == null) throw new Backend.Reject(400, qiniuError("file is empty"));
        CRC32 crc = new CRC32();
        crc.update(file);
        if (parts.containsKey("crc32") && !text(parts.get("crc32")).equals(String.valueOf(crc.getValue()))) {
            throw new Backend.Reject(406, qiniuError("crc32 not match"));
        }
        FILES.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", etag(file));
        return answer;
    }

    private static Map<String, byte[]> multipart(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) throw new Backend.Reject(400, qiniuError("not a multipart form"));
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(r.body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(r.body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                byte[] value = java.util.Arrays.copyOfRange(r.body, headersEnd + 4, next - 2);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: one SHA-1 for up to 4 MB (prefix 0x16), else the SHA-1 of the 4 MB blocks' SHA-1s (prefix 0x96). */
    private static String etag(byte[] data) throws Exception {
        int block = 4 * 1024 * 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length <= block) {
            out.write(0x16);
            out.write(MessageDigest.getInstance("SHA-1").digest(data));
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < data.length; i += block) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, i, Math.min(block, data.length - i));
                all.update(one.digest());
            }
            out.write(0x96);
            out.write(all.digest());
        }
        return base64(out.toByteArray());
    }

    private static JsonObject qiniuError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] hmac(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
