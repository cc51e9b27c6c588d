package com.obmevia.sightplanmobile.applicationStart;

import app.inject.DaggerProviderUtil;

import obmevia.util.adapter.TypedHandler;

import android.os.Bundle;

import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.application.AppComponent;

import app.cost.ProviderSwitchFactory;

import javax.inject.Provider;

import app.splash.SplashNavigationRunnable;

import app.sync.AppSessionProvider;
import app.sync.ProviderFactory;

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
		setContentView(2131558613);

		ObmeViaMobileApp app = ObmeViaMobileApp.instance;
		AppComponent component = AppAccess.getAppComponent(this);

		// builds the presenter from the app component's providers
		TypedHandler handler = new TypedHandler(this, 3);
		ProviderFactory presenterDependency = new ProviderFactory(component, 23);
		ProviderFactory sessionDependency = new ProviderFactory(component, 24);
		ProviderFactory secondSessionDependency = new ProviderFactory(component, 22);
		Provider sessionProvider = DaggerProviderUtil.provider(new AppSessionProvider(handler, sessionDependency, secondSessionDependency));
		// Built anew on each onCreate, so a recreated activity gets a new presenter.
		presenter = (SplashScreenContract.Presenter) DaggerProviderUtil.provider(new ProviderSwitchFactory(handler, presenterDependency, sessionProvider, 8, false)).get();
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
