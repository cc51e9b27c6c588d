package app.assets3

import com.obmevia.sightplanmobile.assets.usecase.SearchNoAssetFoundListUseCase

/**
 * Declares no members beyond the verifier it holds.
 */
class SearchNoAssetFoundListUseCaseImpl(val inOrderSequenceVerifier: InOrderSequenceVerifier) : SearchNoAssetFoundListUseCase {
}
