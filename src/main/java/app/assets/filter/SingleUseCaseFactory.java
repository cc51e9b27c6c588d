package app.assets.filter;

import dagger.internal.Factory;

public final class SingleUseCaseFactory implements Factory {

	/**
	 * Each call builds a new CameraAccessAction over a new DefaultSingleUseCase; nothing is
	 * cached.
	 */
	@Override
	public Object get() {
		final DefaultSingleUseCase useCase = new DefaultSingleUseCase();
		return new CameraAccessAction(useCase);
	}
}
