/*
 * Checks the order that the asset filter's section-name and task-name comparators produce, by
 * sorting rows that carry only a label and comparing the resulting labels.
 */
package app.assets.filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import app.status.RowState;
import com.obmevia.sightplanmobile.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetSectionOrderTest {

    /**
     * Builds one RowState per label in the given order, sorts the rows and returns their labels,
     * so each assertion reads as input labels mapped to output labels.
     */
    private static List<String> sorted(Comparator<RowState> comparator, String... labels) {
        List<RowState> rows = new ArrayList<>();
        for (String label : labels) {
            RowState row = new RowState();
            row.label = label;
            rows.add(row);
        }
        // List.sort is stable, so rows the comparator ranks as equal keep their input order.
        rows.sort(comparator);
        List<String> out = new ArrayList<>();
        for (RowState row : rows) out.add(row.label);
        return out;
    }

    /**
     * The modes differ in direction, case handling and the placement of empty labels. In mode 0
     * the descending case-sensitive compare puts "b" and "a" before "B", because uppercase letters
     * sort below lowercase ones.
     */
    @Test
    public void sectionModesOrderNamesAndPlaceEmptySections() {
        // mode 1 (status ascending): case-insensitive ascending, empty last
        assertEquals(Arrays.asList("alpha", "Beta", ""), sorted(new SectionNameComparator(1), "", "Beta", "alpha"));
        // mode 2 (status descending): case-insensitive descending, empty first
        assertEquals(Arrays.asList("", "Beta", "alpha"), sorted(new SectionNameComparator(2), "alpha", "", "Beta"));
        // mode 0 (place descending): case-sensitive descending
        assertEquals(Arrays.asList("b", "a", "B"), sorted(new SectionNameComparator(0), "B", "a", "b"));
    }

    @Test
    public void taskNamesAscendWithUntitledAndEmptyLast() {
        Context context = RuntimeEnvironment.getApplication();
        // The untitled text is read from resources so the test can tell that row apart; it sorts
        // after even the empty label.
        String noTitle = context.getString(R.string.no_title);
        assertEquals(Arrays.asList("apple", "Banana", "", noTitle),
                sorted(new TaskNameAscComparator(context), noTitle, "", "Banana", "apple"));
    }
}
