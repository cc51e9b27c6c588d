/*
 * Binds a tab screen: a constraint root holding a TabLayout, a ViewPager2 and an included
 * new_bottom_button_view layout. It binds nothing itself. It forwards invalidation, pending
 * checks, binding passes and the lifecycle owner to the child binding pagerToolbar. A whole-object
 * change of local field 0 marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;

public final class TabLayoutBindingImpl extends TabViewPagerBinding  {

	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		// Four slots: root at 0, the included layout at 1, and the view_pager_2 and tab_layout_3
		// ids at 2 and 3.
		includedLayouts =
				new ViewDataBinding.IncludedLayouts(4);
		includedLayouts.setIncludes(0,
				new String[]{"new_bottom_button_view"}, new int[]{1}, new int[]{R.layout.new_bottom_button_view});
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.view_pager_2, 2);
		viewIdIndexes.put(R.id.tab_layout_3, 3);
	}

	public TabLayoutBindingImpl(DataBindingComponent component, View root, ConstraintLayout layout, TabLayout tabLayout, ViewPager2 pager,
			BottomButtonBinding2 pagerBinding) {
		super(component, root, layout, tabLayout, pager, pagerBinding);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		pagerToolbar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the child counts as pending here, so callers waiting for this binding to
		// settle also wait for the child.
		if (pagerToolbar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangePager((BottomButtonBinding2) object, fieldId);
		}
		return false;
	}
	private boolean onChangePager(BottomButtonBinding2 Pager, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
		// Runs after the local bits are cleared, so a child change reported during this pass sets
		// 0x1 again instead of being wiped.
		ViewDataBinding.executeBindingsOn(pagerToolbar);
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		// Forwarded so the included binding uses the same lifecycle owner as this one.
		super.setLifecycleOwner(lifecycleOwner);
		pagerToolbar.setLifecycleOwner(lifecycleOwner);
	}
}
