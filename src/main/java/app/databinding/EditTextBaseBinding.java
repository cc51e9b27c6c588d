/*
 * Abstract base for a form binding holding three TextInputEditText fields, a clear icon and the
 * ConstraintLayout that contains them. It reserves one observer slot for a subclass to watch.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

public abstract class EditTextBaseBinding extends ViewDataBinding  {

    /**
     * Final references assigned once in the constructor from the views the caller found.
     */
    public final TextInputEditText titleInput;
    public final ImageView clearIcon;
    public final TextInputEditText descriptionInput;
    public final TextInputEditText noteInput;
    public final ConstraintLayout rootLayout;

    public EditTextBaseBinding(DataBindingComponent _bindingComponent, View _root
        , TextInputEditText titleInput, ImageView clearIcon, TextInputEditText descriptionInput
        , TextInputEditText noteInput, ConstraintLayout rootLayout) {
        // 1 allocates a single observer slot, so a subclass can observe one LiveData or observable
        // field under local id 0.
        super((Object) _bindingComponent, _root, 1);
        this.titleInput = titleInput;
        this.clearIcon = clearIcon;
        this.descriptionInput = descriptionInput;
        this.noteInput = noteInput;
        this.rootLayout = rootLayout;
    }

}
