/*
 * Immutable list state that PriorProjectListMapper emits for each list it builds or reselects.
 */
package app.jaldetor

import app.solsano.SelectionCount

class PrideZaState(
    val listItems: List<PrideZaListItem>,
    val prideZaResult: SelectionCount,
    val isRefreshing: Boolean,
    val selectedId: String?
)
