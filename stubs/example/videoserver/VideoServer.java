/*
 * Stand-in for the video server that the CCTV player (paly/PlayerServiceImpl, RequestClient) talks to: a server that
 * commands the DVRs and relays their streams, which can't be had here. It listens on a loopback port and reads the orders
 * that paly/RequestCoder writes, little-endian: per order a 4-byte marker (99), the standard header (type 0x0101, body
 * size, check = type + size) and the body, whose first int is the order code: 0x271F login (user, password: 32-byte
 * texts), 0x0641 open DVR (DVR address, channel, stream type, platform); other orders (PTZ, video wall...) are logged by
 * code. Each order decoded is logged (System.out, and orders() for tests). After a login, an open order is answered with
 * the stream on a thread of its own: a 12-byte reply header (1601, size of the stream header, check), the stream header,
 * then stream data, 4 KB every 100 ms, until the client goes. A broken header, or an order before the login, closes the
 * connection. There are no cameras: the stream data are numbered packets. Plain JVM code, no Android classes.
 * Start: start(port) (0 = a free port; returns it) / stop(), or main [port] (default 9100).
 */
package example.videoserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoServer {
    private static final int MARK = 99, HEAD = 0x0101, LOGIN = 0x271F, OPEN = 0x0641, TEXT = 32, PACKET = 4096;
    private static final Charset GBK = Charset.forName("GBK");
    private final List<String> orders = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    public static void main(String[] args) throws Exception {
        VideoServer s = new VideoServer();
        System.out.println("video server on port " + s.start(args.length > 0 ? Integer.parseInt(args[0]) : 9100));
        Thread.currentThread().join();
    }

    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket c = server.accept();
                    clients.add(c);
                    daemon(() -> serve(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket c : clients) c.close();
    }

    /** the orders decoded so far, in order, as logged */
    public synchronized List<String> orders() {
        return new ArrayList<>(orders);
    }

    private synchronized void log(String order) {
        orders.add(order);
        System.out.println("video server: " + order);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "video-server");
        t.setDaemon(true);
        t.start();
    }

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String text(ByteBuffer b) {
        byte[] t = new byte[TEXT];
        b.get(t);
        int n = 0;
        while (n < TEXT && t[n] != 0) n++;
        return new String(t, 0, n, GBK);
    }

    private void serve(Socket c) {
        String user = null;
        try {
            DataInputStream in = new DataInputStream(c.getInputStream());
            while (true) {
                byte[] h = new byte[16];
                in.readFully(h);
                ByteBuffer head = le(h);
                int mark = head.getInt(), type = head.getInt(), size = head.getInt(), check = head.getInt();
                if (mark != MARK || type != HEAD || check != type + size || size < 4 || size > PACKET) {
                    log("refused: bad header " + mark + "/" + type + "/" + size + "/" + check);
                    break;
                }
                byte[] b = new byte[size];
                in.readFully(b);
                ByteBuffer body = le(b);
                int code = body.getInt();
                if (code == LOGIN) {
                    user = text(body);
                    String password = text(body);
                    log("login " + user + (password.isEmpty() ? " without password" : ""));
                    if (user.isEmpty() || password.isEmpty()) break;
                } else if (user == null) {
                    log("refused: order 0x" + Integer.toHexString(code) + " before login");
                    break;
                } else if (code == OPEN) {
                    String dvr = text(body);
                    int chan = body.getInt(), stream = body.getInt();
                    log("open " + dvr + " channel " + chan + " stream " + stream + " platform " + text(body));
                    daemon(() -> stream(c, dvr, chan));
                } else {
                    log("order 0x" + Integer.toHexString(code));
                }
            }
            c.close();
        } catch (IOException e) {
            // the client went
        }
    }

    private void stream(Socket c, String dvr, int chan) {
        try {
            OutputStream out = c.getOutputStream();
            byte[] head = new byte[40];
            byte[] name = ("DVR " + dvr + " CH " + chan).getBytes(GBK);
            System.arraycopy(name, 0, head, 0, Math.min(name.length, head.length));
            byte[] first = new byte[12 + head.length + PACKET];
            le(first).putInt(OPEN).putInt(head.length).putInt(OPEN + head.length).put(head).put(packet(0));
            out.write(first);
            for (int n = 1; !c.isClosed(); n++) {
                out.flush();
                Thread.sleep(100);
                out.write(packet(n));
            }
        } catch (IOException | InterruptedException e) {
            // the client went
        }
    }

    /** a numbered packet of stream data */
    private static byte[] packet(int n) {
        byte[] p = new byte[PACKET];
        le(p).putInt(n);
        for (int i = 4; i < PACKET; i++) p[i] = (byte) (n + i);
        return p;
    }
}
