/*
 * Provides the three pages of a ViewPager2 tab view hosted by a Fragment. getItemCount limits
 * positions to 0 through 2, and createFragment builds a new page Fragment for each position it is
 * asked for.
 */
package app.assetcreate.details;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.assets.AssetDateFragment;
import warranty.ui.WarrantyListFragment;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Position 0 creates MelteLixFragment and 1 creates AssetDateFragment. Every other
     * position, including 2, creates WarrantyListFragment.
     */
    public Fragment createFragment(int position) {
        Fragment fragment;

        switch (position) {
            case 0: {
                fragment = new MelteLixFragment();
                break;
            }

            case 1: {
                fragment = new AssetDateFragment();
                break;
            }

            default: {
                fragment = new WarrantyListFragment();
            }
        }

        return fragment;
    }

    public int getItemCount() {
        // Must stay in step with the cases in createFragment; a value above 3 would repeat
        // WarrantyListFragment.
        return 3;
    }
}
