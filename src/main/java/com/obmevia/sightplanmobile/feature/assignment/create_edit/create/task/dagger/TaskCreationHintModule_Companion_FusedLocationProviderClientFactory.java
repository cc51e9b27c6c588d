/*
 * Supplies the Play services FusedLocationProviderClient to Dagger. get() takes a Context from its
 * provider, passes it to TaskCreationHintModule.Companion.fusedLocationProviderClient, and checks
 * that the client is not null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import checks.NullChecks;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaskCreationHintModule_Companion_FusedLocationProviderClientFactory implements Factory<FusedLocationProviderClient>
{
	// Resolved anew on every get() call. This class caches no client, so each get() asks the
	// module method again.
	private final Provider<Context> contextProvider;

	public TaskCreationHintModule_Companion_FusedLocationProviderClientFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static TaskCreationHintModule_Companion_FusedLocationProviderClientFactory create(Provider<Context> contextProvider) {
		return new TaskCreationHintModule_Companion_FusedLocationProviderClientFactory(contextProvider);
	}

	// Callable directly with a Context when a component uses the binding without keeping a factory
	// object.
	public static FusedLocationProviderClient fusedLocationProviderClient(Context context) {
		FusedLocationProviderClient client = TaskCreationHintModule.Companion.fusedLocationProviderClient(context);
		NullChecks.checkNotNull(client);
		return client;
	}

	@Override
	public final FusedLocationProviderClient get() {
		return fusedLocationProviderClient(contextProvider.get());
	}
}
