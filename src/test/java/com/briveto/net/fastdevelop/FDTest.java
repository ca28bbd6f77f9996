/*
 * Tests combine server and route to get a URL with a fixed answer, and use waitFor to let
 * main-thread work run while a background result is pending.
 */
package com.briveto.net.fastdevelop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

/** Test helpers: a loopback HTTP server, a PNG, and waiting on the paused main looper. */
public class FDTest {
    public static HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port; route reads it back to build the URL.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets one handler block without holding up other requests.
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        return s;
    }

    public static String route(HttpServer s, String path, int status, byte[] body) {
        s.createContext(path, ex -> {
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body
            // instead.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        return "http://127.0.0.1:" + s.getAddress().getPort() + path;
    }

    public static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle so callbacks posted to the main thread can make the
            // condition true; the loop gives up after ten seconds.
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
