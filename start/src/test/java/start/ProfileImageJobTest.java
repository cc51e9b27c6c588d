package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * A new profile image, as the drawer's header leads to it: a photo taken (the camera stand-in's
 * JPEG), saved, and kept by the server.
 */
public class ProfileImageJobTest extends JobTest {
    @Test
    public void aPhotoTakenForTheProfileReachesTheServer() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap user_profile_layout");
        app.command("wait 10 camera_binding_impl2_2");
        app.command("allow");
        app.command("wait 2");
        app.command("touch camera_binding_impl2_2"); // capture
        app.command("wait 10 Retake");
        assertTrue(app.find("Retake").isShown());
        app.command("touch camera_binding_impl2_18"); // the preview's save
        app.command("wait 15 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());

        HttpURLConnection kept = (HttpURLConnection) new URL(System.getProperty("server.url") + "api/v1/users/user-alex/image").openConnection();
        assertEquals(200, kept.getResponseCode());
        try (InputStream in = kept.getInputStream()) {
            byte[] jpeg = in.readAllBytes();
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
        }
    }
}
