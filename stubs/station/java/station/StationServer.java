// Stands in for the station's web server (gestion/mobiledata.php, the default-metadata API, the programme picture and the SD/HD streams).
package station;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Servidor de la estación en 127.0.0.1: responde a lo que pide la app (configuración, programación
 * semanal, programa actual, marquesina, registro del token, envío de mensajes, metadata por defecto,
 * la imagen del programa y los streams SD/HD con bloques ICY). Todas las respuestas salen del archivo
 * de datos (leído una vez al arrancar) y de lo que recibe; lo recibido se puede consultar con
 * {@link #messages()} y {@link #tokens()}.
 */
public class StationServer {

    private static final int DEFAULT_PORT = 18931;
    private static final String DEFAULT_DATA_FILE = "stubs/station/station.json";
    // Bytes de "audio" por envío y pausa entre envíos: unos 40 KiB por segundo
    private static final int CHUNK = 4096;
    private static final long CHUNK_PAUSE_MS = 100;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] CRLFCRLF = {'\r', '\n', '\r', '\n'};

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final File dataFolder;
    private final Path inbox;
    private final String base;
    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final AtomicInteger photoCount = new AtomicInteger();
    private volatile boolean stopped;

    private StationServer(HttpServer server, ExecutorService executor, JsonObject data, File dataFolder, Path inbox) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        this.dataFolder = dataFolder;
        this.inbox = inbox;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Lee el archivo de datos y empieza a escuchar en 127.0.0.1:port.
     */
    public static StationServer start(int port, File dataFile) throws IOException {
        JsonElement parsed;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            parsed = GSON.fromJson(reader, JsonElement.class);
        } catch (JsonParseException e) {
            throw new IOException("Archivo de datos ilegible: " + dataFile, e);
        }
        if (parsed == null || !parsed.isJsonObject()) {
            throw new IOException("El archivo de datos no es un objeto JSON: " + dataFile);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Los streams no terminan nunca: cada petición con su propio hilo
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "station-http");
            thread.setDaemon(true);
            return thread;
        });
        StationServer station = new StationServer(http, executor, parsed.getAsJsonObject(),
                dataFile.getAbsoluteFile().getParentFile(), Files.createTempDirectory("station-inbox"));
        http.createContext("/", exchange -> station.handle(exchange));
        http.setExecutor(executor);
        http.start();
        return station;
    }

    /**
     * Deja de escuchar y corta los streams abiertos.
     */
    public void stop() {
        stopped = true;
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Mensajes aceptados, en orden: "name", "text" y, si traía foto, "photo" (ruta del archivo guardado).
     */
    public List<Map<String, String>> messages() {
        return Collections.unmodifiableList(messages);
    }

    /**
     * Tokens registrados, en orden.
     */
    public List<String> tokens() {
        return Collections.unmodifiableList(tokens);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        StationServer station = start(port, dataFile);
        System.out.println("Estación escuchando en " + station.base + " (datos: " + dataFile.getAbsolutePath() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/gestion/mobiledata.php")) {
                mobileData(exchange);
            } else if (path.equals("/metadata/exec")) {
                metadata(exchange);
            } else if (path.startsWith("/img/")) {
                image(exchange, path.substring("/img/".length()));
            } else if (path.equals("/stream/sd")) {
                stream(exchange, "sd");
            } else if (path.equals("/stream/hd")) {
                stream(exchange, "hd");
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    // ---- gestion/mobiledata.php ----

    private void mobileData(HttpExchange exchange) throws IOException {
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            interact(exchange);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (query.containsKey("token_reg")) {
            registerToken(exchange, query.get("token"));
        } else if (query.containsKey("noticias")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("noticias", text(data, "noticias"));
            sendJson(exchange, answer);
        } else if (query.containsKey("json") && query.containsKey("url")) {
            sendJson(exchange, config());
        } else if (query.containsKey("json") && query.containsKey("prog")) {
            JsonElement semana = data.get("semana");
            sendJson(exchange, semana != null && semana.isJsonArray() ? semana : new JsonArray());
        } else if (query.containsKey("json") && query.containsKey("actual")) {
            sendJson(exchange, actual());
        } else {
            notFound(exchange);
        }
    }

    private JsonObject config() {
        JsonObject paths = object(data, "streaming");
        JsonObject streaming = new JsonObject();
        for (String key : new String[]{"SD", "HD", "metadata", "extraUrl"}) {
            String path = text(paths, key);
            // Rutas relativas a este servidor; una URL completa queda tal cual
            streaming.addProperty(key, path.isEmpty() ? "" : URI.create(base).resolve(path).toString());
        }
        JsonObject social = object(data, "social");
        JsonObject video = new JsonObject();
        video.addProperty("youtube", text(data, "video"));

        JsonObject answer = new JsonObject();
        answer.add("streaming", streaming);
        answer.add("social", social != null ? social : new JsonObject());
        answer.add("video", video);
        return answer;
    }

    private JsonObject actual() {
        JsonObject actual = object(data, "actual");
        String foto = text(actual, "foto");
        JsonObject programa = new JsonObject();
        programa.addProperty("id", text(actual, "id"));
        programa.addProperty("foto", foto.isEmpty() ? "" : base + "img/" + foto);
        JsonObject answer = new JsonObject();
        answer.add("programa", programa);
        return answer;
    }

    private void registerToken(HttpExchange exchange, String token) throws IOException {
        JsonObject answer = new JsonObject();
        if (token != null && !token.isEmpty()) {
            tokens.add(token);
            answer.addProperty("token_reg", "1");
            answer.addProperty("token", token);
        } else {
            answer.addProperty("token_reg", "0");
            answer.addProperty("token", "");
        }
        sendJson(exchange, answer);
    }

    private void interact(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Part> parts = boundary != null ? multipart(body, boundary) : Collections.emptyMap();

        String secret = text(data, "secret");
        String texto = partText(parts, "post_txt");
        boolean add = !secret.isEmpty() && secret.equals(partText(parts, "post_secret")) && !texto.trim().isEmpty();
        if (add) {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("name", partText(parts, "post_user"));
            message.put("text", texto);
            Part foto = parts.get("post_foto");
            if (foto != null && foto.body.length > 0) {
                Path file = inbox.resolve(photoCount.incrementAndGet() + "-" + fileName(foto.filename));
                Files.write(file, foto.body);
                message.put("photo", file.toString());
            }
            messages.add(Collections.unmodifiableMap(message));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("add", add);
        sendJson(exchange, answer);
    }

    // ---- metadata/exec ----

    private void metadata(HttpExchange exchange) throws IOException {
        JsonObject metadata = object(data, "metadata");
        JsonObject answer = new JsonObject();
        answer.addProperty("artist", text(metadata, "artist"));
        answer.addProperty("title", text(metadata, "title"));
        answer.addProperty("album", text(metadata, "album"));
        sendJson(exchange, answer);
    }

    // ---- img/<archivo> ----

    private void image(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataFolder, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.equals("..") || !file.isFile()) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    // ---- stream/sd y stream/hd ----

    private void stream(HttpExchange exchange, String quality) throws IOException {
        JsonElement metaintValue = data.get("icyMetaint");
        int metaint = metaintValue != null && metaintValue.isJsonPrimitive() ? metaintValue.getAsInt() : 0;
        String icyHeader = exchange.getRequestHeaders().getFirst("Icy-MetaData");
        boolean icy = metaint > 0 && icyHeader != null && icyHeader.trim().equals("1");

        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(metaint));
        }
        exchange.sendResponseHeaders(200, 0);
        byte[] icyBlock = icy ? icyBlock(text(object(data, "nowPlaying"), quality)) : null;

        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[CHUNK];
        long sample = 0;
        int sinceBlock = 0;
        try {
            while (!stopped) {
                for (int i = 0; i < chunk.length; i++, sample++) {
                    // Diente de sierra que cambia de paso: bytes con forma, sin ser audio real
                    chunk[i] = (byte) (sample * (3 + (sample >> 14) % 5));
                }
                if (!icy) {
                    out.write(chunk);
                } else {
                    int offset = 0;
                    while (offset < chunk.length) {
                        int length = Math.min(chunk.length - offset, metaint - sinceBlock);
                        out.write(chunk, offset, length);
                        offset += length;
                        sinceBlock += length;
                        if (sinceBlock == metaint) {
                            out.write(icyBlock);
                            sinceBlock = 0;
                        }
                    }
                }
                out.flush();
                Thread.sleep(CHUNK_PAUSE_MS);
            }
        } catch (IOException | InterruptedException e) {
            // El cliente cerró la conexión o el servidor se detuvo
        }
    }

    /**
     * Bloque ICY: un byte L y L*16 bytes con StreamTitle='...'; rellenos con ceros.
     */
    private static byte[] icyBlock(String nowPlaying) {
        byte[] title = ("StreamTitle='" + nowPlaying + "';").getBytes(StandardCharsets.UTF_8);
        int units = Math.min(255, (title.length + 15) / 16);
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(title, 0, block, 1, Math.min(title.length, units * 16));
        return block;
    }

    // ---- multipart/form-data ----

    private static final class Part {
        final String filename;
        final byte[] body;

        Part(String filename, byte[] body) {
            this.filename = filename;
            this.body = body;
        }
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?i)boundary=(\"[^\"]*\"|[^;\\s]+)").matcher(contentType);
        if (!matcher.find()) {
            return null;
        }
        String boundary = matcher.group(1);
        return boundary.startsWith("\"") ? boundary.substring(1, boundary.length() - 1) : boundary;
    }

    private static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int afterDelimiter = position + delimiter.length;
            if (afterDelimiter + 1 < body.length && body[afterDelimiter] == '-' && body[afterDelimiter + 1] == '-') {
                break; // delimitador de cierre
            }
            int headersStart = indexOf(body, CRLF, afterDelimiter);
            if (headersStart < 0) {
                break;
            }
            headersStart += CRLF.length;
            int headersEnd = indexOf(body, CRLFCRLF, headersStart);
            if (headersEnd < 0) {
                break;
            }
            int contentStart = headersEnd + CRLFCRLF.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            if (name != null) {
                parts.put(name, new Part(headerParam(headers, "filename"), Arrays.copyOfRange(body, contentStart, contentEnd)));
            }
            position = contentEnd + CRLF.length;
        }
        return parts;
    }

    private static String headerParam(String headers, String param) {
        Matcher matcher = Pattern.compile("(?i);\\s*" + param + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String partText(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part != null ? new String(part.body, StandardCharsets.UTF_8) : "";
    }

    private static String fileName(String original) {
        if (original == null) {
            return "foto";
        }
        String name = original.substring(Math.max(original.lastIndexOf('/'), original.lastIndexOf('\\')) + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() || name.startsWith(".") ? "foto" + name : name;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- utilidades ----

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement element = parent != null ? parent.get(key) : null;
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String text(JsonObject parent, String key) {
        JsonElement element = parent != null ? parent.get(key) : null;
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
