/*
 * Singleton-scoped Dagger component for the app-wide object graph. Each getter takes no argument
 * and returns one bound instance, such as the Retrofit client, Moshi, EventBus, Context or
 * UseCaseHandler. Dagger picks the binding by the return type, not the method name. Callers such
 * as SplashScreenActivity fetch their collaborators through these getters.
 */
package com.obmevia.sightplanmobile.application;

import app.filetransfer.AnalyticsTracker;

import android.app.Application;
import android.content.Context;

import app.buildinfo.AppBuildConfig;

import app.filetransfer.store.FileCacheRepository;

import com.obmevia.sightplanlib.useCases.UseCaseHandler;
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager;
import com.squareup.moshi.Moshi;

import app.credentials.migration.UserCredentialsSourceWrapper;

import dagger.Component;

import files.FileExtensions;
import files.FileProviderConfig;
import files.StreamUtils;
import files.TempFileDeleter;

import javax.inject.Singleton;

import linkredirect.RedirectLinkHandler;

import app.modes.ApiClient;
import app.network.NetworkStateStream;
import app.di2.UserSessionHolder;
import app.network.NetworkMonitor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

import app.session2.DelegatingAppSessionSource;

/**
 * Singleton-scoped bindings are created once for each component instance, and every getter that
 * returns them shares that object.
 */
@Singleton
@Component
public interface AppComponent
{
	StreamUtils getAppSettings();

	void injectApp();

	void inject();

	ActiveUserSession getActiveUserSession();

	DelegatingAppSessionSource getSessionStore();

	/**
	 * SplashScreenActivity passes this value and getSessionStore's value to
	 * InitialApplicationState.
	 */
	UserCredentialsSourceWrapper getDatabase();

	FileProviderConfig getReminderStore();

	ApiClient getRequestFactory();

	Retrofit getRetrofit();

	Context getContext();

	Application getApplication();

	AppBuildConfig getSyncHelper();

	FileCacheRepository getAnalytics();

	AnalyticsTracker getPermissions();

	EventBus getEventBus();

	OfflineMapManager getOfflineMapManager();

	TempFileDeleter getSyncDataStore();

	NetworkMonitor getCacheStore();

	RedirectLinkHandler getLinkHandler();

	NetworkStateStream getNetworkStatus();

	FileExtensions getLocationProvider();

	UserSessionHolder getResourceLoader();

	/**
	 * SplashScreenActivity passes this handler to SplashScreenPresenter.
	 */
	UseCaseHandler getUseCaseHandler();

	Moshi getMoshi();
}
