/*
 * Epoxy model that carries six display attributes for an AnnotatedResourceView (icon, two click
 * listeners, loader and info visibility, title) and pushes them onto the view when bound. A full
 * bind sets all six, while a bind against a previous model of the same class sets only those that
 * differ. addTo refuses the model unless bits 1 and 2 of assignedFields are set, and reset clears
 * the bits and restores defaults. equals and hashCode cover the same six attributes plus the base
 * model's state, which Epoxy's checks in the pre- and post-bind hooks rely on.
 */
package app.resource.models;

import app.datepicker.TaggedClickListener;
import app.packages2.FilterClickListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resource.AnnotatedResourceView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resource.AnnotatedResourceViewModelBuilder;

import java.util.BitSet;

public final class AnnotatedResourceModel extends EpoxyModel<AnnotatedResourceView> implements GeneratedModel<AnnotatedResourceView>, AnnotatedResourceViewModelBuilder {
    /**
     * One bit per attribute. addTo checks only bit 1 (info listener) and bit 2 (row listener), and
     * reset clears every bit.
     */
    public final BitSet assignedFields = new BitSet(6);
    public int icon_Int = 0;
    public TaggedClickListener infoClickListener_OnClickListener;
    public FilterClickListener rowClickListener_OnClickListener;
    public boolean loaderVisibility_Boolean = false;
    public boolean infoVisibility_Boolean = false;
    public StringAttributeData title_StringAttributeData = new StringAttributeData(0);

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Checked after the model is added. Bit 1 is tested first, so with neither listener
        // assigned the error names setInfoClickListener.
        if (!this.assignedFields.get(1)) {
            throw new IllegalStateException("A value is required for setInfoClickListener");
        } else if (!this.assignedFields.get(2)) {
            throw new IllegalStateException("A value is required for setRowClickListener");
        }
    }

    /**
     * Every model given this id gets the same string id, "resourceRow".
     */
    public void resourceRowId() {
        super.id("resourceRow");
    }

    public void bindView(AnnotatedResourceView object) {
        object.setIcon(this.icon_Int);
        object.setInfoClickListener(this.infoClickListener_OnClickListener);
        object.setRowClickListener(this.rowClickListener_OnClickListener);
        object.setLoaderVisibility(this.loaderVisibility_Boolean);
        // The title is resolved to text with the view's own context each time it is set.
        object.setTitle(this.title_StringAttributeData.toString(object.getContext()));
        object.setInfoVisibility(this.infoVisibility_Boolean);
    }

    @Override
    public void bind(AnnotatedResourceView object) {
        bindView(object);
    }

    @Override
    public void bind(AnnotatedResourceView object, EpoxyModel<?> previousModel) {
        // With no previous model of this class there is nothing to compare, so every attribute is
        // set.
        if (!(previousModel instanceof AnnotatedResourceModel)) {
            bindView(object);
            return;
        }
        AnnotatedResourceModel that = (AnnotatedResourceModel) previousModel;
        int icon = this.icon_Int;
        if (icon != that.icon_Int) {
            object.setIcon(icon);
        }
        TaggedClickListener taggedClickListener = this.infoClickListener_OnClickListener;
        // Null-safe comparison: two nulls count as equal and skip the setter, while null against a
        // listener calls it, passing null to the view if that is the new value.
        if (taggedClickListener != null ? !taggedClickListener.equals(that.infoClickListener_OnClickListener) : that.infoClickListener_OnClickListener != null) {
            object.setInfoClickListener(this.infoClickListener_OnClickListener);
        }
        FilterClickListener filterClickListener = this.rowClickListener_OnClickListener;
        if (filterClickListener != null ? !filterClickListener.equals(that.rowClickListener_OnClickListener) : that.rowClickListener_OnClickListener != null) {
            object.setRowClickListener(this.rowClickListener_OnClickListener);
        }
        boolean loaderVisibility = this.loaderVisibility_Boolean;
        if (loaderVisibility != that.loaderVisibility_Boolean) {
            object.setLoaderVisibility(loaderVisibility);
        }
        StringAttributeData titleData = this.title_StringAttributeData;
        // The title is resolved again only when StringAttributeData.equals reports a difference.
        if (titleData != null ? !titleData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
            object.setTitle(this.title_StringAttributeData.toString(object.getContext()));
        }
        boolean infoVisibility = this.infoVisibility_Boolean;
        if (infoVisibility != that.infoVisibility_Boolean) {
            object.setInfoVisibility(infoVisibility);
        }
    }

    /**
     * Nothing is cleared here, so listeners and values stay on the view until the next bind
     * replaces them.
     */
    @Override
    public void unbind(AnnotatedResourceView object) {
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> reset() {
        // Clearing the bits makes addTo throw again until bits 1 and 2 are set anew.
        this.assignedFields.clear();
        this.icon_Int = 0;
        this.infoClickListener_OnClickListener = null;
        this.rowClickListener_OnClickListener = null;
        this.loaderVisibility_Boolean = false;
        this.infoVisibility_Boolean = false;
        // A fresh StringAttributeData is built rather than reusing the old one, matching the
        // field's initial value.
        this.title_StringAttributeData = new StringAttributeData(0);
        super.reset();
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    /**
     * This and the id, layout, show and hide overrides below delegate to EpoxyModel and return
     * this instance so calls can chain.
     */
    @Override
    public EpoxyModel<AnnotatedResourceView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> id(Number... key_Number) {
        super.id(key_Number);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<AnnotatedResourceView> hide() {
        super.hide();
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder boundModelHolder, AnnotatedResourceView object, int position) {
        // Runs before the view is bound, so its message marks a change made between addTo and
        // binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(AnnotatedResourceView object, int position) {
        // Runs after binding, so it catches changes made while bindView or the diffing bind ran.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.annotated_resource_model;
    }

    /**
     * Returns the full span count, so in a grid with spanCount 3 the row takes all 3 columns.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public String toString() {
        return "AnnotatedResourceViewModel_{icon_Int=" + this.icon_Int + ", infoClickListener_OnClickListener=" + this.infoClickListener_OnClickListener + ", rowClickListener_OnClickListener=" + this.rowClickListener_OnClickListener + ", loaderVisibility_Boolean=" + this.loaderVisibility_Boolean + ", infoVisibility_Boolean=" + this.infoVisibility_Boolean + ", title_StringAttributeData=" + this.title_StringAttributeData + "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnotatedResourceModel)) {
            return false;
        }
        // Base-model equality must hold before the six attributes are compared.
        if (!super.equals(o)) {
            return false;
        }
        AnnotatedResourceModel that = (AnnotatedResourceModel) o;
        that.getClass();
        if (this.icon_Int != that.icon_Int) {
            return false;
        }
        TaggedClickListener taggedClickListener = this.infoClickListener_OnClickListener;
        if (taggedClickListener != null ? !taggedClickListener.equals(that.infoClickListener_OnClickListener) : that.infoClickListener_OnClickListener != null) {
            return false;
        }
        FilterClickListener filterClickListener = this.rowClickListener_OnClickListener;
        // Row listener, loader flag and info flag are checked in one condition, and any mismatch
        // returns false.
        if ((filterClickListener != null ? !filterClickListener.equals(that.rowClickListener_OnClickListener) : that.rowClickListener_OnClickListener != null) || this.loaderVisibility_Boolean != that.loaderVisibility_Boolean || this.infoVisibility_Boolean != that.infoVisibility_Boolean) {
            return false;
        }
        StringAttributeData titleData = this.title_StringAttributeData;
        // The title is compared last, and two null titles count as equal.
        if (titleData == null ? that.title_StringAttributeData == null : titleData.equals(that.title_StringAttributeData)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = (super.hashCode() * 28629151 + this.icon_Int) * 31;
        // Null listeners add 0 and booleans add 1 or 0. With icon 0, no listeners and both flags
        // false, the result is super.hashCode() * 31^10 plus the title's hash, wrapping on int
        // overflow.
        result = (result + (this.infoClickListener_OnClickListener != null ? this.infoClickListener_OnClickListener.hashCode() : 0)) * 31;
        result = (((result + (this.rowClickListener_OnClickListener != null ? this.rowClickListener_OnClickListener.hashCode() : 0)) * 31 + (this.loaderVisibility_Boolean ? 1 : 0)) * 31 + (this.infoVisibility_Boolean ? 1 : 0)) * 31;
        return result + (this.title_StringAttributeData != null ? this.title_StringAttributeData.hashCode() : 0);
    }
}
