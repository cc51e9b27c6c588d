/*
 * Binds a form layout with a toolbar, an edit text, a button and a progress bar, none tied to
 * data. The seven id entries fix each view's slot in the bindings array. The dirty bit only
 * records that invalidateAll was called, until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class ToolbarFormBindingImpl extends ToolbarProgressBinding  {

	public static final SparseIntArray viewIdIndexes;
	public long dirtyFlags;

	static {
		viewIdIndexes = new SparseIntArray();
		viewIdIndexes.put(R.id.floating_button_list_binding_4, 1);
		viewIdIndexes.put(R.id.toolbar_form_binding_3, 2);
		viewIdIndexes.put(R.id.toolbar_form_binding, 3);
		viewIdIndexes.put(R.id.form_binding_7, 4);
		viewIdIndexes.put(R.id.toolbar_form_binding_2, 5);
		viewIdIndexes.put(R.id.form_binding_4, 6);
		viewIdIndexes.put(R.id.form_binding_5, 7);
	}

	public ToolbarFormBindingImpl(DataBindingComponent component, View root, AppCompatButton button, ProgressBar progressBar,
			EditText editText, MaterialToolbar toolbar) {
		super(component, root, button, progressBar, editText, toolbar);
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
		// No view depends on data, so the pass ends once the flag is cleared and
		// hasPendingBindings returns false afterwards.
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		return true;
	}
}
