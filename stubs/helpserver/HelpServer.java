/*
 * Stand-in for the help-doc server (helpdocs.example), which no registry serves and no run may reach.
 * On 127.0.0.1 it answers GET /helpdocs/app/1/version with version.json and /helpdocs/app/1/lang/en
 * with en.json, both read afresh from a folder on each request (stubs/helpserver by default); any
 * other path gets 404. Start it by hand with  java -cp target/classes helpserver.HelpServer 8000
 */
package helpserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HelpServer {
    private final HttpServer server;

    /** Starts serving the files in folder; port 0 picks a free port. */
    public HelpServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.equals("/helpdocs/app/1/version") ? "version.json"
                    : path.equals("/helpdocs/app/1/lang/en") ? "en.json" : null;
            File file = name == null ? null : new File(folder, name);
            byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file != null && file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HelpServer server = new HelpServer(new File("stubs/helpserver"), Integer.parseInt(args[0]));
        System.out.println("Help server on http://127.0.0.1:" + server.getPort() + "/helpdocs/app/1/");
    }
}
