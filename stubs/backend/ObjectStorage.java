// Part of the backend stand-in (backend.BackendServer): the object storage the app's OSS client
// (com.common.sns.utils.OssUploader, endpoint http://oss.app.example) uploads to. The client PUTs a file to
// {endpoint}/{objectKey}, signed "OSS <uid>:<signature>"; the file is then served (GET) at that same URL.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectStorage {
    /** The storage host the app's uploader names. */
    public static final String HOST = "oss.app.example";

    /** One stored file. */
    public static class StoredFile {
        public final byte[] bytes;
        public final String contentType;
        /** The uid in the upload's signature. */
        public final String uploader;

        StoredFile(byte[] bytes, String contentType, String uploader) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.uploader = uploader;
        }
    }

    private final Map<String, StoredFile> files = Collections.synchronizedMap(new LinkedHashMap<String, StoredFile>());

    /** The file stored under the object key (the URL's path without the leading slash), or null. */
    public StoredFile get(String objectKey) {
        return files.get(objectKey);
    }

    /** A file the operators put there themselves (e.g. a release's APK). */
    public void publish(String objectKey, byte[] bytes, String contentType) {
        files.put(objectKey, new StoredFile(bytes, contentType, ""));
    }

    /** The URL at which a stored file is served. */
    public static String url(String objectKey) {
        return "http://" + HOST + "/" + objectKey;
    }

    /** PUT stores the body under the path (a signed request only), GET serves it back. */
    void serve(HttpExchange exchange, String method, String objectKey, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            String uploader = uploader(exchange.getRequestHeaders().getFirst("Authorization"));
            if (uploader == null || objectKey.isEmpty()) {
                send(exchange, 403, "application/xml", error("AccessDenied").getBytes("UTF-8"));
                return;
            }
            files.put(objectKey, new StoredFile(body, exchange.getRequestHeaders().getFirst("Content-Type"), uploader));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            // The request id is only the number of stored files, so it repeats whenever a key is
            // overwritten, unlike real OSS, which sends a unique id for every request.
            exchange.getResponseHeaders().set("x-oss-request-id", String.valueOf(files.size()));
            send(exchange, 200, null, new byte[0]);
            return;
        }
        StoredFile file = "GET".equals(method) || "HEAD".equals(method) ? files.get(objectKey) : null;
        if (file == null) {
            send(exchange, 404, "application/xml", error("NoSuchKey").getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, file.contentType, "HEAD".equals(method) ? new byte[0] : file.bytes);
    }

    /** The uid of an "OSS <uid>:<signature>" authorization, or null. */
    private static String uploader(String authorization) {
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 5) {
            return null;
        }
        // Only the text between "OSS " and the first colon is read, and the signature after it is
        // never checked, so any uid is accepted, unlike real OSS, which verifies the signature and
        // answers 403 on a mismatch.
        return authorization.substring(4, authorization.indexOf(':'));
    }

    private static String error(String code) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message></Error>";
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
