package com.hannesdorfmann.adaptercommands;

/**
 * The ItemChangedDetector helps to compare an object ot type T with an item. Used during
 * {@link Replace} to prevent replacing items that are equal.
 *
 * @param <T> The type to compare items with
 * @see Replace
 */
public interface ItemChangedDetector<T> {

    /**
     * Check if the item has changed compared with the object (hence, if the object needs to get inserted instead).
     *
     * @param item   The item from the recycler view
     * @param object The object of the current command
     * @return true, if the item has changed and therefore needs to get replaced by the object, otherwise false.
     */
    boolean hasChanged(Object item, Object object);
}
