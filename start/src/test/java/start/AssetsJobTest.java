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
        app.command("wait 30 No heat");
        openDrawer();
        assertEquals(View.VISIBLE, app.find("assets_row").getVisibility());
        app.command("tap assets_row");
        app.command("wait 10 Water heater");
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
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Furnace");
        app.command("touch Furnace");
        app.command("wait 10 tabs");
        assertNotNull(app.find("tabs"));
        for (String row : new String[] {"Carrier", "59SC5", "January 10, 2021"}) {
            app.command("scroll " + row);
            assertNotNull(app.find(row));
        }
    }

    /**
     * A new asset from the list's toolbar: the camera prompt denied (the create screen then opens on its photo page), then
     * allowed there, a photo taken, the details form filled (type, model, place), added; the list shows it.
     */
    @Test
    public void anAssetCreatedFromTheListIsListed() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap assets_row");
        app.command("wait 10 Asset new");
        app.command("tap Asset new");
        app.command("wait 2");
        app.command("deny");
        app.command("wait 10 camera_binding_impl2_2");
        assertEquals("CreateAssetActivity", app.current().getClass().getSimpleName());
        app.command("allow");
        app.command("wait 2");
        app.command("tap camera_binding_impl2_2");
        app.command("wait 10 Edit asset activity add");
        app.command("tap Edit asset activity add");
        app.command("wait 10 asset_detail");
        // the type (HVAC / Furnace), then the model, then the place
        app.command("tap asset_detail");
        app.command("wait 10 HVAC");
        app.command("tap HVAC");
        app.command("wait 10 Furnace");
        app.command("tap Furnace");
        app.command("wait 10 asset_detail_7");
        // the form's model field (the fourth of its unnamed fields); the name is "<model> <subtype>"
        app.command("type \"Create asset details fragment layout #4\" AC-2417");
        app.command("tap asset_detail_7");
        app.command("wait 10 Lobby");
        app.command("tap Lobby");
        app.command("wait 10 Add");
        app.command("tap Add");
        app.command("wait 30 AC-2417 Furnace");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("AC-2417 Furnace"));
    }
}
