/*
 * Adapts three unrelated orderings to one java.util.Comparator: kind picks the branch, target
 * supplies the comparing object, and each branch casts both arguments to the type it expects, so
 * mismatched inputs throw ClassCastException.
 */
package app.emitters

import android.util.Pair
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.internal.compat.workaround.SurfaceSorter
import app.media2.AppDate
import app.tasklist2.CommentOptions
import app.tasks.AssetItem
import java.util.Comparator
import java.util.Date

// kind selects how target is used to compare the two values
class ComparatorWrapper(
    val target: Any,
    val kind: Int
) : Comparator<Any?> {
    override fun compare(o: Any?, o1: Any?): Int {
        when (kind) {
            0 -> {
                return (target as ProgressItemComparator).invoke(o as AssetItem?, o1 as AssetItem?)
            }

            1 -> {
                // Compares only the first elements of the two pairs; the second elements are never
                // read.
                val l = o as Pair<*, *>
                val r = o1 as Pair<*, *>
                val opts = target as CommentOptions
                return (l.first as AppDate).compareTo(r.first as Date)
            }

            else -> {
                val a = o as DeferrableSurface
                val b = o1 as DeferrableSurface
                return SurfaceSorter.a(target as SurfaceSorter, a, b)
            }
        }
    }
}
