// Stand-in for the app's portal server (https://www.city-portal.example/api2/): one answer. The app
// reads 2xx and 403 bodies as data, turns 406 into its validation error (body
// {"response":{"errors":{"field":["message"]}}}) and 404 into "no data".
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds HTTP replies and writes them to an HttpExchange. The JSON factories put the payload under
 * "response" with status 200, 403, 404 or 406; others give raw bytes, HTML or a 302 with Location.
 * send reports an empty body as length -1 and writes nothing. Errors keeps each field's first
 * message in order for a 406.
 */
final class Answer {

    final int status;
    final String contentType;
    final byte[] body;
    final String location;

    private Answer(int status, String contentType, byte[] body, String location) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.location = location;
    }

    /**
     * 200 with {"response": value}.
     */
    static Answer ok(JsonElement value) {
        return json(200, wrap(value));
    }

    static Answer ok(String value) {
        return ok(new JsonPrimitive(value));
    }

    /**
     * 403: the app reads the body as data (the sign-in and registration errors).
     */
    static Answer forbidden(JsonElement value) {
        return json(403, wrap(value));
    }

    static Answer notFound() {
        return json(404, wrap(JsonNull.INSTANCE));
    }

    static Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    static Answer bytes(String contentType, byte[] data) {
        return new Answer(200, contentType, data, null);
    }

    static Answer html(String text) {
        return new Answer(200, "text/html; charset=utf-8",
                ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8), null);
    }

    static Answer redirect(String location) {
        return new Answer(302, "text/plain; charset=utf-8", new byte[0], location);
    }

    static JsonObject wrap(JsonElement value) {
        JsonObject root = new JsonObject();
        root.add("response", value == null ? JsonNull.INSTANCE : value);
        return root;
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (location != null) exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Collects validation messages per field; answer() gives the 406 the app's forms read.
     */
    static final class Errors {
        private final Map<String, String> messages = new LinkedHashMap<>();

        Errors add(String field, String message) {
            if (!messages.containsKey(field)) messages.put(field, message);
            return this;
        }

        Errors require(Request request, String field, String message) {
            if (!request.has(field)) add(field, message);
            return this;
        }

        boolean any() {
            return !messages.isEmpty();
        }

        Answer answer() {
            JsonObject errors = new JsonObject();
            for (Map.Entry<String, String> entry : messages.entrySet()) {
                JsonArray list = new JsonArray();
                list.add(entry.getValue());
                errors.add(entry.getKey(), list);
            }
            JsonObject response = new JsonObject();
            response.add("errors", errors);
            return json(406, wrap(response));
        }
    }
}
