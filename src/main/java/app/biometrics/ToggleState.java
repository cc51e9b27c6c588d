/*
 * A three-state toggle whose constants each carry a lowercase string form, read through
 * getSerializedValue.
 */
package app.biometrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ToggleState {
    ENABLED("enabled"),
    DISABLED("disabled"),
    UNDEFINED("undefined");
    
    /**
     * Built once from values(), so getEntries hands out the same list instead of copying the
     * constant array on every call.
     */
    private static final EnumEntries<ToggleState> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String serializedValue;
    
    ToggleState(String s) {
        this.serializedValue = s;
    }
    
    @NotNull
    public static EnumEntries<ToggleState> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getSerializedValue() {
        return serializedValue;
    }
}
