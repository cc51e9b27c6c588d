/*
 * Declares the callback a yes-or-no choice reports to, with true when yes was picked.
 */
package com.obmevia.sightplanmobile.adapters;

/**
 * Holds the TaskChoicesSelectionAdapter callback interfaces.
 */
public final class TaskChoicesSelectionAdapter {
    private TaskChoicesSelectionAdapter() {
    }

    /**
     * Listener.
     */
    public interface SelectionMadeListener
    {
    	void onSelectionMade(boolean yesSelected);
    }
}
