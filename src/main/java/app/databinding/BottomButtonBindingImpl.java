/*
 * Binds a list screen layout whose root includes a bottom-button layout. It has no expressions of
 * its own and mainly keeps the included binding in step. invalidateAll, hasPendingBindings,
 * executeBindings and setLifecycleOwner each pass through to bottomButton. A change that
 * bottomButton reports as local field 0 marks this binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.obmevia.sightplanmobile.R;

public final class BottomButtonBindingImpl extends ItemGridBinding  {

	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		// Ten slots: slot 0 is the root, which includes new_bottom_button_view into slot 1, and
		// the id map below fills slots 2 to 9.
		includedLayouts =
				new ViewDataBinding.IncludedLayouts(10);
		includedLayouts.setIncludes(0,
				new String[]{"new_bottom_button_view"}, new int[]{1}, new int[]{R.layout.new_bottom_button_view});
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.bottom_button_binding_7, 2);
		viewIdIndexes.put(R.id.bottom_button_recycler_binding_3, 3);
		viewIdIndexes.put(R.id.bottom_button_binding_2, 4);
		viewIdIndexes.put(R.id.bottom_button_binding, 5);
		viewIdIndexes.put(R.id.bottom_button_binding_4, 6);
		viewIdIndexes.put(R.id.bottom_button_binding_3, 7);
		viewIdIndexes.put(R.id.bottom_button_binding_5, 8);
		viewIdIndexes.put(R.id.bottom_button_binding_6, 9);
	}

	public BottomButtonBindingImpl(DataBindingComponent component, View root, MaterialCheckBox checkBox, View divider, Group group,
			FrameLayout frameLayout, View view, BottomButtonBinding2 bottomButton, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
		super(component, root, checkBox, divider, group, frameLayout, view, bottomButton, constraintLayout, recyclerView);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 marks a full invalidation; the child is invalidated too, so its own views rebind
			// on the next pass.
			dirtyFlags = 0x2L;
		}
		bottomButton.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (bottomButton.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeBottomButton((BottomButtonBinding2) object, fieldId);
		}
		return false;
	}
	/**
	 * Only field id 0, a change to the child binding as a whole, sets the dirty bit; any other
	 * field id is reported as not handled.
	 */
	private boolean onChangeBottomButton(BottomButtonBinding2 BottomButton, int fieldId) {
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
			// Nothing here is bound, so clearing the bits is the whole local pass;
			// executeBindingsOn then runs any pending work in the included binding.
			this.dirtyFlags = 0;
		}
		ViewDataBinding.executeBindingsOn(bottomButton);
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		// Stores nothing and reports every variable id as set.
		return true;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		bottomButton.setLifecycleOwner(lifecycleOwner);
	}
}
