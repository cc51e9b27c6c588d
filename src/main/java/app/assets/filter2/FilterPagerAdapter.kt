/*
 * Pager adapter for the two filter tabs, filters at position 0 and views at position 1. The
 * `pageTypes` table drives the page count, which fragment is created and each tab title. Fragments
 * are recorded by position in `instantiateItem` and dropped in `destroyItem`, so `fragmentAt`
 * returns only fragments the pager currently holds. With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`,
 * only the visible page's fragment is resumed.
 */
package app.assets.filter2

import com.obmevia.sightplanmobile.R
import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.asset.details.AssetFilterFragment
import app.asset.details.AssetSubFilterFragment

class FilterPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: SparseArray<Fragment> = SparseArray()
    private val pageTypes: SparseArray<PageType> = SparseArray<PageType>().apply {
        append(0, PageType.FILTERS)
        append(1, PageType.VIEWS)
    }

    fun fragmentAt(position: Int) : FilterStackFragment<*, *>? {
        // Returns null when no fragment is recorded for the position or the recorded one is not a
        // `FilterStackFragment`.
        return fragments[position] as? FilterStackFragment<*, *>
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // drop the cached fragment for this position
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int = pageTypes.size()

    /**
     * Any position not mapped to `VIEWS` yields an `AssetFilterFragment`.
     */
    override fun getItem(position: Int): Fragment =
        when (pageTypes[position]) {
            PageType.VIEWS -> AssetSubFilterFragment()
            else -> AssetFilterFragment()
        }

    override fun getPageTitle(position: Int): CharSequence {
        return when (pageTypes[position]) {
            PageType.VIEWS -> context.getString(R.string.radio_view)
            PageType.FILTERS -> context.getString(R.string.group_label_assets)
            else -> {
                ""
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may hand back a fragment already held by the `FragmentManager` instead of
        // calling `getItem`, so recording the result here also captures restored fragments.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }
}
