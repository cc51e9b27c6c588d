package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBinding2 extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;

    public ToolbarBinding2(DataBindingComponent _bindingComponent, View _root, MaterialToolbar toolbar) {
        // Zero observable slots; the toolbar is the only bound view.
        super((Object) _bindingComponent, _root, 0);
        this.toolbar = toolbar;
    }

    /** The toolbar under the name the list screens read it by. */
    public MaterialToolbar getObmeviaToolbar() {
        return toolbar;
    }
}
