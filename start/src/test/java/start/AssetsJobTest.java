package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

/** The site's assets, as the drawer leads to them: the server's three assets of the site, under the site's group header. */
public class AssetsJobTest extends JobTest {
    @Test
    public void theDrawersAssetsRowShowsTheSitesAssetList() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        assertEquals(View.VISIBLE, app.find("assets_row").getVisibility());
        app.command("tap assets_row");
        app.command("wait 10");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("asset_list_fragment_include1"));
        assertNotNull(app.find("MAPLE COURT"));
        assertNotNull(app.find("Furnace"));
        assertNotNull(app.find("Refrigerator"));
        assertNotNull(app.find("Water heater"));
    }
}
