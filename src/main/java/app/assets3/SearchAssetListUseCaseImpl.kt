package app.assets3

import com.obmevia.sightplanmobile.assets.usecase.SearchAssetListUseCase

/**
 * Declares no members beyond the verifier it holds.
 */
class SearchAssetListUseCaseImpl(val inOrderSequenceVerifier: InOrderSequenceVerifier) : SearchAssetListUseCase {
}
