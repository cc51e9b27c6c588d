package com.obmevia.sightplanmobile.adapters;

import java.util.ArrayList;

/**
 * Holds the AsyncBaseListDataIndexer callback interfaces.
 */
public final class AsyncBaseListDataIndexer {
    private AsyncBaseListDataIndexer() {
    }

    /**
     * Listener for async load.
     */
    public interface AsyncLoadListener
    {
    	/**
    	 * Called when the async load has finished.
    	 *
    	 * @param indexToValueMap the loaded values.
    	 */
    	void onLoaded(ArrayList indexToValueMap);
    }
}
