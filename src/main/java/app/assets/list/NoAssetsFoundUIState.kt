package app.assets.list

import app.source.BaseSourceProvider as NoAssetsFoundListItem

/**
 * An immutable snapshot; each change posts a whole new instance to uiState.
 */
data class NoAssetsFoundUIState(
    val listItems: List<NoAssetsFoundListItem>,
    val toolbarTitle: String?,
    val type: SuggestionState,
    val assetCreationEnabled: Boolean,
    val noAssetFoundState: AttachMode,
    ) {
    /** The suggestion state, as the observers read it. */
    val suggestionState: SuggestionState
        get() = type
}

/** The same state as the callers spell it. */
typealias NoAssetsFoundUiState = NoAssetsFoundUIState
