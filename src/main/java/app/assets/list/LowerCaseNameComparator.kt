/*
 * Orders rows by label ignoring case, so "apple" sorts before "Banana".
 */
package app.assets.list

import app.source.BaseSourceProvider

/**
 * Compares items by their lower-cased label.
 */
class LowerCaseNameComparator(
    private val sortOrder: Int)
    : Comparator<BaseSourceProvider> {

    override fun compare(first: BaseSourceProvider, second: BaseSourceProvider): Int {
        return when(sortOrder) {
            0 -> {
                // Both labels are lowercased before compareValues, so "Pump" and "pump" compare
                // equal (0).
                val oneName = first.label.lowercase()
                val twoName = second.label.lowercase()
                compareValues(oneName, twoName)
            }
            else -> {
                val oneName = first.label.lowercase()
                val twoName = second.label.lowercase()
                compareValues(oneName, twoName)
            }
        }
    }
}
