package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class SwitchRowBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final SwitchMaterial primarySwitch;
    @NonNull
    public final FetchingDraweeView photoView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SwitchMaterial secondarySwitch;
    @NonNull
    public final TextView subtitleText;

    public SwitchRowBinding(DataBindingComponent _bindingComponent, View _root, SwitchMaterial primarySwitch, FetchingDraweeView photoView, TextView titleText, SwitchMaterial secondarySwitch, TextView subtitleText) {
        // No observable fields, so the base class creates no change listeners for this row.
        super((Object) _bindingComponent, _root, 0);
        this.primarySwitch = primarySwitch;
        this.photoView = photoView;
        this.titleText = titleText;
        this.secondarySwitch = secondarySwitch;
        this.subtitleText = subtitleText;
    }

    /** Inflates task_edit_switch_list_item and binds it through DataBinderMapperImpl. */
    public static SwitchRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the caller must add binding.getRoot() to its container; the
        // result is cast to this type, so the layout must map to a subclass of it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_edit_switch_list_item, parent, attachToParent);
    }
}
