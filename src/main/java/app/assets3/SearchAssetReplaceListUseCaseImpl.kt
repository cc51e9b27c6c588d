package app.assets3

import com.obmevia.sightplanmobile.assets.usecase.SearchAssetReplaceListUseCase

/**
 * Declares no members beyond the verifier it holds.
 */
class SearchAssetReplaceListUseCaseImpl(val inOrderSequenceVerifier: InOrderSequenceVerifier) : SearchAssetReplaceListUseCase {
}
