/*
 * Holds typed references to the views of one asset row and lets callers inflate that row. inflate
 * builds the layout through DataBindingUtil, which creates the concrete subclass. That subclass
 * passes each view into the constructor, where it is kept in a final field. The item to show goes
 * in through the abstract setItem, so the subclass decides how it reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetDetailsListItem;

public abstract class AssetDetailsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Public and never assigned in this class; setItem is abstract, so whether it fills this field
     * is up to the subclass.
     */
    public AssetDetailsListItem mItem;
    public final AppCompatTextView primaryText;
    public final FetchingDraweeView primaryThumbnail;
    public final FetchingDraweeView secondaryThumbnail;
    public final TextView secondaryText;
    public final AppCompatEditText secondaryTextInput;
    public final FetchingDraweeView thumbnail;
    public final ConstraintLayout rootLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public AssetDetailsBinding(DataBindingComponent _bindingComponent, View _root
        , AppCompatTextView primaryText, FetchingDraweeView primaryThumbnail
        , FetchingDraweeView secondaryThumbnail, TextView secondaryText, AppCompatEditText secondaryTextInput
        , FetchingDraweeView thumbnail, ConstraintLayout rootLayout) {
        // The 0 tells ViewDataBinding that this binding observes no local fields.
        super((Object) _bindingComponent, _root, 0);
        this.primaryText = primaryText;
        this.primaryThumbnail = primaryThumbnail;
        this.secondaryThumbnail = secondaryThumbnail;
        this.secondaryText = secondaryText;
        this.secondaryTextInput = secondaryTextInput;
        this.thumbnail = thumbnail;
        this.rootLayout = rootLayout;
    }
    public abstract void setItem(AssetDetailsListItem item);

    // Callers read these views under the names of their roles there.
    public FetchingDraweeView getSecondaryImage() {
        // Same object as the secondaryThumbnail field, not primaryThumbnail or thumbnail.
        return secondaryThumbnail;
    }

    /** Inflates task_creation_asset_row and binds it through DataBinderMapperImpl. */
    public static AssetDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // If the binding DataBindingUtil maps to this layout is not an AssetDetailsBinding, the
        // assignment throws ClassCastException. With attachToParent false the row is not added to
        // parent, so the caller must add it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_creation_asset_row, parent, attachToParent);
    }
}
