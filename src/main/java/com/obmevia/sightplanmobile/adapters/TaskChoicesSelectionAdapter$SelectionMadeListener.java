package com.obmevia.sightplanmobile.adapters;

/**
 * Listener.
 */
public interface TaskChoicesSelectionAdapter$SelectionMadeListener
{
	/**
	 * Only a boolean is passed, so any other selection state must be read elsewhere.
	 */
	void onSelectionMade(boolean yesSelected);
}
