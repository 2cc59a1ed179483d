// Working replacement for the multimedia CDN and a music origin (the real ones can't be had): a small HTTP server on
// this machine that serves the files of one folder by name (GET and HEAD, with byte ranges: 200 or 206) and stores
// uploads (PUT <name>) under target/media-uploads, never in the served folder; a GET finds them there first.
// Run alone: java -cp target/classes esports.media.MediaFileServer FOLDER [port]; the app finds it through the
// system property "multimedia.file.server" (see LocalMultimediaFileService).
package esports.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaFileServer {
    private final File root;
    /** Where uploads go: out of the served (source) folder. */
    public static final File UPLOADS = new File("target/media-uploads");
    private final HttpServer server;
    /** Requests answered, by kind: whole files and ranges. */
    public final AtomicInteger fullRequests = new AtomicInteger();
    public final AtomicInteger rangeRequests = new AtomicInteger();
    /** Files stored by PUT (uploads), under the name given. */
    public final AtomicInteger uploads = new AtomicInteger();

    public MediaFileServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(UPLOADS, name).isFile() ? new File(UPLOADS, name) : new File(root, name);
            if ("PUT".equals(exchange.getRequestMethod()) && !name.isEmpty() && !name.contains("/") && !name.contains("..")) {
                UPLOADS.mkdirs();
                Files.copy(exchange.getRequestBody(), new File(UPLOADS, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                uploads.incrementAndGet();
                exchange.sendResponseHeaders(201, -1);
                return;
            }
            if (name.isEmpty() || name.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            boolean partial = range != null && range.startsWith("bytes=");
            if (partial) {
                String[] parts = range.substring(6).split("-", -1);
                start = Long.parseLong(parts[0].trim());
                if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                    end = Math.min(end, Long.parseLong(parts[1].trim()));
                }
                if (start >= length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
                rangeRequests.incrementAndGet();
            } else {
                fullRequests.incrementAndGet();
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream");
            long count = end - start + 1;
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(partial ? 206 : 200, head ? -1 : count);
            if (head) {
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                byte[] buffer = new byte[16384];
                while (count > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    count -= n;
                }
            }
        } catch (IOException | RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        MediaFileServer server = new MediaFileServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8687);
        System.out.println("media files of " + args[0] + " at " + server.url());
    }
}
