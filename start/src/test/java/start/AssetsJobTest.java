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

    /** A tap on an asset of the list opens its detail pane: its tabs, its details and its dated specs. */
    @Test
    public void tappingAnAssetShowsItsDetails() throws Exception {
        signIn("maple-court-1");
        app.command("wait 10");
        app.command("tap assets_row");
        app.command("wait 10");
        app.command("touch Furnace");
        app.command("wait 10");
        assertNotNull(app.find("tabs"));
        assertNotNull(app.find("Carrier"));
        assertNotNull(app.find("59SC5"));
        assertNotNull(app.find("January 10, 2021"));
    }
}
