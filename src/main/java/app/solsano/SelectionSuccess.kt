/*
 * Carries the chosen prior project id to the fragment's result listener.
 */
package app.solsano

data class SelectionSuccess(val selectedId: String) : PlaceholderBase() {
    override fun toString() = "Success(selectedId=$selectedId)"
}
