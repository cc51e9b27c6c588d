package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class AttachmentRadioItemBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final FetchingDraweeView photoView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AppCompatRadioButton selectRadio;
    @NonNull
    public final FrameLayout rootLayout;

    public AttachmentRadioItemBinding(DataBindingComponent _bindingComponent, View _root, TextView titleText, FrameLayout contentLayout, FetchingDraweeView photoView, TextView subtitleText, AppCompatRadioButton selectRadio, FrameLayout rootLayout) {
        // Zero observable fields: nothing in this row is watched for property changes.
        super((Object) _bindingComponent, _root, 0);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.photoView = photoView;
        this.subtitleText = subtitleText;
        this.selectRadio = selectRadio;
        this.rootLayout = rootLayout;
    }

    /** Inflates task_edit_single_selection_list_item_view and binds it through DataBinderMapperImpl. */
    public static AttachmentRadioItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the new root is added to parent before returning; otherwise
        // the caller adds binding.getRoot() where it belongs. The result is cast to this type, so
        // the layout must map to a subclass of it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_edit_single_selection_list_item_view, parent, attachToParent);
    }
}
