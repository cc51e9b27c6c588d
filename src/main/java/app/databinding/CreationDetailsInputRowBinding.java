/*
 * Abstract binding for an input row. It holds the row's label, counter, edit field, three image
 * views and their layouts, plus the model the row shows. setModel is left to subclasses, and
 * getModel returns whatever mModel currently holds.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;

public abstract class CreationDetailsInputRowBinding extends ViewDataBinding {

    public final TextView labelView;
    public final FrameLayout container;
    public final FetchingDraweeView iconView;
    public final FetchingDraweeView thumbnailView;
    public final TextView counterView;
    public final AppCompatEditText inputField;
    public final FetchingDraweeView avatarView;
    public final ConstraintLayout rootLayout;
    /**
     * Not final and not set by this constructor, so getModel returns null until something assigns
     * it.
     */
    public CreationDetailsInputRowModel mModel;

    public CreationDetailsInputRowBinding(
        DataBindingComponent _bindingComponent,
        View _root,
        TextView labelView,
        FrameLayout container,
        FetchingDraweeView iconView,
        FetchingDraweeView thumbnailView,
        TextView counterView,
        AppCompatEditText inputField,
        FetchingDraweeView avatarView,
        ConstraintLayout rootLayout) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, so no change
        // callbacks are registered for this row.
        super((Object) _bindingComponent, _root, 0);

        this.labelView = labelView;
        this.container = container;
        this.iconView = iconView;
        this.thumbnailView = thumbnailView;
        this.counterView = counterView;
        this.inputField = inputField;
        this.avatarView = avatarView;
        this.rootLayout = rootLayout;
    }

    public abstract void setModel(CreationDetailsInputRowModel model);

    public CreationDetailsInputRowModel getModel() {
        return mModel;
    }
}
