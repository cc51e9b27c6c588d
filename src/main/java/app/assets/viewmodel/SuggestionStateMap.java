/*
 * Maps each SuggestionState ordinal to a case number for switches: ROOT_SUGGESTED 1,
 * INNER_SUGGESTED 2, SEARCH 3, NO_SUGGESTED 4, SEARCH_NO_ITEMS 5, LOADING 6,
 * NO_LOCATION_PERMISSIONS 7.
 */
package app.assets.viewmodel;

import app.assets.list.SuggestionState;

/**
 * Ordinal lookup table for switches over {@link SuggestionState}.
 */
public abstract class SuggestionStateMap {
    public static final int[] $SwitchMap$search$SuggestionState;

    static {
        // The array is sized from values(), so every state has a slot. A state not assigned below
        // stays 0 and matches none of the numbered cases.
        int[] states = new int[SuggestionState.values().length];
        try {
            states[SuggestionState.ROOT_SUGGESTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.INNER_SUGGESTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.SEARCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.NO_SUGGESTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.SEARCH_NO_ITEMS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.LOADING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            states[SuggestionState.NO_LOCATION_PERMISSIONS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$search$SuggestionState = states;
    }
}
