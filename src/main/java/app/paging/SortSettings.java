/*
 * Holds a sort mode, the site's place names and a default place name, and turns them into a row
 * comparator and a sign flip for descending modes.
 */
package app.paging;

import com.obmevia.sightplanlib.db.queryPaging.QueryRowSortProvider;
import com.obmevia.sightplanlib.model.location.SPPlaceNames;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanlib.model.task.SortingEnums;

import java.util.Comparator;

public final class SortSettings implements QueryRowSortProvider {

    public final SortingEnums.SortMode sortMode;
    public final SPPlaceNames placeNames;
    public final String defaultPlace;

    /**
     * Both place modes get the place comparator (kind 0), and every other mode gets the schedule
     * comparator (kind 1); a null sortMode throws NullPointerException in the switch.
     */
    public final Comparator createComparator() {
        switch(sortMode) {
            case PLACE_ASSCENDING:
            case PLACE_DESCENDING:
                return new RowComparator(this, 0);
            default:
                return new RowComparator(this, 1);
        }
    }

    /**
     * Negates the result only for SCHEDULE_DESCENDING and PLACE_DESCENDING; for example, 3 becomes
     * -3 in those modes and stays 3 in the others.
     */
    public final int applySortDirection(int result) {
        return this.sortMode != SortingEnums.SortMode.SCHEDULE_DESCENDING && this.sortMode != SortingEnums.SortMode.PLACE_DESCENDING ? result : result * -1;
    }

    /**
     * Place names are read from the site once here, so the site must be non-null.
     */
    public SortSettings(SortingEnums.SortMode sortMode, SPSite site_place_names, String defaultPlace)  {
        super();
        this.sortMode = sortMode;
        this.placeNames = site_place_names.getSitePlaceNames();
        this.defaultPlace = defaultPlace;
    }
}
