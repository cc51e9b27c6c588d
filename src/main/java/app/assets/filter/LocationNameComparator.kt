/*
 * Orders rows by label, case-insensitively. Labels equal to the current session location's short
 * name, and empty labels, are grouped after all others.
 */
package app.assets.filter

import app.status.RowState
import app.di2.AppSession
import java.util.Comparator

class LocationNameComparator(val locationNameFetcher: FilterChecker) : Comparator<RowState> {

    override fun compare(s1: RowState, s2: RowState): Int {
        val a = s1.label
        val b = s2.label
        // Labels equal to the current location's name and empty labels sort after all others
        if (a != AppSession.getInstance().location!!.shortName && a!!.isNotEmpty()) {
            if (b != AppSession.getInstance().location!!.shortName && b!!.isNotEmpty()) {
                return a.compareTo(b, ignoreCase = true)
            }
            return -1
        }
        if (b != AppSession.getInstance().location!!.shortName && !b.isNullOrEmpty()) {
            return 1
        }
        // Two labels that both fall in the trailing group use natural, case-sensitive order, with
        // null before non-null.
        return compareValues(a, b)
    }
}
