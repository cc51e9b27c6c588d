package start;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
        app.command("tap onboarding_bottom_button");
        app.command("type form_binding_10 " + email);
        app.command("type form_binding_15 " + password);
        app.command("tap form_binding_4");
    }

    /** Opens the main screen's drawer, as its edge swipe does. */
    protected void openDrawer() {
        ((DrawerLayout) app.find("drawer_layout")).openDrawer(GravityCompat.START);
    }
}
