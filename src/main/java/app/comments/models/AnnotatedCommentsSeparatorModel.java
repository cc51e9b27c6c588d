/*
 * Holds the date-and-time text for a separator row in an Epoxy list and pushes it into an
 * AnnotatedCommentsSeparatorView. The public dateTime field is the model's only value. addTo
 * refuses the model unless bit 0 of requiredSetFlags marks that value as set. The first bind
 * always sets the text, while the two-argument bind sets it only when it differs from the
 * previously bound model. equals and hashCode include dateTime, so both the list diff and the
 * check that a model is unchanged after adding react to a new text.
 */
package app.comments.models;

import android.text.SpannableStringBuilder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.comments.AnnotatedCommentsSeparatorView;
import com.obmevia.sightplanmobile.sharedui.comments.AnnotatedCommentsSeparatorViewModelBuilder;

import java.util.BitSet;

public final class AnnotatedCommentsSeparatorModel extends EpoxyModel implements GeneratedModel, AnnotatedCommentsSeparatorViewModelBuilder {
    /**
     * Only bit 0 is used, and it stands for the dateTime value.
     */
    public final BitSet requiredSetFlags = new BitSet(1);

    public AnnotatedCommentsSeparatorModel() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is registered before the check runs. An unset dateTime throws
        // IllegalStateException during model building.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!requiredSetFlags.get(0)) {
            throw new IllegalStateException("A value is required for setDateTime");
        }
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder_EpoxyViewHolder, final Object object, final int position) {
        // Throws if the hashed state, which includes dateTime, changed after the model was added.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final Object object, final int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.annotated_comments_separator_model;
    }

    @Override
    public void bind(final Object viewObject) {
        final AnnotatedCommentsSeparatorView view_AnnotatedCommentsSeparatorView = (AnnotatedCommentsSeparatorView) viewObject;
        // The text is passed even when dateTime is null, so the view then receives null.
        view_AnnotatedCommentsSeparatorView.setDateTime(dateTime);
    }

    /** Rebinds the date only when it differs from the previously bound model. */
    @Override
    public void bind(final Object object, final EpoxyModel epoxyModel_EpoxyModel) {
        final AnnotatedCommentsSeparatorView view_AnnotatedCommentsSeparatorView = (AnnotatedCommentsSeparatorView) object;
        // A previous model of another type cannot be compared, so the text is always set.
        if (!(epoxyModel_EpoxyModel instanceof AnnotatedCommentsSeparatorModel)) {
            view_AnnotatedCommentsSeparatorView.setDateTime(dateTime);
            return;
        }
        final AnnotatedCommentsSeparatorModel annotatedCommentsSeparatorModel_ = (AnnotatedCommentsSeparatorModel) epoxyModel_EpoxyModel;
        // Two nulls skip the setter. A change from some text to null sends null to the view.
        if ((this.dateTime == null) ? (annotatedCommentsSeparatorModel_.dateTime != null) : (!this.dateTime.equals(annotatedCommentsSeparatorModel_.dateTime))) {
            view_AnnotatedCommentsSeparatorView.setDateTime(dateTime);
        }
    }

    @Override
    public void unbind(final Object viewObject) {
        // Nothing to release.
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AnnotatedCommentsSeparatorModel)) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }
        final AnnotatedCommentsSeparatorModel that = (AnnotatedCommentsSeparatorModel)object;
        // dateTime is the only field compared after the base state, which matches the fields
        // hashed below.
        if ((this.dateTime != null) ? (!this.dateTime.equals(that.dateTime)) : (that.dateTime != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        // For example, a base hash of 2 with a null dateTime gives 2 × 28629151 = 57258302.
        result = result + ((dateTime != null) ? dateTime.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AnnotatedCommentsSeparatorViewModel_{dateTime_CharSequence=" + dateTime + "}" + super.toString();
    }

    @Override
    public int getSpanSize(final int totalSpanCount, final int position, final int itemCount) {
        // Always spans the full row, so in a 4-span grid the separator takes all 4.
        return totalSpanCount;
    }

    @Override
    public EpoxyModel hide() {
        super.hide();
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EpoxyModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EpoxyModel id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EpoxyModel show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EpoxyModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Reassigning this after the model was added changes hashCode, which makes the bind-time
     * validation throw.
     */
    public SpannableStringBuilder dateTime;

    @Override
    public EpoxyModel reset() {
        // Clearing bit 0 means dateTime must be supplied again before a reused model can be added.
        requiredSetFlags.clear();
        dateTime = null;
        super.reset();
        return this;
    }

    /**
     * The string key and the timestamp together form one id. The same key with two different
     * timestamps therefore yields two distinct rows.
     */
    public void idWithTime(long timestamp, String id) {
        super.id(id, timestamp);
    }
}
