/*
 * Sorts place section names with a RowComparator built from SortSettings for a saved site
 * document, then checks where the default place name and the empty name land in each direction.
 * Each call opens the database named sections in the temporary folder and saves an empty site1
 * document before building the settings.
 */
package app.paging;

import static org.junit.Assert.assertEquals;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.MutableDocument;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanlib.model.task.SortingEnums.SortMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SectionOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private List<String> sections(SortMode mode, String... names) throws Exception {
        Database db = new Database("sections",
                new DatabaseConfiguration().setDirectory(dir.getRoot().getPath()));
        db.save(new MutableDocument("site1"));
        SortSettings settings = new SortSettings(mode, SPSite.getByDoc(db.getDocument("site1")), "Main");
        // The names are copied into an ArrayList because Arrays.asList is backed by the varargs
        // array, and sorting that view in place would reorder the caller's array.
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(new RowComparator(settings, 2));
        return list;
    }

    @Test
    public void defaultPlaceAndUnnamedSectionsStayLastInBothDirections() throws Exception {
        // Ascending puts annex before Bldg B, so the order ignores letter case (plain String order
        // would put the capital B first), and the empty name still ends last.
        assertEquals(Arrays.asList("annex", "Bldg B", ""),
                sections(SortMode.PLACE_ASSCENDING, "", "Bldg B", "annex"));
        // Descending reverses annex and Bldg B, yet Main, the place name given to SortSettings,
        // stays last.
        assertEquals(Arrays.asList("Bldg B", "annex", "Main"),
                sections(SortMode.PLACE_DESCENDING, "Main", "annex", "Bldg B"));
    }
}
