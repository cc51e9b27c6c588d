/*
 * Binds the description-edit layout: a constraint root, a toolbar, an edit box and a text view,
 * none tied to data. The public constructor has mapBindings walk the view tree into a four-slot
 * array. The private one casts each slot to the view type ToolbarEditBinding expects.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class ToolbarEditBindingImpl extends ToolbarEditBinding  {

	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.floating_button_list_binding_4, 1);
		viewIdIndexes.put(R.id.edit_button_binding_3, 2);
		viewIdIndexes.put(R.id.edit_button_binding_2, 3);
	}

	public ToolbarEditBindingImpl(View root, DataBindingComponent bindingComponent) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndexes));
	}

	private ToolbarEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots follow viewIdIndexes: 3 (edit_button_binding_2) is the TextView, 2
		// (edit_button_binding_3) the EditText, 1 (floating_button_list_binding_4) the toolbar,
		// and 0 the root.
		super(bindingComponent, root, (TextView) bindings[3],
				(EditText) bindings[2],
				(MaterialToolbar) bindings[1]
				);
		// All bits are set first; after setRootTag stores this binding on the root view,
		// invalidateAll replaces them with 0x1 and requests the first pass.
		this.dirtyFlags = -1L;
		((ConstraintLayout) bindings[0]).setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}
}
