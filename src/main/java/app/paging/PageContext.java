/*
 * Base for what a paging controller pages over. Subclasses must supply the Couchbase Lite query,
 * and they may override the filter settings, location, section mode and user id, each of which
 * returns null by default.
 */
package app.paging;

import com.couchbase.lite.Query;
import com.obmevia.sightplanlib.model.FilterSettings;
import com.obmevia.sightplanlib.model.PeopleSectionMode;
import com.obmevia.sightplanlib.model.location.SPLocation;

import org.jetbrains.annotations.Nullable;

public abstract class PageContext {
    @Nullable
    public FilterSettings<?> getFilterSettings() {return null;}

    @Nullable
    public SPLocation getLocation() {return null;}

    @Nullable
    public PeopleSectionMode getSectionMode() {return null;}

    @Nullable
    public String getUserId() {return null;}

    public abstract Query getQuery();
}
