/*
 * Abstract binding for a layout that hosts a fragment container below an included toolbar binding.
 * Its static inflate builds the layout with no parent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentHostBinding extends ViewDataBinding {

    public final FragmentContainerView fragmentContainer;
    public final ToolbarOnlyBinding2 toolbar;

    public FragmentHostBinding(DataBindingComponent component, View view, FragmentContainerView fragmentContainerView, ToolbarOnlyBinding2 toolbarOnlyBinding2) {
        // Reserves one observed local field; ToolbarFragmentBinding uses it as field id 0 for the
        // toolbar.
        super((Object) component, view, 1);
        this.fragmentContainer = fragmentContainerView;
        this.toolbar = toolbarOnlyBinding2;
    }

    /** Inflates activity_asset_scan_to_view and binds it through DataBinderMapperImpl. */
    public static FragmentHostBinding inflate(android.view.LayoutInflater inflater) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.activity_asset_scan_to_view, null, false);
    }

    // The scan-to-view screen reads the included toolbar under this name.
    public ToolbarOnlyBinding2 getToolbarBinding() {
        return toolbar;
    }
}
