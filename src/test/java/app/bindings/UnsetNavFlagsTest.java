/*
 * Checks that navigation directions whose flag argument was never put still compare, hash and
 * print as though the flag held its default value.
 */
package app.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.packages.nav.OpenAddPhotoDirections;
import org.junit.Test;

public class UnsetNavFlagsTest {

    @Test
    public void directionsWithAFlagUnsetCompareAndPrintWithItsDefault() {
        CreateDetailsFragmentAction details = new CreateDetailsFragmentAction();
        assertEquals(details, new CreateDetailsFragmentAction());
        assertEquals(new CreateDetailsFragmentAction().hashCode(), details.hashCode());
        assertTrue(details.toString().contains("openWithDescriptionFocus=false"));

        OpenAddPhotoDirections photo = new OpenAddPhotoDirections();
        // Only isPreviousPhoto is put; isReceivePackage is absent from the map, yet it is printed
        // as true, its default.
        photo.arguments.put("isPreviousPhoto", true);
        assertTrue(photo.toString().contains("isReceivePackage=true, isPreviousPhoto=true"));
    }
}
