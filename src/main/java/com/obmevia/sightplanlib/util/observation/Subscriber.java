package com.obmevia.sightplanlib.util.observation;

import androidx.annotation.Nullable;

/**
 * Interface indicating that a class can subscribe as an observer.
 */

public interface Subscriber<T> {

    /**
     * The result may be null, so implementations must accept a null change.
     */
    void onChanged(@Nullable T result);

}
