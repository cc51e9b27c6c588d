/*
 * Binds a layout that holds two LinearLayouts and no bound expressions. The id map fixes slots 1
 * and 2 for two views. invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear the single 0x1 dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class LinearLayoutsBindingImpl extends LinearPairBinding  {

	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.linear_layouts_binding_2, 1);
		viewIdIndexes.put(R.id.linear_layouts_binding, 2);
	}

	public LinearLayoutsBindingImpl(DataBindingComponent component, View root, LinearLayout layout, LinearLayout layout1) {
		super(component, root, layout, layout1);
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
		// No views depend on data, so a pass only clears the bit invalidateAll set.
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}
}
