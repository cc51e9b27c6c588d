package com.obmevia.sightplanmobile.applicationStart;

import android.os.Bundle;

import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.application.AppComponent;

import app.splash.SplashNavigationRunnable;
import app.splash.SplashScreenPresenter;

import com.obmevia.sightplanlib.useCases.UseCaseHandler;
import com.obmevia.sightplanlib.useCases.initialAppState.InitialApplicationState;

import timber.log.Timber;

/**
 * Splash screen activity.
 */
public class SplashScreenActivity
	extends ActionBarActivityBase
	implements SplashScreenContract.View
{
	public static final int STARTUP_MODE = 0;

	public SplashScreenContract.Presenter presenter;

	/**
	 * Posted to the UI thread so the presenter may call this from any thread.
	 */
	public void navigateToNext(final Bundle extra)
	{
		// Differs from showStartupError only in the last constructor argument.
		this.runOnUiThread(new SplashNavigationRunnable(this, extra, 1));
	}

	public void showStartupError(final Bundle extra)
	{
		this.runOnUiThread(new SplashNavigationRunnable(this, extra, 0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// splash screen layout
		setContentView(R.layout.splash_screen_activity_set_content_view);

		ObmeViaMobileApp app = ObmeViaMobileApp.instance;
		AppComponent component = AppAccess.getAppComponent(this);

		// Builds the presenter from the app component, as the component's provideSplashScreenPresenter
		// does: the use case handler, this view and the initial application state use case (user
		// credentials and app session sources).
		InitialApplicationState initialApplicationState =
			new InitialApplicationState(component.getDatabase(), component.getSessionStore());
		UseCaseHandler handler = component.getUseCaseHandler();
		Timber.v("provideSplashScreenPresenter() called with: handler = [" + handler + "], initialApplicationState = [" + initialApplicationState + "]");
		// Built anew on each onCreate, so a recreated activity gets a new presenter.
		presenter = new SplashScreenPresenter(handler, this, initialApplicationState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// presenter is assigned in onCreate, which Android always runs before onStart.
		presenter.start();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Not calling super keeps the back key from finishing the activity.
	 */
	@Override
	public void onBackPressed()
 	{
		// back presses are ignored
	}
}
