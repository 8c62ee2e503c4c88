/*
 * Stand-in for the servers behind the app's fixed URLs (apps.example, www.baidu.com): a small HTTP
 * server on 127.0.0.1 that answers every request with the file stubs/www/<host>/<path> (index.html
 * for an empty path), or 404, always with a Date header. proxyHere() sets the JVM's
 * http.proxyHost/http.proxyPort, so the app's plain-http requests reach it with their URLs as
 * they are.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer implements Runnable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final File root;
    private final ServerSocket serverSocket;

    public StubServer(File root) throws IOException {
        this.root = root;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "stub-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void proxyHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serverSocket.getLocalPort()));
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (Exception e) {
                // a closed server or a dropped client: go on to the next one
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        // Expects the full URL of a proxied request; a bare path has no host and gets 404, where
        // the real site would serve it.
        URI uri = URI.create(in.readLine().split(" ")[1]);
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // headers are not needed
        }
        String path = uri.getPath() == null || uri.getPath().length() <= 1 ? "/index.html" : uri.getPath();
        File file = new File(root, uri.getHost() + path);
        requests.add(uri.toString());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        String head = "HTTP/1.1 " + (file.isFile() ? "200 OK" : "404 Not Found")
                + "\r\nDate: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
