/*
 * Binds a layout that has no bound expressions. The six id entries only fix each view's slot. The
 * flag exists just so invalidateAll can mark the binding dirty and executeBindings can clear it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import com.obmevia.sightplanmobile.R;

public final class ItemFrameBindingImpl extends SimpleBaseBinding  {

	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.item_frame_binding_4, 1);
		viewIdIndexes.put(R.id.item_frame_binding, 2);
		viewIdIndexes.put(R.id.item_frame_binding_3, 3);
		viewIdIndexes.put(R.id.item_frame_binding_6, 4);
		viewIdIndexes.put(R.id.item_frame_binding_2, 5);
		viewIdIndexes.put(R.id.item_frame_binding_5, 6);
	}

	/**
	 * Forwards localFieldCount unchanged to SimpleBaseBinding; onFieldChange here handles no
	 * field, whatever the count.
	 */
	public ItemFrameBindingImpl(Object component, View root, int localFieldCount) {
		super(component, root, localFieldCount);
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
