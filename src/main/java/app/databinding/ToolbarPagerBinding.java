/*
 * Abstract holder for a toolbar and a NoSwipeViewPager, created with zero observable local fields,
 * so no child binding or observable object is watched at this level.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public abstract class ToolbarPagerBinding extends ViewDataBinding {

	public final MaterialToolbar toolbar;
	public final NoSwipeViewPager viewPager;

	public ToolbarPagerBinding(DataBindingComponent _bindingComponent, View _root, MaterialToolbar toolbar, NoSwipeViewPager viewPager) {
		super((Object) _bindingComponent, _root, 0);
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}
}
