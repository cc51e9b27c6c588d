/*
 * Epoxy model for one summary row, holding six properties: two text values kept as
 * StringAttributeData and turned into strings against the view's Context at bind time, a
 * RingStyle, a nullable Integer icon, a dark-theme flag and a row click listener. addTo registers
 * the model and then turns on debug validation, and the pre- and post-bind hooks use it to check
 * that no field changed after the model was added. A full bind goes through bindView, while the
 * two-argument bind compares each field with the previous model and calls only the setters whose
 * values differ. equals, hashCode, bindView, the diffing bind, reset and toString each handle the
 * same six fields, so a new field must be added to all of them.
 */
package app.solsano.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryItemView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryItemViewModelBuilder;
import android.view.View;
import app.ui.ringimage.RingStyle;

// Generated EpoxyModel to handle logic related to a fixed layout and to make codegen easier.
public final class AnnotatedPrideZaSummaryItemViewModel extends EpoxyModel<AnnotatedPrideZaSummaryItemView> implements GeneratedModel<AnnotatedPrideZaSummaryItemView>, AnnotatedPrideZaSummaryItemViewModelBuilder {

    /**
     * Passed to the view unchanged and compared with equals, so RingStyle's equality decides
     * whether the image is bound again; null after reset.
     */
    public RingStyle profileImage;
    /**
     * Compared with Integer.equals, so two boxed icons with the same value count as unchanged;
     * null after reset.
     */
    public Integer detailsInfoIcon;
    public boolean isDarkThemed;

    /**
     * A listener that does not override equals compares by identity, so building a new instance on
     * each pass makes the model unequal and the listener is set again.
     */
    public View.OnClickListener onRowClickListener;
    /**
     * Both text fields are resolved with toString(context) in bindView without a null check, so
     * they must be non-null when bound; reset fills them with a new StringAttributeData(0) rather
     * than null.
     */
    public StringAttributeData rowDescription;
    public StringAttributeData details;

    // Binds every property to the view.
    public void bindView(AnnotatedPrideZaSummaryItemView object) {
        // Text is resolved at every full bind against the bound view's own Context.
        object.setRowDescription(this.rowDescription.toString(object.getContext()));
        object.setProfileImage(this.profileImage);
        object.setDetailsInfoIcon(this.detailsInfoIcon);
        object.setDetails(this.details.toString(object.getContext()));
        object.setIsDarkThemed(this.isDarkThemed);
        object.setOnRowClickListener(this.onRowClickListener);
    }

    // Adds the model to the controller with debug validation
    @Override()
    public void addTo(EpoxyController controller) {
        // Registers with the controller first, so the debug validation that follows applies to a
        // model that is already added.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Sets a string id; Epoxy uses the id to match this row with the previous build's model when
     * diffing.
     */
    public void setModelId(String modelId) {
        super.id(modelId);
    }

    // Getting the default layout for this model
    @Override()
    public int getDefaultLayout() {
        return R.layout.annotated_pride_za_summary_item_view_model;
    }

    // Bind data to the property.
    @Override()
    public void bind(AnnotatedPrideZaSummaryItemView object) {
        this.bindView(object);
    }

    // Comparing each fields from both old and new model to see if they're equals.
    @Override()
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnotatedPrideZaSummaryItemViewModel)) return false;
        // Base-class state is checked before the six fields, so two rows with equal fields but
        // different ids are still unequal.
        if (!super.equals(o)) return false;
        AnnotatedPrideZaSummaryItemViewModel that = (AnnotatedPrideZaSummaryItemViewModel) o;
        // Null-safe comparison used for each object field: null equals only null, otherwise the
        // field's own equals decides.
        if ((profileImage != null ? !profileImage.equals(that.profileImage) : that.profileImage != null)) {
            return false;
        }
        if ((detailsInfoIcon != null ? !detailsInfoIcon.equals(that.detailsInfoIcon) : that.detailsInfoIcon != null)) {
            return false;
        }
        if ((isDarkThemed != that.isDarkThemed)) return false;
        if ((onRowClickListener != null ? !onRowClickListener.equals(that.onRowClickListener) : that.onRowClickListener != null)) {
            return false;
        }
        if ((rowDescription != null ? !rowDescription.equals(that.rowDescription) : that.rowDescription != null)) {
            return false;
        }
        if ((details != null ? !details.equals(that.details) : that.details != null)) {
            return false;
        }
        return true;
    }

    // Hash code over all bound properties.
    @Override()
    public int hashCode() {
        // 28629151 is 31^5; the base hash is scaled and the six fields are folded in with factor
        // 31, wrapping on int overflow. With every field null or false and base hash h, the result
        // is h·31^10 mod 2^32.
        int result = super.hashCode() * 28629151 + (profileImage != null ? profileImage.hashCode() : 0);
        result = 31 * result + (detailsInfoIcon != null ? detailsInfoIcon.hashCode() : 0);
        result = 31 * result + (isDarkThemed ? 1 : 0);
        result = 31 * result + (onRowClickListener != null ? onRowClickListener.hashCode() : 0);
        result = 31 * result + (rowDescription != null ? rowDescription.hashCode() : 0);
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }

    // String view of summary item view model.
    @Override()
    public String toString() {
        return "AnnotatedPrideZaSummaryItemViewModel_{" +
                "profileImage_RingStyle=" + profileImage +
                ", detailsInfoIcon_Integer=" + detailsInfoIcon +
                ", isDarkThemed_Boolean=" + isDarkThemed +
                ", onRowClickListener_OnClickListener=" + onRowClickListener +
                ", rowDescription_StringAttributeData=" + rowDescription +
                ", details_StringAttributeData=" + details +
                "}" + super.toString();
    }

    // Span size override implementation
    @Override()
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the row fill the whole width of a grid.
        return totalSpanCount;
    }

    // Builder setter for hide.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> hide() {
        super.hide();
        return this;
    }

    // Builder setter for show
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> show() {
        super.show();
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(long id) {
        super.id(id);
        return this;
    }

    // Builder setter for layout.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    // Builder setter for spanSizeOverride callback.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback override) {
        super.spanSizeOverride(override);
        return this;
    }

    // Builder setter for show.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> show(boolean show) {
        super.show(show);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(CharSequence key, CharSequence[] otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> id(Number[] ids) {
        super.id(ids);
        return this;
    }

    // Resets the generated EpoxyModel to its default field values.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryItemView> reset() {
        // Clears every field back to its default before the base state is reset, leaving the model
        // ready to be filled again.
        this.profileImage = null;
        this.detailsInfoIcon = null;
        this.isDarkThemed = false;
        this.onRowClickListener = null;
        this.rowDescription = new StringAttributeData(0);
        this.details = new StringAttributeData(0);
        super.reset();
        return this;
    }

    // Bind only the properties that changed since the previous model.
    @Override()
    public void bind(AnnotatedPrideZaSummaryItemView object, EpoxyModel previousModel) {
        // Without a previous model of this type there is nothing to diff against, so every
        // property is set.
        if (!(previousModel instanceof AnnotatedPrideZaSummaryItemViewModel)) {
            this.bindView(object);
            return;
        }
        AnnotatedPrideZaSummaryItemViewModel that = (AnnotatedPrideZaSummaryItemViewModel) previousModel;
        // Each field is tested on its own, so only the setters for changed values run, in the same
        // order that bindView uses.
        if ((rowDescription != null ? !rowDescription.equals(that.rowDescription) : that.rowDescription != null)) {
            object.setRowDescription(this.rowDescription.toString(object.getContext()));
        }
        if ((profileImage != null ? !profileImage.equals(that.profileImage) : that.profileImage != null)) {
            object.setProfileImage(this.profileImage);
        }
        if ((detailsInfoIcon != null ? !detailsInfoIcon.equals(that.detailsInfoIcon) : that.detailsInfoIcon != null)) {
            object.setDetailsInfoIcon(this.detailsInfoIcon);
        }
        if ((details != null ? !details.equals(that.details) : that.details != null)) {
            object.setDetails(this.details.toString(object.getContext()));
        }
        if ((isDarkThemed != that.isDarkThemed)) {
            object.setIsDarkThemed(this.isDarkThemed);
        }
        if ((onRowClickListener != null ? !onRowClickListener.equals(that.onRowClickListener) : that.onRowClickListener != null)) {
            object.setOnRowClickListener(this.onRowClickListener);
        }
    }

    @Override()
    public void unbind(AnnotatedPrideZaSummaryItemView object) {
    }

    // Validates that the model was not changed during binding.
    @Override()
    public void handlePostBind(final AnnotatedPrideZaSummaryItemView object, int position) {
        // Runs after binding and fails if binding changed any field that was recorded when the
        // model was added.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Validates that the model was not changed after being added to the controller.
    @Override()
    public void handlePreBind(final EpoxyViewHolder viewHolder, final AnnotatedPrideZaSummaryItemView object, final int position) {
        // Runs before binding and catches changes made between addTo and the bind, which would
        // leave the diff results out of date.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
