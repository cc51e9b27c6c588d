/*
 * Describes one full-width rating row in an Epoxy form display and writes its header, optional
 * text, theme flag and wrapped rating view model onto a FormDisplayRowRatingView. bind(Object) and
 * the non-matching case of bind(Object, EpoxyModel) write all four values inline. When the
 * previous model is the same type, only changed values are written. addTo rejects a model without
 * the theme bit. equals and hashCode cover the same four fields, and the pre-bind and post-bind
 * hooks check that the model stayed unchanged after being added.
 */
package app.formdisplay.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowRatingView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowRatingViewModelBuilder;

import java.util.BitSet;

public final class FormDisplayRowRatingModel
extends EpoxyModel
implements GeneratedModel,
FormDisplayRowRatingViewModelBuilder {
    /**
     * Boxed, so it may be null. addTo checks bit 3 rather than this field.
     */
    public Boolean shouldBeDarkThemed;
    // Bit 3: shouldBeDarkThemed
    public final BitSet setFields = new BitSet(4);
    public CharSequence fieldHeaderText = null;
    public CharSequence optionalMainText = null;
    /**
     * TaskDetailRatingCompletionViewModelWrapper does not override equals or hashCode. Equality
     * and hashing for this field are therefore by instance, so a new wrapper around the same view
     * model counts as changed.
     */
    public TaskDetailRatingCompletionViewModelWrapper ratingModel = null;

    public final void setStringId(String id) {
        // A String argument resolves to the id(CharSequence) overload.
        super.id(id);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.setFields.get(3)) throw new IllegalStateException("A value is required for setShouldBeDarkThemed");
    }

    @Override
    public final void bind(Object object) {
        // Writes all four values unconditionally. Throws ClassCastException for any other view
        // type.
        FormDisplayRowRatingView formDisplayRowRatingView = (FormDisplayRowRatingView)object;
        formDisplayRowRatingView.setFieldHeaderText(this.fieldHeaderText);
        formDisplayRowRatingView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
        formDisplayRowRatingView.setRatingModel(this.ratingModel);
        formDisplayRowRatingView.setOptionalMainText(this.optionalMainText);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FormDisplayRowRatingModel)) {
            return false;
        }
        if (!super.equals(object)) {
            // The superclass comparison runs first. setFields plays no part in equality.
            return false;
        }
        object = (FormDisplayRowRatingModel)object;
        object.getClass();
        CharSequence charSequence = this.fieldHeaderText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowRatingModel)object).fieldHeaderText) : ((FormDisplayRowRatingModel)object).fieldHeaderText != null) {
            return false;
        }
        charSequence = this.optionalMainText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowRatingModel)object).optionalMainText) : ((FormDisplayRowRatingModel)object).optionalMainText != null) {
            return false;
        }
        TaskDetailRatingCompletionViewModelWrapper taskDetailRatingCompletionViewModelWrapper = this.ratingModel;
        // Without an equals override on the wrapper, this compares instances.
        if (taskDetailRatingCompletionViewModelWrapper != null ? !taskDetailRatingCompletionViewModelWrapper.equals(((FormDisplayRowRatingModel)object).ratingModel) : ((FormDisplayRowRatingModel)object).ratingModel != null) {
            return false;
        }
        Boolean darkThemed = this.shouldBeDarkThemed;
        // A null flag matches only a null flag. Otherwise Boolean.equals gives the answer.
        if (darkThemed == null) {
            if (((FormDisplayRowRatingModel)object).shouldBeDarkThemed == null) return true;
            return false;
        }
        boolean equal = darkThemed.equals(((FormDisplayRowRatingModel)object).shouldBeDarkThemed);
        if (equal) return true;
        return false;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.form_display_row_rating_model;
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns totalSpanCount, for example 2 in a 2-column grid, so the row spans the whole
        // width.
        return totalSpanCount;
    }

    @Override
    public final void handlePostBind(Object object, int position) {
        FormDisplayRowRatingView formDisplayRowRatingView = (FormDisplayRowRatingView)object;
        // Flags changes made to the model during bind.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
        FormDisplayRowRatingView formDisplayRowRatingView = (FormDisplayRowRatingView)object;
        // Flags changes made between addTo and binding.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final int hashCode() {
        // Seeded with super.hashCode() times 28629151, then each field is added in equals order,
        // multiplying by 31 between fields. With every field null the result is super.hashCode() *
        // 28629151 * 31^3, wrapping on overflow. The wrapper contributes its identity hash.
        int hash = super.hashCode() * 28629151;
        CharSequence charSequence = this.fieldHeaderText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        charSequence = this.optionalMainText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        Object object = this.ratingModel;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.shouldBeDarkThemed;
        return hash + (object != null ? object.hashCode() : 0);
    }

    /**
     * Each of these delegates to the superclass and returns this for chaining.
     */
    @Override
    public final EpoxyModel hide() {
        super.hide();
        return this;
    }

    @Override
    public final EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final EpoxyModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence object) {
        super.id(object);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence object, long id) {
        super.id(object, id);
        return this;
    }

    @Override
    public final EpoxyModel id(CharSequence object, CharSequence ... charSequenceArray) {
        super.id(object, charSequenceArray);
        return this;
    }

    @Override
    public final EpoxyModel id(Number ... numberArray) {
        super.id(numberArray);
        return this;
    }

    @Override
    public final EpoxyModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public final EpoxyModel reset() {
        // Clears the bits along with the fields, so addTo throws until bit 3 is set again.
        // super.reset() runs last.
        this.setFields.clear();
        this.fieldHeaderText = null;
        this.optionalMainText = null;
        this.ratingModel = null;
        this.shouldBeDarkThemed = null;
        super.reset();
        return this;
    }

    @Override
    public final EpoxyModel show() {
        super.show();
        return this;
    }

    @Override
    public final EpoxyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public final EpoxyModel spanSizeOverride(SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public final String toString() {
        // Labels pair each field name with its type, and the superclass string is appended after
        // the closing brace.
        StringBuilder stringBuilder = new StringBuilder("FormDisplayRowRatingViewModel_{fieldHeaderText_CharSequence=");
        stringBuilder.append((Object)this.fieldHeaderText);
        stringBuilder.append(", optionalMainText_CharSequence=");
        stringBuilder.append((Object)this.optionalMainText);
        stringBuilder.append(", ratingModel_TaskDetailRatingCompletionViewModelWrapper=");
        stringBuilder.append((Object)this.ratingModel);
        stringBuilder.append(", shouldBeDarkThemed_Boolean=");
        stringBuilder.append(this.shouldBeDarkThemed);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    @Override
    public final void unbind(Object object) {
        // Nothing is undone, so the view keeps its last values.
        FormDisplayRowRatingView formDisplayRowRatingView = (FormDisplayRowRatingView)object;
    }

    @Override
    public final void bind(Object object, EpoxyModel epoxyModel) {
        FormDisplayRowRatingView formDisplayRowRatingView = (FormDisplayRowRatingView)object;
        boolean sameType = epoxyModel instanceof FormDisplayRowRatingModel;
        // A previous model of another type cannot be diffed, so all four setters run in the same
        // order as bind(Object).
        if (!sameType) {
            formDisplayRowRatingView.setFieldHeaderText(this.fieldHeaderText);
            formDisplayRowRatingView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
            formDisplayRowRatingView.setRatingModel(this.ratingModel);
            formDisplayRowRatingView.setOptionalMainText(this.optionalMainText);
        } else {
            FormDisplayRowRatingModel previous = (FormDisplayRowRatingModel)epoxyModel;
            CharSequence charSequence = this.fieldHeaderText;
            if (charSequence != null ? !charSequence.equals(previous.fieldHeaderText) : previous.fieldHeaderText != null) {
                formDisplayRowRatingView.setFieldHeaderText(this.fieldHeaderText);
            }
            Boolean darkThemed = this.shouldBeDarkThemed;
            if (darkThemed != null ? !darkThemed.equals(previous.shouldBeDarkThemed) : previous.shouldBeDarkThemed != null) {
                formDisplayRowRatingView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
            }
            TaskDetailRatingCompletionViewModelWrapper wrapper = this.ratingModel;
            // Because the comparison is by instance, setRatingModel runs whenever a new wrapper
            // object is supplied, even if it wraps the same view model.
            if (wrapper != null ? !wrapper.equals(previous.ratingModel) : previous.ratingModel != null) {
                formDisplayRowRatingView.setRatingModel(this.ratingModel);
            }
            charSequence = this.optionalMainText;
            // Unchanged text returns early. Otherwise it is written last.
            if (charSequence != null ? charSequence.equals(previous.optionalMainText) : previous.optionalMainText == null) return;
            formDisplayRowRatingView.setOptionalMainText(this.optionalMainText);
        }
    }
}
