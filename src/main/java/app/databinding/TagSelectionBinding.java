/*
 * Abstract binding for a single checkable tag row. It holds a checked text view and a public
 * TagDisplayTarget field, leaves the setter to subclasses, and observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.model.tags.TagDisplayTarget;

public abstract class TagSelectionBinding extends ViewDataBinding{
    public final AppCompatCheckedTextView checkedTextView;

    public TagDisplayTarget tagDisplayTarget;

    public TagSelectionBinding(DataBindingComponent component, View view, AppCompatCheckedTextView appCompatCheckedTextView) {
        super((Object) component, view, 0);
        this.checkedTextView = appCompatCheckedTextView;
    }

    public abstract void setTagDisplayTarget(TagDisplayTarget tagDisplayTarget);
}
