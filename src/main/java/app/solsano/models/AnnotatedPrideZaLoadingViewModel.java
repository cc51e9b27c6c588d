package app.solsano.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaLoadingView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaLoadingViewModelBuilder;

// Epoxy model for annotated prior documentation loading view
public final class AnnotatedPrideZaLoadingViewModel extends EpoxyModel<AnnotatedPrideZaLoadingView>
        implements GeneratedModel<AnnotatedPrideZaLoadingView>, AnnotatedPrideZaLoadingViewModelBuilder {

    // Sets the fixed id of the loading model
    public void setLoadingId() {
        // Every loading model shares this fixed id, so diffing treats any two of them as the same
        // row.
        super.id("loading_model");
    }

    // Adds the model to the controller with debug validation
    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first, then its state is recorded for the bind-time validation.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Getting the default layout for this model
    @Override
    public int getDefaultLayout() {
        // This layout resource also serves as the view type unless layout() overrides it.
        return R.layout.annotated_pride_za_loading_view_model;
    }

    // Bind data to the view
    @Override
    public void bind(AnnotatedPrideZaLoadingView view) {
        // No additional properties to bind for loading view
    }

    // Compare models for equality
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnotatedPrideZaLoadingViewModel)) return false;
        // With no fields of its own, equality rests entirely on the base model's state.
        if (!super.equals(o)) return false;
        return true;
    }

    // Hash code
    @Override
    public int hashCode() {
        // With no fields to fold in, the hash is just the base hash scaled by a constant, so it
        // changes only when the base state changes.
        return super.hashCode() * 923521;
    }

    // String representation
    @Override
    public String toString() {
        return "AnnotatedPrideZaLoadingViewModel_{" +
                "}" + super.toString();
    }

    // Span size override implementation
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The loading row always takes the full width of a grid.
        return totalSpanCount;
    }

    // Builder setter for id (long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(long id) {
        super.id(id);
        return this;
    }

    // Builder setter for id (long, long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    // Builder setter for id (CharSequence)
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Builder setter for id (CharSequence, long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    // Builder setter for id (CharSequence, CharSequence[])
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(CharSequence key, CharSequence[] idk) {
        super.id(key, idk);
        return this;
    }

    // Builder setter for id (Number[])
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> id(Number[] ids) {
        super.id(ids);
        return this;
    }

    // Builder setter for layout
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    // Builder show/hide methods
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> show() {
        super.show();
        return this;
    }

    /**
     * Show and hide change the shown state that the base equals and hash include.
     */
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> hide() {
        super.hide();
        return this;
    }

    // Builder setter for span size override callback
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    // Reset the model state
    @Override
    public EpoxyModel<AnnotatedPrideZaLoadingView> reset() {
        // With no fields to clear, only the base state is reset.
        super.reset();
        return this;
    }

    // Bind against the previous model
    @Override
    public void bind(AnnotatedPrideZaLoadingView view, EpoxyModel<?> previousModel) {
        // No properties to compare for loading view
    }

    // Unbind method
    @Override
    public void unbind(AnnotatedPrideZaLoadingView view) {
    }

    // Post bind validation
    @Override
    public void handlePostBind(final AnnotatedPrideZaLoadingView object, int position) {
        // Fails if bind altered the model's state after it was recorded.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Pre bind validation
    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final AnnotatedPrideZaLoadingView object, final int position) {
        // Fails if the model changed between addTo and bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
