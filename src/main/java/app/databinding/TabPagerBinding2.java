/*
 * Abstract binding for a tabbed pager screen: a TabLayout and ViewPager2 plus two included
 * bindings, a simple text view and a bottom button. TabPagerWithButtonBinding is the concrete form
 * that rebinds the two included bindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding2 extends ViewDataBinding {

    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final SimpleTextBinding simpleText;
    public final BottomButtonBaseBinding bottomButton;

    public TabPagerBinding2(DataBindingComponent component, View view, TabLayout tabLayout, ViewPager2 viewPager2, SimpleTextBinding simpleTextBinding, BottomButtonBaseBinding bottomButtonBaseBinding) {
        // Reserves two observed local fields, matching the two included bindings.
        // TabPagerWithButtonBinding maps id 0 to the text binding and id 1 to the button.
        super((Object) component, view, 2);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
        this.simpleText = simpleTextBinding;
        this.bottomButton = bottomButtonBaseBinding;
    }

    /** Inflates create_asset_details_main_fragment_layout and binds it through DataBinderMapperImpl. */
    public static TabPagerBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_asset_details_main_fragment_layout, parent, attachToParent);
    }

    // The asset details screen reads the included bottom button under this name.
    public BottomButtonBaseBinding getButtonBinding() {
        return bottomButton;
    }
}
