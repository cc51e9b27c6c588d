/*
 * Lists the three sub-filter screens, Type, Class and ResidentType, as values of the shared
 * SubFilterScreenType interface.
 */
package app.sitefilter;

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SubFilterScreen implements SubFilterScreenType {

    Type,
    Class,
    ResidentType;

    @NotNull
    public static EnumEntries<SubFilterScreen> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so the entries keep declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
