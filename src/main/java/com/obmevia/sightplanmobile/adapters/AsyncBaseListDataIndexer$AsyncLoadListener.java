package com.obmevia.sightplanmobile.adapters;

import java.util.ArrayList;

/**
 * Listener for async load.
 */
public interface AsyncBaseListDataIndexer$AsyncLoadListener
{
	/**
	 * Called when the async load has finished.
	 *
	 * @param indexToValueMap the loaded values.
	 */
	void onLoaded(ArrayList indexToValueMap);
}
