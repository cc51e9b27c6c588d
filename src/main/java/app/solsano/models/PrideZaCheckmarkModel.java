/*
 * Epoxy model for an AnnotatedPrideZaCheckmarkCompletionView that binds no data: both bind methods
 * leave the view as it is. Identity, visibility and layout come from EpoxyModel state, and equals
 * and hashCode defer to that state. Every builder-style override calls the EpoxyModel version and
 * returns this. addTo and the two bind hooks let Epoxy's debug validation catch a model that was
 * changed after being added.
 */
package app.solsano.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaCheckmarkCompletionView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaCheckmarkCompletionViewModelBuilder;

/**
 * Checkmark completion model without attributes.
 */
public final class PrideZaCheckmarkModel extends EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> implements GeneratedModel<AnnotatedPrideZaCheckmarkCompletionView>, AnnotatedPrideZaCheckmarkCompletionViewModelBuilder {

    /**
     * Sets the id from a prefix plus any number of extra parts through EpoxyModel.id; it returns
     * nothing, so it can't be chained.
     */
    public final void setIdParts(String epoxyPrefix, CharSequence... characterSequenceParts) {
        super.id(epoxyPrefix, characterSequenceParts);
    }

    /**
     * Adding to the controller and then registering with addWithDebugValidation lets Epoxy record
     * this model's state for the later checks in handlePreBind and handlePostBind.
     */
    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void unbind(AnnotatedPrideZaCheckmarkCompletionView checkmarkCompletionView) {
    }

    @Override
    public final void bind(AnnotatedPrideZaCheckmarkCompletionView checkmarkCompletionView) {
    }

    @Override
    public final void bind(AnnotatedPrideZaCheckmarkCompletionView checkmarkCompletionView, EpoxyModel<?> previousModel) {
        if (previousModel instanceof PrideZaCheckmarkModel) {}
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder controller, AnnotatedPrideZaCheckmarkCompletionView checkmarkCompletionView, int index) {
        // When the controller's debug validation is on, fails with this message if the model
        // changed between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public final void handlePostBind(AnnotatedPrideZaCheckmarkCompletionView checkmarkCompletionView, int index) {
        // Runs the same check after bind returns, which catches changes made by bind itself.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.pride_za_checkmark_model;
    }

    /**
     * This class has no fields of its own, so two instances are equal exactly when
     * EpoxyModel.equals says so.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrideZaCheckmarkModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // The product uses int arithmetic and wraps: 1 gives 923521, but 3000 gives -1524404296.
        return (result * 923521);
    }

    @Override
    public final String toString() {
        // The text prefix names the view model type and is followed by EpoxyModel's own
        // description.
        return "AnnotatedPrideZaCheckmarkCompletionViewModel_{}" + super.toString();
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> hide() {
        super.hide();
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(CharSequence key, CharSequence[] otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(Number[] keys) {
        super.id(keys);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(long key) {
        super.id(key);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> id(long key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> show() {
        super.show();
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaCheckmarkCompletionView> reset() {
        super.reset();
        return this;
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always returns the full span count, so in a 3-column grid this item takes all 3 columns
        // and fills a row of its own.
        return totalSpanCount;
    }
}
