/*
 * A single-constant enum that marks the place grouping sub-filter screen. getEntries returns an
 * EnumEntries list that is built once from values() and cached.
 */
package app.filter;

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PlaceGroupingFilter implements SubFilterScreenType {
    PlaceGrouping;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PlaceGroupingFilter> getEntries() {
        return $ENTRIES;
    }
}
