// Stand-in for the app's portal server (https://www.city-portal.example/api2/, Config.CITE_URL):
// a small HTTPS server on 127.0.0.1:443 (the JDK's com.sun.net.httpserver) that keeps records per
// collection in memory, loaded from the JSON files of a data folder, answers the app's requests in
// the shapes its parsers read and stores what the app posts. Runs reach it through
// -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore; the app's code is unchanged.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Portal {

    public static final String HOST = "www.city-portal.example";
    public static final String SITE = "https://" + HOST;
    public static final int PORT = 443;

    /**
     * The running server is kept in the system properties, so that one server serves the whole JVM
     * even when this class is loaded by more than one class loader (test sandboxes); a new start
     * takes the server over instead of binding the port again.
     */
    private static final String SERVER_KEY = "portal.server";
    private static Portal current;

    private final Path dataDir;
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Content content = new Content(this);
    private final Posting posting = new Posting(this);
    private HttpsServer server;

    private Portal(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server on 127.0.0.1:443 with the PKCS12 key store named by the system property
     * "portal.keystore" (password "portal.password"), or restarts it: the records are loaded anew
     * from every *.json file of dataDir and whatever was posted before is dropped.
     */
    public static synchronized Portal start(Path dataDir) throws IOException {
        Portal portal = new Portal(dataDir.toAbsolutePath());
        portal.reload();
        HttpsServer server = runningServer();
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "portal");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.createContext("/", portal::handle);
            server.start();
            System.getProperties().put(SERVER_KEY, server);
        } else {
            server.removeContext("/");
            server.createContext("/", portal::handle);
        }
        portal.server = server;
        current = portal;
        return portal;
    }

    /**
     * Runs the server on its own. args[0] (or the system property "portal.data") names the data
     * folder, stubs/portal/data by default.
     */
    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0] : System.getProperty("portal.data", "stubs/portal/data");
        Portal portal = start(Paths.get(dir));
        System.out.println("Portal stand-in on https://" + HOST + ":" + PORT + "/api2/ (127.0.0.1), data " + portal.dataDir);
    }

    /**
     * The portal last started in this class loader, or null.
     */
    public static synchronized Portal current() {
        return current;
    }

    public synchronized void stop() {
        if (server != null && runningServer() == server) {
            server.stop(0);
            System.getProperties().remove(SERVER_KEY);
        }
        server = null;
        synchronized (Portal.class) {
            if (current == this) current = null;
        }
    }

    /**
     * Loads every collection again from the data folder; posted records, uploads and payments are
     * dropped.
     */
    public synchronized void reload() throws IOException {
        collections.clear();
        uploads.clear();
        if (!Files.isDirectory(dataDir)) return;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                List<JsonObject> records = records(name.substring(0, name.length() - ".json".length()));
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonElement root = JsonParser.parseReader(reader);
                    if (!root.isJsonArray()) throw new IOException(file + ": a JSON array of records is expected");
                    for (JsonElement element : root.getAsJsonArray()) {
                        if (!element.isJsonObject()) throw new IOException(file + ": every record must be a JSON object");
                        records.add(element.getAsJsonObject());
                    }
                }
            }
        }
    }

    public Path dataDir() {
        return dataDir;
    }

    /**
     * The live list of a collection's records (created empty when absent); what the app posts is
     * added here, newest first.
     */
    public List<JsonObject> records(String collection) {
        return collections.computeIfAbsent(collection, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * The billing stand-in: marks a payment as paid, which applies its services to the ad (their
     * flags join the ad's "paid" list). Unpaid payments send the payment page to the fail URL.
     */
    public synchronized void setPaid(String paymentId) {
        JsonObject payment = Records.byId(records("billing"), paymentId);
        if (payment == null) throw new IllegalArgumentException("No payment " + paymentId);
        payment.addProperty("paid", true);
        JsonObject ad = Records.byId(records(Records.string(payment, "collection")), Records.string(payment, "item_id"));
        if (ad == null) return;
        JsonArray flags = ad.has("paid") && ad.get("paid").isJsonArray() ? ad.getAsJsonArray("paid") : new JsonArray();
        for (JsonElement service : payment.getAsJsonArray("services")) {
            String flag = Records.string(service.getAsJsonObject(), "flag");
            if (flag != null && !Records.matches(flags, flag)) flags.add(flag);
        }
        ad.add("paid", flags);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Answer answer;
            synchronized (this) {
                answer = route(request);
            }
            answer.send(exchange);
        } catch (Throwable t) {
            t.printStackTrace();
            Answer.json(500, Answer.wrap(null)).send(exchange);
        } finally {
            exchange.close();
        }
    }

    private Answer route(Request request) {
        String api = request.apiPath();
        List<String> s = request.segments;
        if (api == null) {
            if (s.size() == 2 && s.get(0).equals("uploads")) return file(uploads.get(s.get(1)), s.get(1));
            if (s.size() == 2 && s.get(0).equals("img")) return image(s.get(1));
            if (s.size() == 3 && s.get(0).equals("billing")) return billing(s.get(1), s.get(2));
            return Answer.notFound();
        }
        List<String> p = s.subList(1, s.size());
        String first = p.isEmpty() ? "" : p.get(0);
        String second = p.size() > 1 ? p.get(1) : null;
        String third = p.size() > 2 ? p.get(2) : null;
        boolean get = request.isGet();
        switch (first) {
            case "updates":
                return content.updates();
            case "main":
                return content.main(request);
            case "search":
                return content.search(request);
            case "banners":
                return content.banners();
            case "news":
                if ("subject".equals(second)) return content.newsBySubject(request);
                return get ? content.news(request) : posting.offer(request, "news");
            case "comment":
                return get ? content.comments(request) : posting.comment(request);
            case "afisha":
                if (second != null) return content.single("afisha", second);
                if (!get) return posting.offer(request, "afisha");
                return "film".equals(request.param("sessions")) ? content.cinemaSessions(request) : content.events(request);
            case "feedback":
                if ("rates".equals(second)) return content.feedbackRates(request);
                return get ? content.feedback(request) : posting.feedback(request);
            case "photo":
                return content.photo(request);
            case "catalog":
                if (second == null) return content.catalog(request, false);
                if (second.equals("geo")) return content.catalogGeo();
                if (second.equals("map")) return content.catalog(request, true);
                return "albums".equals(request.param("palma")) ? content.albums(second) : content.single("catalog", second);
            case "catalog-rates":
                if ("list".equals(second)) return content.catalogRates();
                return second != null ? posting.rate(request, second) : Answer.notFound();
            case "doska":
                if (second == null) return content.board(request);
                if (second.equals("full")) return content.board(request);
                if (second.equals("teaser")) return content.teasers();
                return content.single("board", second);
            case "boardadv":
                return get ? posting.boardForm() : posting.boardCreate(request);
            case "job":
                if (second == null) return content.jobs(request);
                if (second.equals("form-options")) return posting.jobForm(request);
                if (second.equals("create")) return posting.jobCreate(request);
                return content.single("job", second);
            case "auto":
                if (second == null) {
                    if ("filter".equals(request.param("palma"))) return posting.autoFilter();
                    if ("0".equals(request.param("id"))) return posting.autoForm();
                    return content.autos(request);
                }
                if (second.equals("create")) return posting.autoCreate(request);
                return content.single("auto", second);
            case "estate":
                if (second == null) {
                    if ("filter".equals(request.param("palma"))) return posting.estateFilter(request);
                    if ("0".equals(request.param("id"))) return posting.estateForm();
                    return content.estates(request);
                }
                if (second.equals("create")) return posting.estateCreate(request);
                return content.single("estate", second);
            case "lenta":
                if (get) return content.lenta(request);
                return "like".equals(request.param("palma")) ? posting.like(request) : posting.livePost(request);
            case "spravka":
                if ("area".equals(second) && third != null) return content.reference("area_id", third, null);
                if ("s".equals(second) && third != null) return content.reference(null, null, third);
                return second != null ? content.reference("category_id", second, null) : Answer.notFound();
            case "pogoda":
                return content.weather(request);
            case "reg":
                return posting.register(request);
            case "auth":
                return "signin".equals(second) ? posting.signIn(request) : Answer.notFound();
            case "subscriptions":
                return posting.subscription(request);
            default:
                return Answer.notFound();
        }
    }

    // ---- shared by Content and Posting ----

    /**
     * The signed-in user whose token the request sends as "horse", or null.
     */
    JsonObject user(Request request) {
        String token = request.param("horse");
        if (token == null) token = request.header("horse");
        if (token == null) return null;
        for (JsonObject user : records("users")) {
            if (token.equals(Records.string(user, "token"))) return user;
        }
        return null;
    }

    /**
     * The splash categories of one list (the "updates" records whose "list" is e.g. doskacat).
     */
    List<JsonObject> category(String list) {
        return content.category(list);
    }

    String nextId(String collection) {
        long max = 0;
        for (JsonObject record : records(collection)) {
            Double id = Records.number(record.get("id"));
            if (id != null && id > max) max = id.longValue();
        }
        return Long.toString(max + 1);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Keeps an uploaded file and gives the URL it is served at.
     */
    String saveUpload(Request.Upload upload) {
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "-" + safeName(upload.fileName);
        uploads.put(name, upload.data);
        JsonObject meta = new JsonObject();
        meta.addProperty("name", name);
        meta.addProperty("field", upload.field);
        meta.addProperty("file_name", upload.fileName);
        meta.addProperty("content_type", upload.contentType);
        meta.addProperty("size", upload.data.length);
        meta.addProperty("url", SITE + "/uploads/" + name);
        records("uploads").add(0, meta);
        return SITE + "/uploads/" + name;
    }

    JsonArray saveUploads(List<Request.Upload> files) {
        JsonArray urls = new JsonArray();
        for (Request.Upload upload : files) {
            urls.add(saveUpload(upload));
        }
        return urls;
    }

    private static String safeName(String name) {
        String clean = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return clean.isEmpty() ? "file" : clean;
    }

    private Answer file(byte[] data, String name) {
        if (data == null) return Answer.notFound();
        return Answer.bytes(contentType(name), data);
    }

    private Answer image(String name) {
        Path file = dataDir.resolve("img").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("img")) || !Files.isRegularFile(file)) return Answer.notFound();
        try {
            return Answer.bytes(contentType(name), Files.readAllBytes(file));
        } catch (IOException e) {
            return Answer.notFound();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".svg")) return "image/svg+xml";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /**
     * The billing stand-in's pages: "pay" sends to the success URL once the payment is paid (only a
     * test's own setPaid call does that) and to the fail URL otherwise.
     */
    private Answer billing(String page, String id) {
        JsonObject payment = Records.byId(records("billing"), id);
        if (payment == null) return Answer.notFound();
        switch (page) {
            case "pay":
                boolean paid = payment.has("paid") && payment.get("paid").getAsBoolean();
                return Answer.redirect(paid ? Records.string(payment, "successUrl") : Records.string(payment, "failUrl"));
            case "success":
                return Answer.html("Оплата прошла успешно");
            case "fail":
                return Answer.html("Оплата не прошла");
            default:
                return Answer.notFound();
        }
    }

    private static SSLContext sslContext() throws IOException {
        String store = System.getProperty("portal.keystore", "target/portal/portal.p12");
        char[] password = System.getProperty("portal.password", "portalpass").toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(store))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Can't use key store " + store, e);
        }
    }

    private static HttpsServer runningServer() {
        Object server = System.getProperties().get(SERVER_KEY);
        return server instanceof HttpsServer ? (HttpsServer) server : null;
    }
}
