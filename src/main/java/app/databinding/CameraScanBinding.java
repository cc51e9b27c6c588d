/*
 * Abstract binding for a camera scan screen that holds five views as public fields: title text,
 * camera preview, floating button, text field and toolbar. It observes no local fields. Its static
 * inflate returns the binding for the scan layout, typed by the generic DataBindingUtil call.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class CameraScanBinding extends ViewDataBinding {
    public final TextView textView;
    public final PreviewView previewView;
    public final FloatingActionButton actionButton;
    public final EditText editText;
    public final MaterialToolbar toolbar;

    public CameraScanBinding(DataBindingComponent component, View view, TextView textView, PreviewView previewView2, FloatingActionButton floatingActionButton, EditText editText, MaterialToolbar materialToolbar) {
        // Passing 0 reserves no observed local fields in ViewDataBinding, so no model change
        // reaches this binding through onFieldChange.
        super((Object) component, view, 0);
        this.textView = textView;
        this.previewView = previewView2;
        this.actionButton = floatingActionButton;
        this.editText = editText;
        this.toolbar = materialToolbar;
    }

    /** Inflates scan_fragment_layout and binds it through DataBinderMapperImpl. */
    public static CameraScanBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.scan_fragment_layout, parent, attachToParent);
    }

    // The scan screens read these views under the names of their roles there.
    public EditText getSearchField() {
        return editText;
    }

    public TextView getTitleView() {
        return textView;
    }

    /**
     * Returns the same object as the actionButton field.
     */
    public FloatingActionButton getFloatingButton() {
        return actionButton;
    }

    /** The scan screen's header text (the title view). */
    public TextView getScanHeader() {
        return textView;
    }
}
