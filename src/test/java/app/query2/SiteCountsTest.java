/*
 * Saves three tasks under location loc-1 and reads the site chooser's counts through
 * TagQueries.reductionCounts, once for open tasks and once for past-due ones. The task helper
 * writes only the fields these counts are expected to read.
 */
package app.query2;

import static org.junit.Assert.assertEquals;

import app.query3.StatusCounts;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.v_2;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A site's task counts, as the site chooser shows them (open, past due, urgent). */
public class SiteCountsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * completedAt is left out for an open task rather than set to null, so an open task has no
     * such field at all.
     */
    private static void task(v_2 db, String id, boolean emergency, String due, String completedAt) throws Exception {
        MutableDocument doc = new MutableDocument(id);
        doc.setString("locationRoot", "loc-1");
        doc.setString("base", "task");
        doc.setBoolean("isEmergency", emergency);
        doc.setString("dueDate", due);
        if (completedAt != null) doc.setString("completedAt", completedAt);
        db.save(doc);
    }

    @Test
    public void openAndPastDueCountsTakeEmergenciesIn() throws Exception {
        v_2 db = new v_2("counts", new DatabaseConfiguration().setDirectory(dir.getRoot().getPath()));
        // t1 is open and due far ahead, t2 is an open emergency already past due, and t3 is past
        // due but completed.
        task(db, "t1", false, "2999-01-01T00:00:00.000Z", null);
        task(db, "t2", true, "2000-01-01T00:00:00.000Z", null);
        task(db, "t3", false, "2000-01-01T00:00:00.000Z", "2000-01-02T00:00:00.000Z");

        StatusCounts open = new TagQueries(db).reductionCounts("loc-1", false);
        StatusCounts pastDue = new TagQueries(db).reductionCounts("loc-1", true);
        // Open counts t1 and t2 but not the completed t3, giving 2, with t2 the one emergency;
        // past due counts only t2, since t1 is not yet due and t3 is done.
        assertEquals(2, open.getCount());
        assertEquals(1, open.emergency);
        assertEquals(1, pastDue.getCount());
    }
}
