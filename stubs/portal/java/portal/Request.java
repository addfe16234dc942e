// Stand-in for the app's portal server (https://www.city-portal.example/api2/): one request as the
// app's HttpOkClient sends it. GET parameters come in the query string, POST/PUT/DELETE as a
// form-urlencoded body, uploads as multipart/form-data; all of them end up in one parameter map.
package portal;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    /**
     * Decoded path segments after the API root, e.g. "spravka/s/аптека" gives [spravka, s, аптека].
     */
    final List<String> segments;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    final Map<String, List<String>> headers;

    private Request(String method, String path, Map<String, List<String>> headers) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        List<String> list = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) list.add(segment);
        }
        this.segments = Collections.unmodifiableList(list);
    }

    static Request read(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        StringBuilder path = new StringBuilder();
        for (String segment : rawPath.split("/")) {
            if (segment.isEmpty()) continue;
            if (path.length() > 0) path.append('/');
            // A path keeps '+' literally, so it is protected from the form decoder.
            path.append(decode(segment.replace("+", "%2B")));
        }
        Request request = new Request(exchange.getRequestMethod().toUpperCase(), path.toString(),
                exchange.getRequestHeaders());
        request.parseForm(exchange.getRequestURI().getRawQuery());

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                request.parseMultipart(body, boundary(type));
            } else {
                request.parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /**
     * The path below the API root ("/api2/"), or null when the request is not for the API.
     */
    String apiPath() {
        return path.startsWith("api2/") ? path.substring(5) : path.equals("api2") ? "" : null;
    }

    /**
     * The first value of a parameter, or null when it is absent or empty.
     */
    String param(String name) {
        List<String> values = params.get(name);
        if (values == null || values.isEmpty()) return null;
        String value = values.get(0);
        return value == null || value.isEmpty() ? null : value;
    }

    String param(String name, String fallback) {
        String value = param(name);
        return value != null ? value : fallback;
    }

    List<String> values(String name) {
        List<String> values = params.get(name);
        return values != null ? values : Collections.<String>emptyList();
    }

    boolean has(String name) {
        return param(name) != null;
    }

    String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) return entry.getValue().get(0);
        }
        return null;
    }

    List<Upload> files(String field) {
        List<Upload> result = new ArrayList<>();
        for (Upload upload : files) {
            if (upload.field.equals(field)) result.add(upload);
        }
        return result;
    }

    boolean isGet() {
        return "GET".equals(method);
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseForm(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(name, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" right after a delimiter closes the body.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart = skipLineBreak(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') partEnd -= 2;
            readPart(body, partStart, partEnd);
            start = next;
        }
    }

    private void readPart(byte[] body, int from, int to) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        if (headersEnd < 0 || headersEnd > to) return;
        String head = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
        String disposition = null;
        String contentType = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) disposition = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Type")) contentType = line.substring(colon + 1).trim();
        }
        if (disposition == null) return;
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) return;
        byte[] content = new byte[to - (headersEnd + 4)];
        System.arraycopy(body, headersEnd + 4, content, 0, content.length);
        Matcher fileName = FILE_NAME.matcher(disposition);
        if (fileName.find()) {
            files.add(new Upload(name.group(1), fileName.group(1), contentType, content));
        } else {
            add(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineBreak(byte[] body, int index) {
        if (index + 1 < body.length && body[index] == '\r' && body[index + 1] == '\n') return index + 2;
        return index;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String trimmed = part.trim();
            if (trimmed.toLowerCase().startsWith("boundary=")) {
                String value = trimmed.substring("boundary=".length());
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " " + path + (params.isEmpty() ? "" : " " + params) + (files.isEmpty() ? "" : " " + files.size() + " file(s)");
    }

    /**
     * One file part of a multipart body.
     */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
