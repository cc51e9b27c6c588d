package app.assets.filter;

import dagger.internal.Factory;

public final class SingleUseCaseFactory implements Factory {

	/**
	 * Each call builds a new LocationNameComparator (the place-header order the asset place
	 * groupers take) over a new FilterChecker, as the storage component does; nothing is cached.
	 */
	@Override
	public Object get() {
		final FilterChecker nameFetcher = new FilterChecker();
		return new LocationNameComparator(nameFetcher);
	}
}
