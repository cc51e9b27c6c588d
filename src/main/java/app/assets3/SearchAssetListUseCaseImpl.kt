/*
 * Implements SearchAssetListUseCase, adding only the inOrderSequenceVerifier passed to its
 * constructor.
 */
package app.assets3

import app.assets3.AssetMediaGrouper as InOrderSequenceVerifier

import com.obmevia.sightplanmobile.assets.usecase.SearchAssetListUseCase

class SearchAssetListUseCaseImpl(val inOrderSequenceVerifier: InOrderSequenceVerifier) : SearchAssetListUseCase {
}
