/*
 * Dagger factory whose kind picks the product: kind 0 builds an AssetTypeComparator, and any other
 * kind builds an AssetTypeNameHelper. Both are built over the AssetTypeRepositoryImpl returned by
 * repositoryImplFactory.get(), and since get() returns Object, callers cast to the type their kind
 * yields.
 */
package app.assets.filter;

import app.viewmodel.AssetTypeNameHelper;

import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl;
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl_Factory;

import dagger.internal.Factory;

public final class AssetTypeRepositoryProviderFactory implements Factory {

	public final int kind;

	public final AssetTypeRepositoryImpl_Factory repositoryImplFactory;

	public AssetTypeRepositoryProviderFactory(
		final AssetTypeRepositoryImpl_Factory repositoryImplFactory, int kind) {

		this.kind = kind;
		this.repositoryImplFactory = repositoryImplFactory;
	}

	@Override
	public Object get() {
		switch (this.kind) {
			case 0: {
				// The repository factory is asked again on each call, so whether repositories are
				// shared depends on that factory.
				final AssetTypeRepositoryImpl repository = this.repositoryImplFactory.get();
				return new AssetTypeComparator(repository);
			}
			// Every kind other than 0, including negative values, ends up here.
			default: {
				final AssetTypeRepositoryImpl repository = this.repositoryImplFactory.get();
				return new AssetTypeNameHelper(repository);
			}
		}
	}
}
