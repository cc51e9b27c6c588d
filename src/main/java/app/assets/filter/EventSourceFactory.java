/*
 * Dagger factory for asset status sort configs: kind 0 gives an AssetStatusSortConfig, and any
 * other kind gives an AssetStatusSortConfigAlt. Both pair a new SectionNameComparator with the
 * AssetTypeComparator from repositoryFactory, and only the comparator argument (1 or 2) and the
 * config class differ.
 */
package app.assets.filter;

import dagger.internal.Factory;

public final class EventSourceFactory implements Factory {

	public final int kind;

	public final AssetTypeRepositoryProviderFactory repositoryFactory;

	public EventSourceFactory(final AssetTypeRepositoryProviderFactory repositoryFactory, int kind) {
		this.kind = kind;
		this.repositoryFactory = repositoryFactory;
	}

	@Override
	public Object get() {
		switch (this.kind) {
			case 0: {
				final SectionNameComparator nameComparator = new SectionNameComparator(1);
				// repositoryFactory must have been built with kind 0; any other kind returns an
				// AssetTypeNameHelper, and this cast then throws ClassCastException.
				final AssetTypeComparator typeComparator = (AssetTypeComparator) this.repositoryFactory.get();
				return new AssetStatusSortConfig(nameComparator, typeComparator);
			}
			default: {
				final SectionNameComparator nameComparator = new SectionNameComparator(2);
				final AssetTypeComparator typeComparator = (AssetTypeComparator) this.repositoryFactory.get();
				return new AssetStatusSortConfigAlt(nameComparator, typeComparator);
			}
		}
	}
}
