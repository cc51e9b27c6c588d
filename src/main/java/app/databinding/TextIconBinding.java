package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TextIconBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView valueText;

    public TextIconBinding(DataBindingComponent _bindingComponent, View _root, TextView titleText, TextView subtitleText, ImageView iconImage, TextView valueText) {
        // Zero observable fields: the row binds no variables.
        super((Object) _bindingComponent, _root, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
    }

    /** Inflates task_edit_subnav_item and binds it through DataBinderMapperImpl. */
    public static TextIconBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Returns the binding already holding these views; when attachToParent is false the root
        // still has to be added by the caller, and the cast on return requires the layout to map
        // to a subclass of this type.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_edit_subnav_item, parent, attachToParent);
    }
}
