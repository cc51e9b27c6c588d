package app.assets.list

/**
 * An immutable snapshot; each change posts a whole new instance to uiState.
 */
data class NoAssetsFoundUIState(
    val listItems: List<NoAssetsFoundListItem>,
    val toolbarTitle: String?,
    val type: SuggestionState,
    val assetCreationEnabled: Boolean,
    val noAssetFoundState: AttachMode,
    )
