/*
 * Orders rows by label in a mode fixed at construction. Mode 0 reverses natural order. Mode 1 is
 * case-insensitive ascending with empty labels last. Any other value is case-insensitive
 * descending with empty labels first.
 */
package app.assets.filter

import app.status.RowState

class SectionNameComparator(private val mode: Int) : Comparator<RowState?> {
    override fun compare(o1: RowState?, o2: RowState?): Int {
        return when (mode) {
            0 -> compareValues(o2!!.label, o1!!.label)
            1 -> {
                val lhs = o1!!.label
                val rhs = o2!!.label
                return when {
                    lhs!!.isEmpty() -> if (lhs != rhs) 1 else 0
                    rhs!!.isEmpty() -> -1
                    else -> lhs.compareTo(rhs, ignoreCase = true).takeIf { it != 0 } ?: 0
                }
            }
            else -> {
                // The operands are swapped here, so ["b", "", "A"] sorts to "", "b", "A", while
                // mode 1 gives "A", "b", "". Null rows throw.
                val rhs = o1!!.label
                val lhs = o2!!.label
                return when {
                    lhs!!.isEmpty() -> if (rhs != lhs) 1 else 0
                    rhs!!.isEmpty() -> -1
                    else -> lhs.compareTo(rhs, ignoreCase = true).takeIf { it != 0 } ?: 0
                }
            }
        }
    }

}
