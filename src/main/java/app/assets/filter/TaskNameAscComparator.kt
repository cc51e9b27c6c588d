/*
 * Orders rows by label, ascending and ignoring case. Titled rows come first, then empty labels,
 * then rows whose label equals the no_title string.
 */
package app.assets.filter

import android.content.Context
import app.status.RowState
import com.obmevia.sightplanmobile.R
import java.util.Comparator

class TaskNameAscComparator(private val context: Context) : Comparator<RowState> {

    /**
     * Null rows throw at once.
     */
    override fun compare(task1: RowState?, task2: RowState?): Int {
        val string1 = task1!!.label
        val string2 = task2!!.label
        val noTitle = context.getString(R.string.no_title)

        if (string1 == noTitle && string2 != noTitle) {
            return 1
        } else if (string2 == noTitle && string1 != noTitle) {
            return -1
        }

        // Two empty labels tie, and an empty label sorts after any other. For example, "" against
        // "b" gives 1, and "b" against "" gives -1.
        if (string1!!.isEmpty()) {
            return if (string1 != string2) 1 else 0
        } else if (string2!!.isEmpty()) {
            return -1
        }

        val result = string1.compareTo(string2, ignoreCase = true)
        return if (result == 0) 0 else result
    }

}
