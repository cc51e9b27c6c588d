/*
 * Hides the soft keyboard, through the host CreateAssetDetailsMainFragment's activity, each time a
 * ViewPager2 page becomes selected.
 */
package app.assetcreate.details;

import androidx.viewpager2.widget.ViewPager2;

import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper;
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment;

public final class CreateAssetPageChangeCallback extends ViewPager2.OnPageChangeCallback
{
    public final CreateAssetDetailsMainFragment fragment;

    public CreateAssetPageChangeCallback(CreateAssetDetailsMainFragment createAssetDetailsMainFragment)
    {
        this.fragment = createAssetDetailsMainFragment;
    }

    @Override
    public final void onPageSelected(int position)
    {
        super.onPageSelected(position);
        // requireActivity throws IllegalStateException if the fragment is not attached, so a page
        // change after detach fails here.
        SoftKeyboardHelper.hideKeyboard(this.fragment.requireActivity());
    }
}
