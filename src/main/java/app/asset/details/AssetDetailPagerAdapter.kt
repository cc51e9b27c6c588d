/*
 * Builds the pages of an asset detail pager. tabTypes maps each position to an AssetTab: four tabs
 * by default, or five when hasPro is set, with RISK at position 2. getItem creates a new fragment
 * for a tab and passes the adapter's assetId under the key "bundleArgs"; the details tab also gets
 * showAll. getPageTitle resolves each tab's title from the activity's strings. instantiateItem and
 * destroyItem keep fragmentsByPosition in line with the pages the pager currently holds. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package app.asset.details

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment

class AssetDetailPagerAdapter(
    fm: FragmentManager,
    private val activity: FragmentActivity,
    private val assetId: String,
    private val showAll: Boolean,
    hasPro: Boolean
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * instantiateItem fills this and destroyItem clears it, so get(position) returns null for a
     * page that has not been created yet or has already been destroyed.
     */
    val fragmentsByPosition: SparseArray<Fragment> = SparseArray<Fragment>()
    @JvmField
    val tabTypes: SparseArray<AssetTab> = SparseArray<AssetTab>()

    /**
     * Keys are appended in ascending order, so each key equals its index. Without pro, WARRANTY
     * moves from 3 to 2 and ACTIVITY from 4 to 3, so a position only names a tab for a given
     * hasPro value.
     */
    init {
        if (hasPro) {
            tabTypes.append(0, AssetTab.DETAILS)
            tabTypes.append(1, AssetTab.SPECS)
            tabTypes.append(2, AssetTab.RISK)
            tabTypes.append(3, AssetTab.WARRANTY)
            tabTypes.append(4, AssetTab.ACTIVITY)
        } else {
            tabTypes.append(0, AssetTab.DETAILS)
            tabTypes.append(1, AssetTab.SPECS)
            tabTypes.append(2, AssetTab.WARRANTY)
            tabTypes.append(3, AssetTab.ACTIVITY)
        }
    }

    /**
     * The count is 5 with pro and 4 without.
     */
    override fun getCount(): Int {
        return tabTypes.size()
    }

    override fun getItem(position: Int): Fragment {
        // The adapter's asset id: inside apply, a bare assetId would be the new tab fragment's own.
        val assetId = this.assetId
        // SparseArray returns null for an unknown position, for example 4 without pro. The let
        // then yields null and the elvis branch builds a details fragment instead of failing.
        val tab = tabTypes[position]
        tab?.let {
            return when (it) {
                AssetTab.DETAILS -> AssetDetailFragment().apply {
                    arguments = Bundle().apply {
                        // Every tab uses the same "bundleArgs" key, but each stores a different
                        // Parcelable class.
                        putParcelable("bundleArgs", BundleArgs2(assetId, showAll))
                    }
                }
                AssetTab.SPECS -> AssetSpecsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("bundleArgs", AssetIdArgs(assetId))
                    }
                }
                AssetTab.RISK -> AssetRiskRecallFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("bundleArgs", AssetBundleArgs(assetId))
                    }
                }
                AssetTab.WARRANTY -> WarrantyFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("bundleArgs", AssetArgs(assetId))
                    }
                }
                AssetTab.ACTIVITY -> ActivityStreamFragment().apply {
                    arguments = bundleOf("bundleArgs" to AssetActivityArgs(assetId))
                }
            }
        } ?: return AssetDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundleArgs", BundleArgs2(assetId, showAll))
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // An unknown position gives an empty title rather than null.
        return tabTypes[position]?.let {
            return when (it) {
                AssetTab.DETAILS -> activity.getString(R.string.assets_details_tab_asset)
                AssetTab.SPECS -> activity.getString(R.string.assets_details_tab_specs)
                AssetTab.RISK -> activity.getString(R.string.common_recall)
                AssetTab.WARRANTY -> activity.getString(R.string.assets_details_tab_warranty)
                AssetTab.ACTIVITY -> activity.getString(R.string.common_activity)
            }
        } ?: ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The super call may reuse a fragment the FragmentManager already holds for this position,
        // so the map records whichever instance is actually shown, not only ones made by getItem.
        return (super.instantiateItem(container, position) as Fragment).also {
            fragmentsByPosition.put(position, it)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Dropping the entry means the map never hands out a fragment the pager has let go of.
        fragmentsByPosition.remove(position)
        super.destroyItem(container, position, obj)
    }
}
