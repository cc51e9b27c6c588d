/*
 * Declares the abstract binding for an attachment edit row. It keeps final references to the row's
 * thumbnail, icon, description field, remove button and root layout, plus the AssetFormViewModel
 * currently bound, and leaves setAttachment to a subclass that turns changes to that model into
 * view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.asset.AssetFormViewModel;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class AttachmentEditBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final EditText descriptionField;
    public final ImageView removeButton;
    public final ConstraintLayout rootLayout;
    public final FetchingDraweeView thumbnailView;

    public AssetFormViewModel mAttachment;

    public AttachmentEditBinding(DataBindingComponent bindingComponent, View root, FetchingDraweeView thumbnailView, ImageView iconView, EditText descriptionField, ImageView removeButton, ConstraintLayout rootLayout) {
        // The count 1 reserves one observed-object slot. The subclass registers the attachment in
        // slot 0, so that object's property changes reach onFieldChange.
        super((Object) bindingComponent, root, 1);
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
        this.descriptionField = descriptionField;
        this.removeButton = removeButton;
        this.rootLayout = rootLayout;
    }

    public abstract void setAttachment(AssetFormViewModel attachment);
}
