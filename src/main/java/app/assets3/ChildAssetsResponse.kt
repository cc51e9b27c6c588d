/*
 * Wraps a no-assets-found UI state as a response; toString prints it under the ResponseValues
 * label.
 */
package app.assets3

import app.assets.list.NoAssetsFoundUiState

data class ChildAssetsResponse(val state: NoAssetsFoundUiState) {
    override fun toString() = "ResponseValues(state=$state)"
}
