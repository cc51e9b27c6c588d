/*
 * Maps true to ADVANCED and false to SIMPLE complexity mode.
 */
package app.packagelist

import app.tasklist.ComplexityMode

object ListModeMapper : (Boolean) -> ComplexityMode {
    override fun invoke(isAdvanced: Boolean) = if (isAdvanced) ComplexityMode.ADVANCED else ComplexityMode.SIMPLE
}
