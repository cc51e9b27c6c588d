/*
 * Reverses the ascending order: rows labelled with the no_title string come first, then empty
 * labels, then titled rows in case-insensitive descending order.
 */
package app.assets.filter

import android.content.Context
import app.status.RowState
import com.obmevia.sightplanmobile.R
import java.util.Comparator

class TaskNameDescComparator(private val context: Context) : Comparator<RowState> {

    override fun compare(task1: RowState?, task2: RowState?): Int {
        val string1 = task1!!.label
        val string2 = task2!!.label

        val noTitle = context.getString(R.string.no_title)

        if (string1 == noTitle && string2 != noTitle) {
            return -1
        } else if (string2 == noTitle && string1 != noTitle) {
            return 1
        }

        // An empty label sorts before any titled one, and two empty labels tie.
        return if (string2!!.isEmpty()) {
            if (string1 != string2) 1 else 0
        } else if (string1!!.isEmpty()) {
            -1
        } else {
            // The operands are swapped to reverse the order. For example, "Banana" against "apple"
            // gives a positive result, which puts "Banana" first.
            val result = string2.compareTo(string1, ignoreCase = true)
            if (result == 0) 0 else result
        }

    }

}
