package start;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.server.AppServer;

/**
 * A job as a user runs it: the app started as the host starts it (HostRunner, this package's
 * robolectric.properties), driven by the host's commands, against the server stand-in on this
 * machine (server.url and server.data, set by the build).
 */
@RunWith(HostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
    protected final AppHost app = new AppHost();

    @BeforeClass
    public static void startServer() throws IOException {
        URI server = URI.create(System.getProperty("server.url"));
        try (Socket running = new Socket(server.getHost(), server.getPort())) {
            return;
        } catch (IOException notYet) {
            AppServer.main(new String[] {"--port", String.valueOf(server.getPort()), "--data", System.getProperty("server.data")});
        }
    }

    /** The app ends with its test (AppHost.end). */
    @After
    public void endApp() {
        app.end();
    }

    /**
     * Starts the app and signs in as the data file's first user with the given password; the
     * answer is shown once the command has settled (a message stays for five seconds).
     */
    protected void signIn(String password) throws Exception {
        signIn("alex.rivera@example.com", password);
    }

    /** Starts the app and signs in as that user, as {@link #signIn(String)} does. */
    protected void signIn(String email, String password) throws Exception {
        app.start();
        app.command("swipe view_pager_2 left"); // onboarding page 1, whose button skips the tips
        app.command("tap Skip tips");
        app.command("type form_binding_10 " + email);
        app.command("type form_binding_15 " + password);
        app.command("tap form_binding_4");
    }

    /** Opens the main screen's drawer, as its toolbar's menu button does. */
    protected void openDrawer() throws Exception {
        app.command("tap Open menu");
    }

    /** The documents that the server's changes feed hands that user ("email:password"), as the app's replicator pulls them. */
    protected static List<JSONObject> keptDocs(String user) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("server.url")
                + "sync_gateway_sw1/_changes?since=0&include_docs=true").openConnection();
        get.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                user.getBytes(StandardCharsets.UTF_8)));
        JSONArray rows;
        try (InputStream in = get.getInputStream()) {
            rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
        }
        List<JSONObject> docs = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject doc = rows.getJSONObject(i).optJSONObject("doc");
            if (doc != null) docs.add(doc);
        }
        return docs;
    }
}
