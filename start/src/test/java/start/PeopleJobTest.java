package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** People, as the main screen's drawer leads to it: the site's staff, without its residents. */
public class PeopleJobTest extends JobTest {
    @Test
    public void thePeopleRowOfTheDrawerListsTheSitesUsers() throws Exception {
        openPeople();
        assertNotNull(app.find("Alex Rivera"));
        assertNotNull(app.find("Jordan Lee"));
        assertNotNull(app.find("2 Users"));
        assertThrows(IllegalArgumentException.class, () -> app.find("Sam Patel"));
    }

    @Test
    public void aPersonOfTheListShowsTheirRoleAndContacts() throws Exception {
        openPeople();
        app.command("tap Alex Rivera");
        app.command("wait 4");
        assertNotNull(app.find("manager"));
        assertNotNull(app.find("(512) 555-0142"));
        assertNotNull(app.find("alex.rivera@example.com"));
    }

    /** The phone row asks first, then dials the number with the device's dialer. */
    @Test
    public void aPersonsPhoneNumberDialsOnceConfirmed() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        openPeople();
        app.command("tap Alex Rivera");
        app.command("wait 4");
        app.command("tap (512) 555-0142");
        assertEquals("(512) 555-0142", ((TextView) app.find("android:id/message")).getText().toString());
        app.find("android:id/button1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:(512) 555-0142"), started.getData());
    }

    private void openPeople() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        openDrawer();
        app.command("tap people_row");
        app.command("wait 3");
    }
}
