package app.assets.filter;

import com.obmevia.sightplanmobile.assets.dataSources.RxSingleUseCase;

/**
 * Adds nothing to RxSingleUseCase.
 */
public final class DefaultSingleUseCase implements RxSingleUseCase {
}
