// Stand-in for the app's server (the REST API and the document sync gateway), which can't be had
// here. A plain JDK HTTP server on 127.0.0.1 that keeps what the app sends in memory and answers
// from it; its store starts from a data file (data.json beside this file).
// Usage: java standin.server.AppServer --port N --data FILE
// (class path: the compiled stand-in, moshi 1.15.0, okio-jvm 3.6.0, kotlin-stdlib 1.9.22).
package standin.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

public final class AppServer {

    private final AuthApi auth;
    private final SyncApi sync;
    private final AssetApi assets;
    private final SiteApi sites;
    private final FileApi files;

    AppServer(Store store) {
        this.auth = new AuthApi(store);
        this.sync = new SyncApi(store);
        this.assets = new AssetApi(store);
        this.sites = new SiteApi(store);
        this.files = new FileApi(store);
    }

    public static void main(String[] args) throws IOException {
        int port = -1;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) data = args[i + 1];
        }
        if (port < 0 || data == null) {
            System.err.println("usage: AppServer --port N --data FILE");
            System.exit(2);
        }
        AppServer app = new AppServer(new Store(Path.of(data)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Call call = null;
            try {
                call = new Call(exchange);
                app.dispatch(call);
            } catch (Call.Refusal r) {
                if (call != null && !call.answered()) call.send(r.status, r.body);
            } catch (Exception e) {
                e.printStackTrace();
                if (call != null && !call.answered()) call.send(500, Json.obj("error", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }

    private void dispatch(Call c) throws IOException {
        if (sync.handle(c) || auth.handle(c) || assets.handle(c) || files.handle(c) || sites.handle(c)) return;
        c.send(404, Json.obj("error", "no such endpoint: " + c.method + " " + c.exchange.getRequestURI().getPath()));
    }
}
