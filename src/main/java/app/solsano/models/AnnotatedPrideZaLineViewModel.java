package app.solsano.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaLineView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaLineViewModelBuilder;

// Epoxy model for annotated prior documentation line item
public final class AnnotatedPrideZaLineViewModel extends EpoxyModel<AnnotatedPrideZaLineView>
        implements GeneratedModel<AnnotatedPrideZaLineView>, AnnotatedPrideZaLineViewModelBuilder {

    // Properties
    public boolean topMargin;
    /**
     * Both flags count in equals and hashCode, so changing either after addTo fails the pre-bind
     * or post-bind validation.
     */
    public boolean shouldBeDarkThemed;

    // Sets the fixed id of the separator line model
    public void setSeparatorLineId() {
        // Every instance gets this same fixed id, so Epoxy treats any two of these models as the
        // same item when diffing.
        super.id("separator_line");
    }

    // Adds the model to the controller with debug validation
    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo must run first so the model is in the controller before
        // addWithDebugValidation records its state for the later bind-time checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Getting the default layout for this model
    @Override
    public int getDefaultLayout() {
        // Epoxy uses this layout resource as the view type unless layout() replaces it.
        return R.layout.annotated_pride_za_line_view_model;
    }

    // Bind data to the view
    @Override
    public void bind(AnnotatedPrideZaLineView view) {

        // Annotated prior documentation line bind
        view.setTopMargin(topMargin);
        // Full bind pushes both flags every time; the overload that takes previousModel skips
        // flags that did not change.
        view.setShouldBeDarkThemed(shouldBeDarkThemed);
    }

    // Compare models for equality
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnotatedPrideZaLineViewModel)) return false;
        // super.equals compares Epoxy's own state, such as the id, before the two flags are
        // checked.
        if (!super.equals(o)) return false;
        AnnotatedPrideZaLineViewModel that = (AnnotatedPrideZaLineViewModel) o;
        if ((topMargin != that.topMargin)) return false;
        if ((shouldBeDarkThemed != that.shouldBeDarkThemed)) return false;
        return true;
    }

    // Hash code
    @Override
    public int hashCode() {
        // The two flags are folded in order, so swapping them changes the hash. Example: with a
        // super hash of 0, both true gives 1 * 31 + 1 = 32, and topMargin false with dark true
        // gives 1.
        int result = super.hashCode() * 28629151 + (topMargin ? 1 : 0);
        result = 31 * result + (shouldBeDarkThemed ? 1 : 0);
        return result;
    }

    // String representation
    @Override
    public String toString() {
        return "AnnotatedPrideZaLineViewModel_{" +
                "topMargin_Boolean=" + topMargin +
                ", shouldBeDarkThemed_Boolean=" + shouldBeDarkThemed +
                "}" + super.toString();
    }

    // Span size override implementation
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The item always spans every column in a grid, whatever the position or item count.
        return totalSpanCount;
    }

    // Builder setter for id (long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(long id) {
        super.id(id);
        return this;
    }

    // Builder setter for id (long, long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    // Builder setter for id (CharSequence)
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Builder setter for id (CharSequence, long)
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    // Builder setter for id (CharSequence, CharSequence[])
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(CharSequence key, CharSequence[] idk) {
        super.id(key, idk);
        return this;
    }

    // Builder setter for id (Number[])
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> id(Number[] ids) {
        super.id(ids);
        return this;
    }

    // Builder setter for layout
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    // Builder show/hide methods
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> show() {
        super.show();
        return this;
    }

    /**
     * Like the other builder overrides, this returns this so calls can be chained.
     */
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> hide() {
        super.hide();
        return this;
    }

    // Builder setter for span size override callback
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    // Reset the model state
    @Override
    public EpoxyModel<AnnotatedPrideZaLineView> reset() {
        // Fields go back to false before super.reset, so a reused model starts with both flags
        // off.
        this.topMargin = false;
        this.shouldBeDarkThemed = false;
        super.reset();
        return this;
    }

    // Bind only the properties that changed since the previous model
    @Override
    public void bind(AnnotatedPrideZaLineView view, EpoxyModel<?> previousModel) {
        // With no previous model of this exact type there is nothing to diff against, so both
        // flags are set.
        if (!(previousModel instanceof AnnotatedPrideZaLineViewModel)) {
            view.setTopMargin(topMargin);
            view.setShouldBeDarkThemed(shouldBeDarkThemed);
        } else {
            AnnotatedPrideZaLineViewModel that = (AnnotatedPrideZaLineViewModel) previousModel;
            // Only flags that differ from the previous model are pushed to the view, which saves
            // redundant setter calls.
            if ((topMargin != that.topMargin)) {
                view.setTopMargin(topMargin);
            }
            if ((shouldBeDarkThemed != that.shouldBeDarkThemed)) {
                view.setShouldBeDarkThemed(shouldBeDarkThemed);
            }
        }
    }

    // Unbind method
    @Override
    public void unbind(AnnotatedPrideZaLineView view) {
    }

    // Post bind validation
    @Override
    public void handlePostBind(final AnnotatedPrideZaLineView object, int position) {
        // Fails if bind changed the model's state, which would make the recorded state stale.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Pre bind validation
    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final AnnotatedPrideZaLineView object, final int position) {
        // Fails if the model was changed after addTo but before the view was bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
