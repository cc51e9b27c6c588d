/*
 * Builds a lookup table, indexed by NotifiedState ordinal, that maps six states to the case
 * numbers 1 to 6 used by switches over that enum. Any constant not listed keeps the array default
 * of 0. The table is filled once, during static initialization, and is read-only by convention
 * afterwards.
 */
package app.packages.list;

import com.obmevia.sightplanlib.model.packages.NotifiedState;

/**
 * Ordinal lookup table for switches over NotifiedState
 *
 */
public abstract class NotifiedStateOrdinals {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$packages$NotifiedState;

    static {
        // The array is sized from the live enum, so every ordinal has a slot. Each assignment
        // below sits in its own try, so a constant absent at runtime throws NoSuchFieldError,
        // leaves its slot at 0, and does not stop the others from being filled.
        int[] is = new int[NotifiedState.values().length];
        try {
            is[NotifiedState.REOPENED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[NotifiedState.PENDING_RTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[NotifiedState.OVERDUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[NotifiedState.RECEIVED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[NotifiedState.NOTIFIED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[NotifiedState.COMPLETED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obmevia$sightplanlib$model$packages$NotifiedState = is;
    }
}
