/*
 * Pager adapter for two filter pages: page 0 shows TaskListFilterFragment and page 1 shows the
 * assignment status fragment. instantiateItem records each fragment in a SparseArray keyed by page
 * position, and destroyItem removes the entry. As a result, getFragmentAt returns null for pages
 * the pager has destroyed or not yet created, and for fragments that are not BaseFilterFragment.
 */
package app.dispatch

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.filter.TaskFilterFragment as AssignmentStatusFilterFragment
import app.taskfilter.TaskListFilterFragment
import com.obmevia.sightplanmobile.R

class FilterPagerAdapter(private val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragmentsByPosition = SparseArray<Fragment>()


    fun getFragmentAt(position: Int): BaseFilterFragment<*, *>? = fragmentsByPosition.get(position) as? BaseFilterFragment<*, *>

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        // Recorded here rather than in getItem because super may return a fragment the
        // FragmentManager already holds without calling getItem.
        fragmentsByPosition.put(position, fragment)

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragmentsByPosition.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {

        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            0 -> TaskListFilterFragment()
            1 -> AssignmentStatusFilterFragment()
            else -> TaskListFilterFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> context.getString(R.string.lists)
        1 -> context.getString(R.string.assignment_status)
        else -> ""
    }
}
