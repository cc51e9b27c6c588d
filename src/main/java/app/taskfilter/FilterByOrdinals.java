/*
 * Builds, once at class load, a table indexed by FilterBy ordinal that holds 1 for the any-of-tags
 * filter and 2 for the all-of-tags filter. Every other constant is left at 0.
 */
package app.taskfilter;

import com.obmevia.sightplanlib.model.FilterBy;

// Maps FilterBy constants to switch case indexes.
public abstract class FilterByOrdinals {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$FilterBy;

    static {
        int[] ordinals = new int[FilterBy.values().length];
        try {
            ordinals[FilterBy.ANY_OF_THESE_TAGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterBy.ALL_OF_THESE_TAGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obmevia$sightplanlib$model$FilterBy = ordinals;
    }
}
