/*
 * Binds a list screen whose root includes the obmevia_blue_toolbar layout beside a ListView, a
 * TextView and a plain view. With no expressions of its own, it passes each call to the child
 * binding footerToolbar: invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner.
 * A whole-object change of local field 0 sets bit 0x1 here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class ToolbarListBindingImpl extends ListFooterBinding  {

	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		// Ten slots: root at 0, the included toolbar at 1, and the eight listed view ids at 2 to
		// 9.
		includedLayouts =
				new ViewDataBinding.IncludedLayouts(10);
		includedLayouts.setIncludes(0,
				new String[]{"obmevia_blue_toolbar"}, new int[]{1}, new int[]{R.layout.obmevia_blue_toolbar});
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.toolbar_list_binding, 2);
		viewIdIndexes.put(R.id.toolbar_list_binding_3, 3);
		viewIdIndexes.put(R.id.toolbar_list_binding_5, 4);
		viewIdIndexes.put(R.id.toolbar_list_binding_2, 5);
		viewIdIndexes.put(R.id.toolbar_list_binding_4, 6);
		viewIdIndexes.put(R.id.text_layout_4, 7);
		viewIdIndexes.put(R.id.text_layout_2, 8);
		viewIdIndexes.put(R.id.text_layout, 9);
	}

	public ToolbarListBindingImpl(DataBindingComponent component, View root, ListView listView, ToolbarOnlyBinding2 footerBinding, TextView textView, View view) {
		super(component, root, listView, footerBinding, textView, view);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 marks a full invalidation, separate from the 0x1 a child change sets;
			// executeBindings clears both together.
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
		ViewDataBinding.executeBindingsOn(footerToolbar);
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		footerToolbar.setLifecycleOwner(lifecycleOwner);
	}
}
