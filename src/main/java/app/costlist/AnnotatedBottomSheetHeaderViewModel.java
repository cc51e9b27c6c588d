/*
 * Describes one full-width header row for an Epoxy list whose only content is a title held as
 * StringAttributeData. A controller adds the model through addTo, which refuses it unless bit 0 of
 * requiredAttributes is set. Epoxy then calls bind to push the resolved title into the view, or
 * calls the two-argument bind, which skips the update when the title matches the previous model's.
 * equals and hashCode include the title, so the pre-bind and post-bind checks catch a title
 * changed after the model was added. reset clears both the flag and the title.
 */
package app.costlist;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.AnnotatedBottomSheetHeaderView;
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.AnnotatedBottomSheetHeaderViewModelBuilder;

import java.util.BitSet;

public final class AnnotatedBottomSheetHeaderViewModel extends EpoxyModel<AnnotatedBottomSheetHeaderView> implements GeneratedModel<AnnotatedBottomSheetHeaderView>, AnnotatedBottomSheetHeaderViewModelBuilder {
    /**
     * Bit 0 records whether a title was supplied; addTo throws while it is clear, and reset clears
     * it again.
     */
    public final BitSet requiredAttributes = new BitSet(1);
    /**
     * Turned into text only at bind time, against the view's Context, so it can refer to a string
     * resource rather than a literal.
     */
    public StringAttributeData titleData = new StringAttributeData();

    @Override // com.airbnb.epoxy.EpoxyModel
    public void addTo(EpoxyController controller) {
        // The required-title check runs after the model is handed to the controller and validated,
        // so a missing title shows up as an IllegalStateException from addTo.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!this.requiredAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setTitle");
        }
    }

    /**
     * Gives every header the same fixed id, so successive header models are matched as one item
     * when Epoxy diffs the list.
     */
    public void setHeaderId() {
        super.id("headerItem");
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public void bind(AnnotatedBottomSheetHeaderView object) {
        object.setTitle(this.titleData.toString(object.getContext()));
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public void bind(AnnotatedBottomSheetHeaderView object, EpoxyModel<?> other) {
        // A previous model of another type gives nothing to compare against, so the view gets a
        // full bind.
        if (!(other instanceof AnnotatedBottomSheetHeaderViewModel)) {
            bind(object);
            return;
        }
        AnnotatedBottomSheetHeaderViewModel that = (AnnotatedBottomSheetHeaderViewModel) other;
        // The title is set again only when it differs; equal titles, or both null, leave the view
        // untouched.
        StringAttributeData data = this.titleData;
        if (data != null) {
            if (data.equals(that.titleData)) {
                return;
            }
        } else if (that.titleData == null) {
            return;
        }
        object.setTitle(this.titleData.toString(object.getContext()));
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public void unbind(AnnotatedBottomSheetHeaderView object) {
    }

    /**
     * Each of these overrides delegates to EpoxyModel and returns this, typed to this model's
     * view, so calls can be chained.
     */
    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(long id) {
        super.id(id);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(long id, long secondaryId) {
        super.id(id, secondaryId);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> show() {
        super.show();
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> hide() {
        super.hide();
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePreBind(EpoxyViewHolder viewHolder, AnnotatedBottomSheetHeaderView view, int position) {
        // Compares the model's current state with the state recorded when it was added; because
        // hashCode covers titleData, a title changed in between raises an error naming the
        // position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePostBind(AnnotatedBottomSheetHeaderView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public EpoxyModel<AnnotatedBottomSheetHeaderView> reset() {
        // Clears this model's own fields before the base fields, leaving it like a fresh instance
        // with the title flag unset.
        this.requiredAttributes.clear();
        this.titleData = new StringAttributeData();
        super.reset();
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public String toString() {
        return "AnnotatedBottomSheetHeaderViewModel_{title_StringAttributeData=" + this.titleData + "}" + super.toString();
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public int getDefaultLayout() {
        return R.layout.annotated_bottom_sheet_header_view_model;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the header take a whole row in a grid layout.
        return totalSpanCount;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public int hashCode() {
        // Mixes the base hash with the title's hash, and a null title counts as 0. For a base hash
        // of 1 and a title hash of 5, the result is 28629151 + 5 = 28629156; larger products wrap
        // in int arithmetic.
        int result = super.hashCode() * 28629151;
        StringAttributeData data = this.titleData;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal only to another header model whose base properties and title, compared
        // null-safely, both match.
        if (o instanceof AnnotatedBottomSheetHeaderViewModel) {
            if (super.equals(o)) {
                AnnotatedBottomSheetHeaderViewModel that = (AnnotatedBottomSheetHeaderViewModel) o;
                StringAttributeData data = this.titleData;
                if (data == null ? that.titleData == null : data.equals(that.titleData)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
