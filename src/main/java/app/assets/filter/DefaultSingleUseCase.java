package app.assets.filter;

import com.obmevia.sightplanmobile.assets.dataSources.RxSingleUseCase;

/**
 * Adds nothing to RxSingleUseCase. SingleUseCaseFactory wraps it in a CameraAccessAction.
 */
public final class DefaultSingleUseCase implements RxSingleUseCase {
}
