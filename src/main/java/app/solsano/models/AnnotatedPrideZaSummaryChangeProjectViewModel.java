package app.solsano.models;

import android.view.View;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectViewModelBuilder;

// Generated EpoxyModel to handle logic related to a fixed layout and to make codegen easier.
public final class AnnotatedPrideZaSummaryChangeProjectViewModel extends EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> implements GeneratedModel<AnnotatedPrideZaSummaryChangeProjectView>, AnnotatedPrideZaSummaryChangeProjectViewModelBuilder {

    /**
     * The listener counts in equals and hashCode through its own equals, so unless its type
     * defines value equality, a new listener object on each build counts as a change and is re-set
     * on the view.
     */
    public View.OnClickListener changeComparisonClickListener;
    public boolean isDarkThemed;

    // Sets the fixed id of the change project view model
    public void setChangeProjectId() {
        // Fixed id, so only one model of this kind can be told apart per build.
        super.id("change_project_view");
    }

    // Adds the model to the controller with debug validation
    @Override()
    public void addTo(EpoxyController controller) {
        // Adding comes first, then the state is recorded for validation at bind time.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Getting the default layout for this model
    @Override()
    public int getDefaultLayout() {
        // This layout resource also serves as the view type unless layout() replaces it.
        return R.layout.annotated_pride_za_summary_change_project_view_model;
    }

    // Bind data to the property.
    @Override()
    public void bind(com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView object) {
        // The theme is set before the listener on both the full and the partial bind path.
        object.setIsDarkThemed(this.isDarkThemed);
        object.setChangeComparisonClickListener(this.changeComparisonClickListener);
    }

    // Comparing each fields from both old and new model to see if they're equals.
    @Override()
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnotatedPrideZaSummaryChangeProjectViewModel)) return false;
        if (!super.equals(o)) return false;
        AnnotatedPrideZaSummaryChangeProjectViewModel that = (AnnotatedPrideZaSummaryChangeProjectViewModel) o;
        // A null listener equals only another null listener, and a non-null one is compared with
        // its own equals.
        if ((changeComparisonClickListener != null ? !changeComparisonClickListener.equals(that.changeComparisonClickListener) : that.changeComparisonClickListener != null)) {
            return false;
        }
        if ((isDarkThemed != that.isDarkThemed)) return false;
        return true;
    }

    // Hash code over all bound properties.
    @Override()
    public int hashCode() {
        // A null listener adds 0, so a null listener and a listener whose hash is 0 hash the same
        // but are still unequal.
        int result = super.hashCode() * 28629151 + (changeComparisonClickListener != null ? changeComparisonClickListener.hashCode() : 0);
        result = 31 * result + (isDarkThemed ? 1 : 0);
        return result;
    }

    // String view of change project view model.
    @Override()
    public String toString() {
        return "AnnotatedPrideZaSummaryChangeProjectViewModel_{" +
                "changeComparisonClickListener_OnClickListener=" + changeComparisonClickListener +
                ", isDarkThemed_Boolean=" + isDarkThemed +
                "}" + super.toString();
    }

    // Span size override implementation
    @Override()
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row always spans every grid column.
        return totalSpanCount;
    }

    // Builder setter for hide.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> hide() {
        super.hide();
        return this;
    }

    // Builder setter for show
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> show() {
        super.show();
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(long id) {
        super.id(id);
        return this;
    }

    // Builder setter for layout.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    // Builder setter for spanSizeOverride callback.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback override) {
        super.spanSizeOverride(override);
        return this;
    }

    // Builder setter for show.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> show(boolean show) {
        super.show(show);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(CharSequence key, CharSequence[] otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    // Builder setter for id.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> id(Number[] ids) {
        super.id(ids);
        return this;
    }

    // Resets the generated EpoxyModel by setting null or false for all fields.
    @Override()
    public EpoxyModel<AnnotatedPrideZaSummaryChangeProjectView> reset() {
        // Reset clears the listener to null, so a reused model binds no listener until one is set
        // again.
        this.changeComparisonClickListener = null;
        this.isDarkThemed = false;
        super.reset();
        return this;
    }

    // Bind only the properties that changed since the previous model.
    @Override()
    public void bind(com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView object, EpoxyModel previousModel) {
        // Without a previous model of this type, both properties are bound and the method returns
        // early.
        if (!(previousModel instanceof AnnotatedPrideZaSummaryChangeProjectViewModel)) {
            object.setIsDarkThemed(this.isDarkThemed);
            object.setChangeComparisonClickListener(this.changeComparisonClickListener);
            return;
        }
        AnnotatedPrideZaSummaryChangeProjectViewModel that = (AnnotatedPrideZaSummaryChangeProjectViewModel) previousModel;
        // Each property is pushed only when it differs from the previous model, using the same
        // null-aware check as equals.
        if ((isDarkThemed != that.isDarkThemed)) {
            object.setIsDarkThemed(this.isDarkThemed);
        }
        if ((changeComparisonClickListener != null ? !changeComparisonClickListener.equals(that.changeComparisonClickListener) : that.changeComparisonClickListener != null)) {
            object.setChangeComparisonClickListener(this.changeComparisonClickListener);
        }
    }

    /**
     * Nothing is cleared here, so the view keeps its last listener after unbind.
     */
    @Override()
    public void unbind(com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView object) {
    }

    // Validates that the model was not changed during binding.
    @Override()
    public void handlePostBind(final com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView object, int position) {
        // Fails if bind changed the model after its state was recorded.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Validates that the model was not changed after being added to the controller.
    @Override()
    public void handlePreBind(final EpoxyViewHolder viewHolder, final com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaSummaryChangeProjectView object, final int position) {
        // Fails if the model changed after addTo but before it was bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
