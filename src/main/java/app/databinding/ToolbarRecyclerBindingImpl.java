/*
 * Binds the recycler-with-toolbar layout, which has no data expressions. The two id entries place
 * views in slots 1 and 2. The single 0x1 bit only tracks whether invalidateAll has been called
 * since the last executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanmobile.R;

public final class ToolbarRecyclerBindingImpl extends ToolbarRecyclerBinding  {

	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.floating_button_list_binding_4, 1);
		viewIdIndexes.put(R.id.list_with_toolbar_binding_4, 2);
	}

	public ToolbarRecyclerBindingImpl(DataBindingComponent component, View root, RecyclerView recyclerView, Toolbar toolbar) {
		super(component, root, recyclerView, toolbar);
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
		// Clearing the bit is the whole pass; onFieldChange and setVariable never add work, so
		// only invalidateAll makes hasPendingBindings true.
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}
}
