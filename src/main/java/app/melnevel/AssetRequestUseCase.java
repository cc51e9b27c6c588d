package app.melnevel;

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase;

/**
 * Declares no fields or methods of its own.
 */
public final class AssetRequestUseCase implements BaseRequestArgUseCase {}
