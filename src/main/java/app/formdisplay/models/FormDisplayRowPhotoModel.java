/*
 * Describes one full-width photo row in an Epoxy form display and pushes its header, optional
 * text, theme flag, underline flag, pager items and preview data onto a FormDisplayRowPhotoView.
 * bind(Object) writes all six values. bind(Object, EpoxyModel) writes only those that differ from
 * the previously bound model. addTo rejects a model whose theme bit is unset. equals and hashCode
 * span the same six values for Epoxy's diffing, and the pre-bind and post-bind hooks check that
 * the model stayed unchanged once added.
 */
package app.formdisplay.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowPhotoView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowPhotoViewModelBuilder;
import imagepager.ImagePagerAdapterPreviewData;

import java.util.ArrayList;
import java.util.BitSet;

public final class FormDisplayRowPhotoModel
extends EpoxyModel
implements GeneratedModel,
FormDisplayRowPhotoViewModelBuilder {
    /**
     * Boxed, so it may be null. addTo tests bit 4, not this field.
     */
    public Boolean shouldBeDarkThemed;
    // Bit 4: shouldBeDarkThemed
    public final BitSet setFields = new BitSet(6);
    public CharSequence fieldHeaderText = null;
    public CharSequence optionalMainText = null;
    /**
     * Raw list passed straight to the view. Change detection relies on ArrayList.equals, which
     * compares the elements in order.
     */
    public ArrayList viewPagerData = null;
    public ImagePagerAdapterPreviewData viewPagerMediaPreviewData = null;
    /**
     * Primitive, so it has no null state. It defaults to false and reset() puts it back to false.
     */
    public boolean underlineVisible = false;

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.setFields.get(4)) throw new IllegalStateException("A value is required for setShouldBeDarkThemed");
    }

    public final void setStringId(String id) {
        super.id(id);
    }

    @Override
    public final void bind(Object object) {
        this.bindFields((FormDisplayRowPhotoView)object);
    }

    /**
     * Sets the underline first and optionalMainText last. The diffing bind keeps the same order
     * when it writes changed values.
     */
    public final void bindFields(FormDisplayRowPhotoView formDisplayRowPhotoView) {
        formDisplayRowPhotoView.setUnderlineVisible(this.underlineVisible);
        formDisplayRowPhotoView.setFieldHeaderText(this.fieldHeaderText);
        formDisplayRowPhotoView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
        formDisplayRowPhotoView.setViewPagerData(this.viewPagerData);
        formDisplayRowPhotoView.setViewPagerMediaPreviewData(this.viewPagerMediaPreviewData);
        formDisplayRowPhotoView.setOptionalMainText(this.optionalMainText);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FormDisplayRowPhotoModel)) {
            return false;
        }
        // The superclass comparison runs before any field is checked. setFields is not part of
        // equality.
        if (!super.equals(object)) {
            return false;
        }
        object = (FormDisplayRowPhotoModel)object;
        object.getClass();
        CharSequence charSequence = this.fieldHeaderText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowPhotoModel)object).fieldHeaderText) : ((FormDisplayRowPhotoModel)object).fieldHeaderText != null) {
            return false;
        }
        charSequence = this.optionalMainText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowPhotoModel)object).optionalMainText) : ((FormDisplayRowPhotoModel)object).optionalMainText != null) {
            return false;
        }
        ArrayList arrayList = this.viewPagerData;
        if (arrayList != null ? !arrayList.equals(((FormDisplayRowPhotoModel)object).viewPagerData) : ((FormDisplayRowPhotoModel)object).viewPagerData != null) {
            return false;
        }
        ImagePagerAdapterPreviewData imagePagerAdapterPreviewData = this.viewPagerMediaPreviewData;
        if (imagePagerAdapterPreviewData != null ? !imagePagerAdapterPreviewData.equals(((FormDisplayRowPhotoModel)object).viewPagerMediaPreviewData) : ((FormDisplayRowPhotoModel)object).viewPagerMediaPreviewData != null) {
            return false;
        }
        Boolean darkThemed = this.shouldBeDarkThemed;
        // Both null and non-null theme flags still go on to compare underlineVisible. Two models
        // differing only in the underline are therefore unequal.
        if (darkThemed == null) {
            if (((FormDisplayRowPhotoModel)object).shouldBeDarkThemed != null) return false;
            return this.underlineVisible == ((FormDisplayRowPhotoModel)object).underlineVisible;
        }
        boolean equal = darkThemed.equals(((FormDisplayRowPhotoModel)object).shouldBeDarkThemed);
        if (!equal) return false;
        return this.underlineVisible == ((FormDisplayRowPhotoModel)object).underlineVisible;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.form_display_row_photo_model;
    }

    /**
     * Returns the full span count, for example 4 in a 4-column grid, so the row fills the width.
     */
    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public final void handlePostBind(Object object, int position) {
        FormDisplayRowPhotoView formDisplayRowPhotoView = (FormDisplayRowPhotoView)object;
        // Rejects edits made to the model while bind was running.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
        FormDisplayRowPhotoView formDisplayRowPhotoView = (FormDisplayRowPhotoView)object;
        // Rejects edits made after addTo and before binding began.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final int hashCode() {
        // Seeded with the superclass hash times 28629151, then each object field is added and
        // multiplied by 31. The boolean adds 1 or 0 last. With all object fields null and the
        // underline on, the result is super.hashCode() * 28629151 * 31^5 + 1, wrapping on
        // overflow.
        int hash = super.hashCode() * 28629151;
        CharSequence charSequence = this.fieldHeaderText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        charSequence = this.optionalMainText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        Object object = this.viewPagerData;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.viewPagerMediaPreviewData;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.shouldBeDarkThemed;
        return (hash + (object != null ? object.hashCode() : 0)) * 31 + (this.underlineVisible ? 1 : 0);
    }

    /**
     * These overrides delegate to the superclass and return this so calls can be chained.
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
        // Clearing the bits means addTo will throw again until bit 4 is set once more.
        this.setFields.clear();
        this.fieldHeaderText = null;
        this.optionalMainText = null;
        this.viewPagerData = null;
        this.viewPagerMediaPreviewData = null;
        this.shouldBeDarkThemed = null;
        this.underlineVisible = false;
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
        // The labels carry each field's type. underlineVisible prints as true or false, and the
        // superclass string follows the closing brace.
        StringBuilder stringBuilder = new StringBuilder("FormDisplayRowPhotoViewModel_{fieldHeaderText_CharSequence=");
        stringBuilder.append((Object)this.fieldHeaderText);
        stringBuilder.append(", optionalMainText_CharSequence=");
        stringBuilder.append((Object)this.optionalMainText);
        stringBuilder.append(", viewPagerData_List=");
        stringBuilder.append((Object)this.viewPagerData);
        stringBuilder.append(", viewPagerMediaPreviewData_ImagePagerAdapterPreviewData=");
        stringBuilder.append(this.viewPagerMediaPreviewData);
        stringBuilder.append(", shouldBeDarkThemed_Boolean=");
        stringBuilder.append(this.shouldBeDarkThemed);
        stringBuilder.append(", underlineVisible_Boolean=");
        stringBuilder.append(this.underlineVisible);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    @Override
    public final void unbind(Object object) {
        // Nothing is released, so the view keeps what was last bound.
        FormDisplayRowPhotoView formDisplayRowPhotoView = (FormDisplayRowPhotoView)object;
    }

    @Override
    public final void bind(Object object, EpoxyModel epoxyModel) {
        FormDisplayRowPhotoView formDisplayRowPhotoView = (FormDisplayRowPhotoView)object;
        // When the previous model is another type, everything is written through bindFields.
        boolean sameType = epoxyModel instanceof FormDisplayRowPhotoModel;
        if (!sameType) {
            this.bindFields(formDisplayRowPhotoView);
        } else {
            FormDisplayRowPhotoModel previous = (FormDisplayRowPhotoModel)epoxyModel;
            boolean underline = this.underlineVisible;
            boolean previousUnderline = previous.underlineVisible;
            // Primitive flags compare with != rather than equals.
            if (underline != previousUnderline) {
                formDisplayRowPhotoView.setUnderlineVisible(this.underlineVisible);
            }
            CharSequence charSequence = this.fieldHeaderText;
            if (charSequence != null ? !charSequence.equals(previous.fieldHeaderText) : previous.fieldHeaderText != null) {
                // The local variable still holds this.fieldHeaderText at this point, so the same
                // value reaches the view.
                formDisplayRowPhotoView.setFieldHeaderText(charSequence);
            }
            Boolean darkThemed = this.shouldBeDarkThemed;
            if (darkThemed != null ? !darkThemed.equals(previous.shouldBeDarkThemed) : previous.shouldBeDarkThemed != null) {
                formDisplayRowPhotoView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
            }
            ArrayList arrayList = this.viewPagerData;
            // A list with equal elements in the same order counts as unchanged and skips
            // setViewPagerData, even if it is a different list instance.
            if (arrayList != null ? !arrayList.equals(previous.viewPagerData) : previous.viewPagerData != null) {
                formDisplayRowPhotoView.setViewPagerData(this.viewPagerData);
            }
            ImagePagerAdapterPreviewData previewData = this.viewPagerMediaPreviewData;
            if (previewData != null ? !previewData.equals(previous.viewPagerMediaPreviewData) : previous.viewPagerMediaPreviewData != null) {
                formDisplayRowPhotoView.setViewPagerMediaPreviewData(this.viewPagerMediaPreviewData);
            }
            charSequence = this.optionalMainText;
            // Unchanged text returns early. A change is written last.
            if (charSequence != null ? charSequence.equals(previous.optionalMainText) : previous.optionalMainText == null) return;
            formDisplayRowPhotoView.setOptionalMainText(this.optionalMainText);
        }
    }
}
