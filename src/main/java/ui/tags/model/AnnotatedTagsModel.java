/*
 * Epoxy model that binds five attributes onto an AnnotatedTagsView: a tap-highlight flag, a tag
 * click listener, the add-tags visibility, the tag list and an image request. The full bind sets
 * them all, and the diffing bind sets only those that differ from the previous model. equals and
 * hashCode over the same five fields let Epoxy decide when a rebind is needed. addTo requires the
 * list's bit to be set, and the bind hooks check that the model has not changed since it was
 * added.
 */
package ui.tags.model;

import app.datepicker.TaggedClickListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.assets.tags.AnnotatedTagsView;
import com.obmevia.sightplanmobile.assets.tags.AnnotatedTagsViewModelBuilder;

import app.remotefetch.ImageRequestBuilder;

import java.util.BitSet;
import java.util.List;

public final class AnnotatedTagsModel extends EpoxyModel<AnnotatedTagsView> implements GeneratedModel<AnnotatedTagsView>, AnnotatedTagsViewModelBuilder {
    public Boolean addTagsVisibility_Boolean = null;
    public ImageRequestBuilder image_Params = null;
    /**
     * Compared with List.equals, so a new list with the same elements in the same order does not
     * trigger setList in the diffing bind.
     */
    public List list_List = null;
    /**
     * Records which attributes were assigned; only bit 1 is checked, in addTo, and reset clears
     * them all.
     */
    public final BitSet setFlags = new BitSet(5);
    public TaggedClickListener tagClickListener_OnClickListener = null;
    /**
     * Passed to the view's setHighlighted.
     */
    public Boolean showTapAnimation_Boolean = null;

    /**
     * Sets the Epoxy id from a single string through the superclass.
     */
    public final void assignId(String s) {
        super.id(s);
    }

    /**
     * Adds to the controller, then throws IllegalStateException naming setList unless bit 1 of
     * setFlags is set.
     */
    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!this.setFlags.get(1)) {
            throw new IllegalStateException("A value is required for setList");
        }
    }

    /**
     * Sets all five attributes in a fixed order, highlight first and image last; null fields reach
     * the view as null.
     */
    @Override
    public void bind(AnnotatedTagsView object) {
        object.setHighlighted(this.showTapAnimation_Boolean);
        object.setTagClickListener(this.tagClickListener_OnClickListener);
        object.setAddTagsVisibility(this.addTagsVisibility_Boolean);
        object.setList(this.list_List);
        object.setImage(this.image_Params);
    }

    /**
     * When the previous model is another type, this behaves like the full bind. Otherwise each
     * field is compared with null-safe equals and only changed ones are pushed. For example, if
     * only image_Params changed, only setImage runs and the list is not set again.
     */
    @Override
    public void bind(AnnotatedTagsView object, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof AnnotatedTagsModel)) {
            object.setHighlighted(this.showTapAnimation_Boolean);
            object.setTagClickListener(this.tagClickListener_OnClickListener);
            object.setAddTagsVisibility(this.addTagsVisibility_Boolean);
            object.setList(this.list_List);
            object.setImage(this.image_Params);
            return;
        }
        AnnotatedTagsModel that = (AnnotatedTagsModel) previousModel;
        Boolean boolean0 = this.showTapAnimation_Boolean;
        if ((boolean0 != null ? !boolean0.equals(that.showTapAnimation_Boolean) : that.showTapAnimation_Boolean != null)) {
            object.setHighlighted(this.showTapAnimation_Boolean);
        }

        TaggedClickListener onClickListener = this.tagClickListener_OnClickListener;
        if ((onClickListener != null ? !onClickListener.equals(that.tagClickListener_OnClickListener) : that.tagClickListener_OnClickListener != null)) {
            object.setTagClickListener(this.tagClickListener_OnClickListener);
        }

        Boolean boolean1 = this.addTagsVisibility_Boolean;
        if ((boolean1 != null ? !boolean1.equals(that.addTagsVisibility_Boolean) : that.addTagsVisibility_Boolean != null)) {
            object.setAddTagsVisibility(this.addTagsVisibility_Boolean);
        }

        List list = this.list_List;
        if ((list != null ? !list.equals(that.list_List) : that.list_List != null)) {
            object.setList(this.list_List);
        }

        ImageRequestBuilder imageParams = this.image_Params;
        ImageRequestBuilder that1 = that.image_Params;
        if ((imageParams != null ? !imageParams.equals(that1) : that1 != null)) {
            object.setImage(this.image_Params);
        }

    }

    /**
     * Does nothing, so the view keeps its last listener and values until it is bound again.
     */
    @Override
    public void unbind(AnnotatedTagsView object) {
    }


    /**
     * Equal when the superclass fields and all five attributes match, with null matching null;
     * setFlags is not part of equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnotatedTagsModel)) return false;
        if (!super.equals(o)) return false;
        AnnotatedTagsModel that = (AnnotatedTagsModel) o;
        if ((image_Params != null ? !image_Params.equals(that.image_Params) : that.image_Params != null))
            return false;
        if ((list_List != null ? !list_List.equals(that.list_List) : that.list_List != null))
            return false;
        if ((addTagsVisibility_Boolean != null ? !addTagsVisibility_Boolean.equals(that.addTagsVisibility_Boolean) : that.addTagsVisibility_Boolean != null))
            return false;
        if ((tagClickListener_OnClickListener != null ? !tagClickListener_OnClickListener.equals(that.tagClickListener_OnClickListener) : that.tagClickListener_OnClickListener != null))
            return false;
        if ((showTapAnimation_Boolean != null ? !showTapAnimation_Boolean.equals(that.showTapAnimation_Boolean) : that.showTapAnimation_Boolean != null))
            return false;
        return true;
    }

    /**
     * Combines the same five fields as equals, in the same order. For example, two models
     * differing only in showTapAnimation, TRUE versus FALSE, differ by exactly 6, the gap between
     * the Boolean hash codes 1231 and 1237. That field is added last, with no further multiply.
     */
    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        result = result + (image_Params != null ? image_Params.hashCode() : 0);
        result = 31 * result + (list_List != null ? list_List.hashCode() : 0);
        result = 31 * result + (addTagsVisibility_Boolean != null ? addTagsVisibility_Boolean.hashCode() : 0);
        result = 31 * result + (tagClickListener_OnClickListener != null ? tagClickListener_OnClickListener.hashCode() : 0);
        result = 31 * result + (showTapAnimation_Boolean != null ? showTapAnimation_Boolean.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AnnotatedTagsViewModel_{"
                + "image_Params=" + image_Params
                + ", list_List=" + list_List
                + ", addTagsVisibility_Boolean=" + addTagsVisibility_Boolean
                + ", tagClickListener_OnClickListener=" + tagClickListener_OnClickListener
                + ", showTapAnimation_Boolean=" + showTapAnimation_Boolean
                + "}" + super.toString();
    }

    /**
     * This and the following id, layout, show, hide and spanSizeOverride overloads call the
     * superclass and return this for chaining.
     */
    @Override
    public EpoxyModel<AnnotatedTagsView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> id(CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> id(CharSequence charSequence, CharSequence[] otherCharSequences) {
        super.id(charSequence, otherCharSequences);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> id(CharSequence charSequence, long l) {
        super.id(charSequence, l);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> id(Number[] numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> layout(int layout) {
        super.layout(layout);
        return this;
    }

    /**
     * Clears the set bits and nulls every attribute before the superclass reset, returning the
     * model to its constructed state.
     */
    @Override
    public EpoxyModel<AnnotatedTagsView> reset() {
        this.setFlags.clear();
        this.image_Params = null;

        this.list_List = null;

        this.addTagsVisibility_Boolean = null;

        this.tagClickListener_OnClickListener = null;

        this.showTapAnimation_Boolean = null;

        super.reset();
        return this;
    }

    /**
     * Fails if the model's state changed while bind was running.
     */
    @Override
    public void handlePostBind(AnnotatedTagsView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if the model was mutated after addTo and before binding, using the state recorded when
     * it was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, AnnotatedTagsView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> hide() {
        super.hide();
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedTagsView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    /**
     * Layout Epoxy inflates unless layout() chose another.
     */
    @Override
    public int getDefaultLayout() {
        return R.layout.annotated_tags_model;
    }




    /**
     * Spans the full row: with 4 spans it returns 4 for every position.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
