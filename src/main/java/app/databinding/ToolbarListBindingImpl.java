package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds a layout that includes one toolbar layout and declares no variables. Bit 0x1 means the
 * included binding changed and bit 0x2 means everything was invalidated.
 */
public final class ToolbarListBindingImpl extends ListFooterBinding  {

	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		// Ten view slots in all. Slot 0 includes one layout whose root lands in slot 1; the id map
		// fills slots 2 to 9.
		includedLayouts =
				new ViewDataBinding.IncludedLayouts(10);
		includedLayouts.setIncludes(0,
				new String[]{"obmevia_blue_toolbar"}, new int[]{1}, new int[]{2131558812});
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(2131362811, 2);
		viewIdIndexes.put(2131363892, 3);
		viewIdIndexes.put(2131363910, 4);
		viewIdIndexes.put(2131363891, 5);
		viewIdIndexes.put(2131363893, 6);
		viewIdIndexes.put(2131363534, 7);
		viewIdIndexes.put(2131362412, 8);
		viewIdIndexes.put(2131362048, 9);
	}

	public ToolbarListBindingImpl(DataBindingComponent component, View root, ListView listView, ToolbarOnlyBinding2 footerBinding, TextView textView, View view) {
		super(component, root, listView, footerBinding, textView, view);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The included binding is invalidated as well, so both rebind in the same pass.
			dirtyFlags = 0x2L;
		}
		footerToolbar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Work still pending in the included binding also counts, so executePendingBindings is not
		// skipped while the include is stale.
		if (footerToolbar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeFooter((ToolbarOnlyBinding2) object, fieldId);
		}
		return false;
	}
	private boolean onChangeFooter(ToolbarOnlyBinding2 Footer, int fieldId) {
		// Only a whole-object change (field id 0) of the include marks this binding dirty.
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
		// Clearing first means a change that arrives during this call sets a new bit and schedules
		// another pass.
		ViewDataBinding.executeBindingsOn(footerToolbar);
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		footerToolbar.setLifecycleOwner(lifecycleOwner);
	}
}
