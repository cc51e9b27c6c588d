package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import java.io.InputStream;

import org.junit.Test;

/**
 * A task's files tab, as a tap on the tab shows it: the task's file attachment by its title; tapped, the file is
 * downloaded from the server and handed to the device's PDF viewer (the host's stand-in).
 */
public class TaskFilesJobTest extends JobTest {
    @Test
    public void theFilesTabListsTheTasksFile() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        app.command("tap No heat");
        app.command("wait 10 Files (1)");
        app.command("tap Files (1)");
        app.command("wait 10 Boiler manual.pdf");
        assertNotNull(app.find("Boiler manual.pdf"));
        assertNotNull(app.find("1 File"));
        app.command("tap Boiler manual.pdf");
        for (int waited = 0; app.outside.isEmpty() && waited < 30; waited++) app.command("wait 1");
        Intent viewed = app.outside.get(0);
        assertEquals("com.android.pdfviewer", app.current().getPackageManager().resolveActivity(viewed, 0).activityInfo.packageName);
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        try (InputStream file = app.current().getContentResolver().openInputStream(viewed.getData())) {
            assertEquals("%PDF", new String(file.readNBytes(4), "US-ASCII"));
        }
    }
}
