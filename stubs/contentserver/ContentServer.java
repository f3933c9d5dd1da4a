/* Stand-in for the app's background content server (BackgroundUrls.CONTENT_SERVER), which can't be had here: it serves
 * a placeholder JPEG, one plain colour of its own, for every /backgrounds/<cat>/[thumbs/]<cat>_background_NN.jpg on 127.0.0.1.
 * Start: java -cp target/classes contentserver.ContentServer [port]   (default 8765), then run the app with
 * -Dbackgrounds.url=http://127.0.0.1:<port> (or call BackgroundUrls.setBaseUrl with getBaseUrl()). */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class ContentServer {
    private final HttpServer server;

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backgrounds/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = path.matches("/backgrounds/\\w+/(thumbs/)?\\w+_background_\\d+\\.jpg")
                        ? placeholder(path.contains("/thumbs/") ? 150 : 600, path.substring(path.lastIndexOf('/') + 1)) : null;
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The address to give BackgroundUrls (the system property backgrounds.url or setBaseUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The colour comes from the file name: a background and its thumbnail match, and each differs from the next
    private static byte[] placeholder(int size, String fileName) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(Math.floorMod(fileName.hashCode(), 360) / 360f, 0.4f, 0.95f));
        graphics.fillRect(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Content server stand-in at " + contentServer.getBaseUrl() + " (backgrounds.url)");
    }
}
