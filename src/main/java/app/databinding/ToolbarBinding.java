/*
 * Binding with a single MaterialToolbar field and a factory that inflates its layout detached from
 * any parent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final MaterialToolbar toolbar;

    public ToolbarBinding(DataBindingComponent dataBindingComponent, View view, MaterialToolbar materialToolbar) {
        // Zero local observable fields.
        super((Object) dataBindingComponent, view, 0);
        this.toolbar = materialToolbar;
    }

    /** Inflates replace_asset_activity_layout and binds it through DataBinderMapperImpl. */
    public static ToolbarBinding inflate(android.view.LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached and its layout_ attributes wait
        // until it is added to a parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.replace_asset_activity_layout, null, false);
    }
}
