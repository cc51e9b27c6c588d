package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the back text, edit box and toolbar of an edit screen. It has no observed local fields, so
 * it takes a count of 0.
 */
public abstract class ToolbarEditBinding extends ViewDataBinding {

	public static final int noId = 0;
	public final TextView backButtonText;
	public final EditText editTextBox;
	public final MaterialToolbar toolbar;

	public ToolbarEditBinding(DataBindingComponent _bindingComponent, View _root, TextView backButtonText, EditText editTextBox, MaterialToolbar toolbar) {
		super((Object) _bindingComponent, _root, 0);
		this.backButtonText = backButtonText;
		this.editTextBox = editTextBox;
		this.toolbar = toolbar;
	}

    // Callers read these views under the names of their roles there.
    public EditText getAnfDescriptionEt() {
        return editTextBox;
    }

	/** The remaining-characters counter under the description field. */
	public TextView getTextView() {
		return backButtonText;
	}

	public static ToolbarEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.package_add_description_fragment_layout, parent, attachToParent);
	}

	/** The description field, under the name the description screen's done action reads it by. */
	public EditText getDescriptionInput() {
		return editTextBox;
	}
}
