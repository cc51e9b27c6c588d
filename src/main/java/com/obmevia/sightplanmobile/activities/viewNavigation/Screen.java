package com.obmevia.sightplanmobile.activities.viewNavigation;

/**
 * Screen.
 */
public interface Screen
{
	/**
	 * Returns true if the view is ready to display.
	 *
	 * @return true if ready to display.
	 */
	boolean isReady();

	/**
	 * Called when the user enters this view.
	 */
	void onEnter();

	/**
	 * When the user exits this view for another.
	 */
	void onExit();

	/**
	 * On fragment entering.
	 */
	void onResume();

	/**
	 * On fragment leaving.
	 */
	void onPause();

	/**
	 * Returns true while the screen is working and back navigation must wait.
	 */
	boolean isBusy();

	/**
	 * The hosting activity started.
	 */
	void onHostStart();

	/**
	 * The hosting activity stopped.
	 */
	void onHostStop();

	/**
	 * The hosting activity is destroyed.
	 */
	void onHostDestroy();

	/**
	 * Declares no methods, so implementing it only marks a type.
	 */
	interface HeaderParamsDelegate
	{
	}
}
