/*
 * Dagger factory that assembles an asset place grouper from five collaborators: a ModelRepository
 * created directly, plus objects pulled from the four injected factories. Kind 0 yields an
 * AssetPlaceGrouper, and any other kind yields an AssetPlaceGrouperFactory. The arguments and
 * their order are identical in both branches, and every get call constructs its own
 * ModelRepository rather than taking one from a provider. Each injected factory's result is cast
 * to the type the constructors expect, so each factory must be configured to produce exactly that
 * type.
 */
package app.assets.filter;

import app.database2.ModelRepository;
import app.di2.MultiProviderFactory;

import com.obmevia.sightplanlib.model.location.SPPlaceNamesIdForLocationFetcher;
import com.obmevia.sightplanlib.model.location.SPPlaceNamesIdForLocationFetcher_Factory;

import dagger.internal.Factory;

public final class PlaceNamesFetcherFactory implements Factory {

	public final int kind;

	public final SingleUseCaseFactory useCaseFactory;
	public final AssetTypeRepositoryProviderFactory repositoryFactory;

	public final MultiProviderFactory serviceProvider;

	public final SPPlaceNamesIdForLocationFetcher_Factory fetcherFactory;

	public PlaceNamesFetcherFactory(
		final SingleUseCaseFactory useCaseFactory,
		final AssetTypeRepositoryProviderFactory repositoryFactory,
		final MultiProviderFactory serviceProvider,
		final SPPlaceNamesIdForLocationFetcher_Factory fetcherFactory, int kind) {


		this.kind = kind;
		this.useCaseFactory = useCaseFactory;
		this.repositoryFactory = repositoryFactory;
		this.serviceProvider = serviceProvider;
		this.fetcherFactory = fetcherFactory;
	}

	@Override
	public Object get() {
		switch (this.kind) {
			case 0: {
				final ModelRepository repository = new ModelRepository();
				// SingleUseCaseFactory.get returns a LocationNameComparator, which matches this
				// cast.
				final LocationNameComparator useCase = (LocationNameComparator) this.useCaseFactory.get();
				// Needs repositoryFactory built with kind 0; any other kind yields an
				// AssetTypeNameHelper, and this cast fails with ClassCastException.
				final AssetTypeComparator comparator = (AssetTypeComparator) this.repositoryFactory.get();
				// serviceProvider must produce a GroupingNameResolver here, or the cast throws
				// ClassCastException.
				final GroupingNameResolver resolver = (GroupingNameResolver) this.serviceProvider.get();
				final SPPlaceNamesIdForLocationFetcher fetcher = this.fetcherFactory.get();
				return new AssetPlaceGrouper(repository, useCase, comparator, resolver, fetcher);
			}
			default: {
				// Same collaborators in the same order as case 0, so only the class returned
				// differs; argument changes belong in both branches.
				final ModelRepository repository = new ModelRepository();
				final LocationNameComparator useCase = (LocationNameComparator) this.useCaseFactory.get();
				final AssetTypeComparator comparator = (AssetTypeComparator) this.repositoryFactory.get();
				final GroupingNameResolver resolver = (GroupingNameResolver) this.serviceProvider.get();
				final SPPlaceNamesIdForLocationFetcher fetcher = this.fetcherFactory.get();
				return new AssetPlaceGrouperFactory(repository, useCase, comparator, resolver, fetcher);
			}
		}
	}
}
