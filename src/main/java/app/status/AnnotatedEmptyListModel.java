/*
 * An Epoxy model that renders an AnnotatedEmptyListView across the full grid width, with four
 * image values and header and subheader text. Setters call onMutation and record in
 * assignedAttributes which required texts were assigned, and addTo rejects the model unless both
 * are set. Binding pushes all six attributes, or only the changed ones when there is a previous
 * model. equals and hashCode cover the same six, so Epoxy diffing and the pre- and post-bind
 * checks detect any change.
 */
package app.status;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.AnnotatedEmptyListView;
import com.obmevia.sightplanmobile.sharedui.AnnotatedEmptyListViewModelBuilder;

import java.util.BitSet;

public final class AnnotatedEmptyListModel extends EpoxyModel implements GeneratedModel, AnnotatedEmptyListViewModelBuilder {
    /**
     * Only bits 4 (header) and 5 (subheader) are set or read. The image values are not tracked, so
     * they may stay at their defaults.
     */
    public final BitSet assignedAttributes = new BitSet(6);
    /**
     * Image values default to 0 and are passed to the view unchanged, including 0.
     */
    public int imageOne_Int = 0;
    public int imageTwo_Int = 0;
    public int imageThree_Int = 0;
    public int imageFour_Int = 0;
    /**
     * Text values are resolved against the view's Context only at bind time.
     */
    public StringAttributeData headerText = new StringAttributeData();
    public StringAttributeData subheaderText = new StringAttributeData();

    /**
     * Sets every attribute unconditionally. Both first binds and binds after a previous model of
     * another class use this path.
     */
    public final void applyAttributes(AnnotatedEmptyListView annotatedEmptyListView) {
        annotatedEmptyListView.setImageThree(this.imageThree_Int);
        annotatedEmptyListView.setSubheaderText(this.subheaderText.toString(annotatedEmptyListView.getContext()));
        annotatedEmptyListView.setImageTwo(this.imageTwo_Int);
        annotatedEmptyListView.setImageOne(this.imageOne_Int);
        annotatedEmptyListView.setImageFour(this.imageFour_Int);
        annotatedEmptyListView.setHeaderText(this.headerText.toString(annotatedEmptyListView.getContext()));
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The subheader is checked before the header, so a model missing both texts reports the
        // subheader.
        if (!this.assignedAttributes.get(5)) {
            throw new IllegalStateException("A value is required for setSubheaderText");
        }
        if (!this.assignedAttributes.get(4)) {
            throw new IllegalStateException("A value is required for setHeaderText");
        }
    }

    /**
     * Sets bit 4 so addTo accepts the model, and stores the string resource with no format
     * arguments.
     */
    public final void setHeaderText(int stringRes) {
        onMutation();
        this.assignedAttributes.set(4);
        this.headerText.setValue(stringRes, null);
    }

    @Override
    public final void bind(Object view) {
        applyAttributes((AnnotatedEmptyListView) view);
    }

    public final void setModelId(String modelId) {
        super.id(modelId);
    }

    /**
     * Counts as assigning the subheader: it sets bit 5 and stores an empty string, so addTo passes
     * with no visible subheader.
     */
    public final void clearSubheaderText() {
        onMutation();
        this.assignedAttributes.set(5);
        this.subheaderText.setValue("");
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AnnotatedEmptyListModel)) {
            return false;
        }
        // Base-model equality must hold before the six attributes are compared field by field.
        if (!super.equals(other)) {
            return false;
        }
        AnnotatedEmptyListModel that = (AnnotatedEmptyListModel) other;
        if (this.imageOne_Int != that.imageOne_Int) {
            return false;
        }
        if (this.imageTwo_Int != that.imageTwo_Int) {
            return false;
        }
        if (this.imageThree_Int != that.imageThree_Int) {
            return false;
        }
        if (this.imageFour_Int != that.imageFour_Int) {
            return false;
        }
        // Texts are compared with StringAttributeData.equals. A null on only one side counts as a
        // difference.
        if (this.headerText != null ? !this.headerText.equals(that.headerText) : that.headerText != null) {
            return false;
        }
        if (this.subheaderText != null ? !this.subheaderText.equals(that.subheaderText) : that.subheaderText != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.empty_list_view;
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the whole span count, so the view fills every column; for example, it takes 3 of
        // 3 columns.
        return totalSpanCount;
    }

    @Override
    public final void handlePostBind(Object view, int position) {
        AnnotatedEmptyListView annotatedEmptyListView = (AnnotatedEmptyListView) view;
        // Throws with this message if the model's state no longer matches what was recorded when
        // it was added. For that reason, hashCode must include every attribute.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, Object view, int position) {
        AnnotatedEmptyListView annotatedEmptyListView = (AnnotatedEmptyListView) view;
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final int hashCode() {
        // With all images at 0 and base hash h, this gives h*28629151*31*31*31*31 before the text
        // hashes are added. Int overflow wraps, as usual for hash codes.
        int result = ((((super.hashCode() * 28629151 + this.imageOne_Int) * 31 + this.imageTwo_Int) * 31 + this.imageThree_Int) * 31 + this.imageFour_Int) * 31;
        result = (result + (this.headerText != null ? this.headerText.hashCode() : 0)) * 31;
        return result + (this.subheaderText != null ? this.subheaderText.hashCode() : 0);
    }

    /**
     * These visibility and id overrides only delegate to the base model and return this, so calls
     * can be chained.
     */
    @Override
    public final EpoxyModel hide() {
        super.hide();
        return this;
    }

    @Override
    public final EpoxyModel id(long j) {
        super.id(j);
        return this;
    }

    @Override
    public final EpoxyModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public final EpoxyModel reset() {
        // Clearing the bits first means a reset model fails addTo until both texts are set again.
        // The text objects are replaced rather than cleared.
        this.assignedAttributes.clear();
        this.imageOne_Int = 0;
        this.imageTwo_Int = 0;
        this.imageThree_Int = 0;
        this.imageFour_Int = 0;
        this.headerText = new StringAttributeData();
        this.subheaderText = new StringAttributeData();
        super.reset();
        return this;
    }

    @Override
    public final EpoxyModel show() {
        super.show();
        return this;
    }

    @Override
    public final EpoxyModel spanSizeOverride(SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public final String toString() {
        return "AnnotatedEmptyListViewModel_{imageOne_Int=" + this.imageOne_Int + ", imageTwo_Int=" + this.imageTwo_Int + ", imageThree_Int=" + this.imageThree_Int + ", imageFour_Int=" + this.imageFour_Int + ", headerText_StringAttributeData=" + this.headerText + ", subheaderText_StringAttributeData=" + this.subheaderText + "}" + super.toString();
    }

    @Override
    public final void unbind(Object view) {
        // There is nothing to release, and the view keeps the last attributes it was given.
        AnnotatedEmptyListView annotatedEmptyListView = (AnnotatedEmptyListView) view;
    }

    // Only pushes the attributes that differ from the previously bound model
    @Override
    public final void bind(Object view, EpoxyModel previousModel) {
        AnnotatedEmptyListView annotatedEmptyListView = (AnnotatedEmptyListView) view;
        // A null previous model, or one of another class, cannot be compared field by field, so
        // every attribute is applied.
        if (!(previousModel instanceof AnnotatedEmptyListModel)) {
            applyAttributes(annotatedEmptyListView);
        } else {
            AnnotatedEmptyListModel that = (AnnotatedEmptyListModel) previousModel;
            if (this.imageThree_Int != that.imageThree_Int) {
                annotatedEmptyListView.setImageThree(this.imageThree_Int);
            }
            // A changed text is resolved again against the view's Context. An unchanged text is
            // not reset on the view.
            if (this.subheaderText != null ? !this.subheaderText.equals(that.subheaderText) : that.subheaderText != null) {
                annotatedEmptyListView.setSubheaderText(this.subheaderText.toString(annotatedEmptyListView.getContext()));
            }
            if (this.imageTwo_Int != that.imageTwo_Int) {
                annotatedEmptyListView.setImageTwo(this.imageTwo_Int);
            }
            if (this.imageOne_Int != that.imageOne_Int) {
                annotatedEmptyListView.setImageOne(this.imageOne_Int);
            }
            if (this.imageFour_Int != that.imageFour_Int) {
                annotatedEmptyListView.setImageFour(this.imageFour_Int);
            }
            if (this.headerText != null ? !this.headerText.equals(that.headerText) : that.headerText != null) {
                annotatedEmptyListView.setHeaderText(this.headerText.toString(annotatedEmptyListView.getContext()));
            }
        }
    }

    @Override
    public final EpoxyModel id(Number[] numberArr) {
        super.id(numberArr);
        return this;
    }

    @Override
    public final EpoxyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public final EpoxyModel id(long first, long second) {
        super.id(first, second);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence charSequence, CharSequence[] otherKeys) {
        super.id(charSequence, otherKeys);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence charSequence, long number) {
        super.id(charSequence, number);
        return this;
    }
}
