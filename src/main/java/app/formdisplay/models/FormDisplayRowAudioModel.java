/*
 * Describes one full-width audio row in an Epoxy form display and pushes its values onto a
 * FormDisplayRowAudioView. The values sit in public fields, and the setFields bits record which of
 * the two audio sources applies and whether the theme flag was given. bind(Object) writes every
 * value. bind(Object, EpoxyModel) compares against the previously bound model and calls only the
 * setters whose values differ. equals and hashCode cover the same six fields so Epoxy can spot
 * changed rows, and the pre-bind and post-bind hooks check that the model was not altered after it
 * was added.
 */
package app.formdisplay.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowAudioView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views.FormDisplayRowAudioViewModelBuilder;

import java.util.BitSet;

public final class FormDisplayRowAudioModel
extends EpoxyModel
implements GeneratedModel,
FormDisplayRowAudioViewModelBuilder {
    /**
     * Boxed, so null is possible. addTo checks only bit 5, not this field, so a null still passes
     * once that bit is set.
     */
    public Boolean shouldBeDarkThemed;
    // Bit 2: audio given as attachment, bit 3: audio given as prior media urls, bit 5: shouldBeDarkThemed
    public final BitSet setFields = new BitSet(6);
    public CharSequence fieldHeaderText = null;
    public CharSequence optionalMainText = null;
    public SPAudioAttachment audioAttachment = null;
    public PriorMediaUrls priorMediaUrls = null;
    public String destroyTokenId = null;

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.setFields.get(5)) throw new IllegalStateException("A value is required for setShouldBeDarkThemed");
    }

    /**
     * A String is a CharSequence, so this resolves to the id(CharSequence) overload.
     */
    public final void setStringId(String id) {
        super.id(id);
    }

    @Override
    public final void bind(Object object) {
        // Throws ClassCastException if Epoxy hands over any view type other than
        // FormDisplayRowAudioView.
        this.bindFields((FormDisplayRowAudioView)object);
    }

    /**
     * Writes every field unconditionally, for a first bind or a bind after a model of another
     * type. Bit 2 takes priority over bit 3. With neither bit set, setAudio still runs with
     * priorMediaUrls, so the view always receives an audio value.
     */
    public final void bindFields(FormDisplayRowAudioView formDisplayRowAudioView) {
        formDisplayRowAudioView.setFieldHeaderText(this.fieldHeaderText);
        formDisplayRowAudioView.setDestroyTokenId(this.destroyTokenId);
        formDisplayRowAudioView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
        if (this.setFields.get(2)) {
            formDisplayRowAudioView.setAudio(this.audioAttachment);
        } else if (this.setFields.get(3)) {
            formDisplayRowAudioView.setAudio(this.priorMediaUrls);
        } else {
            formDisplayRowAudioView.setAudio(this.priorMediaUrls);
        }
        formDisplayRowAudioView.setOptionalMainText(this.optionalMainText);
    }

    @Override
    public final boolean equals(Object object) {
        // Checks run in order: identity, type, then the superclass state, then each field
        // null-safely. The first mismatch returns false.
        if (object == this) {
            return true;
        }
        if (!(object instanceof FormDisplayRowAudioModel)) {
            return false;
        }
        // setFields is never compared, so two models that differ only in which bits are set still
        // count as equal.
        if (!super.equals(object)) {
            return false;
        }
        object = (FormDisplayRowAudioModel)object;
        object.getClass();
        CharSequence charSequence = this.fieldHeaderText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowAudioModel)object).fieldHeaderText) : ((FormDisplayRowAudioModel)object).fieldHeaderText != null) {
            return false;
        }
        charSequence = this.optionalMainText;
        if (charSequence != null ? !charSequence.equals(((FormDisplayRowAudioModel)object).optionalMainText) : ((FormDisplayRowAudioModel)object).optionalMainText != null) {
            return false;
        }
        SPAudioAttachment attachment = this.audioAttachment;
        if (attachment != null ? !attachment.equals(((FormDisplayRowAudioModel)object).audioAttachment) : ((FormDisplayRowAudioModel)object).audioAttachment != null) {
            return false;
        }
        PriorMediaUrls mediaUrls = this.priorMediaUrls;
        if (mediaUrls != null ? !mediaUrls.equals(((FormDisplayRowAudioModel)object).priorMediaUrls) : ((FormDisplayRowAudioModel)object).priorMediaUrls != null) {
            return false;
        }
        String tokenId = this.destroyTokenId;
        if (tokenId != null ? !tokenId.equals(((FormDisplayRowAudioModel)object).destroyTokenId) : ((FormDisplayRowAudioModel)object).destroyTokenId != null) {
            return false;
        }
        Boolean darkThemed = this.shouldBeDarkThemed;
        // A null flag equals only another null flag. Otherwise Boolean.equals decides.
        if (darkThemed == null) {
            if (((FormDisplayRowAudioModel)object).shouldBeDarkThemed == null) return true;
            return false;
        }
        boolean equal = darkThemed.equals(((FormDisplayRowAudioModel)object).shouldBeDarkThemed);
        if (equal) return true;
        return false;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.form_display_row_audio_model;
    }

    /**
     * Always takes the whole row. In a 3-column grid this returns 3 whatever the position or item
     * count.
     */
    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public final void handlePostBind(Object object, int position) {
        FormDisplayRowAudioView formDisplayRowAudioView = (FormDisplayRowAudioView)object;
        // Catches changes made to the model inside bind, reported against the adapter position.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
        FormDisplayRowAudioView formDisplayRowAudioView = (FormDisplayRowAudioView)object;
        // Catches changes made between addTo and the start of binding.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final int hashCode() {
        // Seeds with the superclass hash times 28629151, then adds each field in equals order and
        // multiplies by 31, wrapping on int overflow. With every field null the result is
        // super.hashCode() * 28629151 * 31^5.
        int hash = super.hashCode() * 28629151;
        CharSequence charSequence = this.fieldHeaderText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        charSequence = this.optionalMainText;
        hash = (hash + (charSequence != null ? charSequence.hashCode() : 0)) * 31;
        Object object = this.audioAttachment;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.priorMediaUrls;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.destroyTokenId;
        hash = (hash + (object != null ? object.hashCode() : 0)) * 31;
        object = this.shouldBeDarkThemed;
        return hash + (object != null ? object.hashCode() : 0);
    }

    /**
     * Each of these overrides delegates to the superclass and returns this, so chained calls keep
     * working.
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
        // The bits are cleared together with the fields. After a reset, addTo throws until bit 5
        // is set again. super.reset() runs last.
        this.setFields.clear();
        this.fieldHeaderText = null;
        this.optionalMainText = null;
        this.audioAttachment = null;
        this.priorMediaUrls = null;
        this.destroyTokenId = null;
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
        // Each label names the field and its type. Both audio sources are always printed,
        // whichever bit is set, and the superclass string is appended after the closing brace.
        StringBuilder stringBuilder = new StringBuilder("FormDisplayRowAudioViewModel_{fieldHeaderText_CharSequence=");
        stringBuilder.append((Object)this.fieldHeaderText);
        stringBuilder.append(", optionalMainText_CharSequence=");
        stringBuilder.append((Object)this.optionalMainText);
        stringBuilder.append(", audio_SPAudioAttachment=");
        stringBuilder.append(this.audioAttachment);
        stringBuilder.append(", audio_PriorMediaUrls=");
        stringBuilder.append((Object)this.priorMediaUrls);
        stringBuilder.append(", destroyTokenId_String=");
        stringBuilder.append(this.destroyTokenId);
        stringBuilder.append(", shouldBeDarkThemed_Boolean=");
        stringBuilder.append(this.shouldBeDarkThemed);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    @Override
    public final void unbind(Object object) {
        // Nothing is undone here, so the view keeps its last bound values.
        FormDisplayRowAudioView formDisplayRowAudioView = (FormDisplayRowAudioView)object;
    }

    @Override
    public final void bind(Object object, EpoxyModel epoxyModel) {
        FormDisplayRowAudioView formDisplayRowAudioView = (FormDisplayRowAudioView)object;
        // A previous model of another type has no comparable fields, so every value is written.
        boolean sameType = epoxyModel instanceof FormDisplayRowAudioModel;
        if (!sameType) {
            this.bindFields(formDisplayRowAudioView);
        } else {
            FormDisplayRowAudioModel previous = (FormDisplayRowAudioModel)epoxyModel;
            CharSequence charSequence = this.fieldHeaderText;
            if (charSequence != null ? !charSequence.equals(previous.fieldHeaderText) : previous.fieldHeaderText != null) {
                formDisplayRowAudioView.setFieldHeaderText(this.fieldHeaderText);
            }
            String tokenId = this.destroyTokenId;
            if (tokenId != null ? !tokenId.equals(previous.destroyTokenId) : previous.destroyTokenId != null) {
                formDisplayRowAudioView.setDestroyTokenId(this.destroyTokenId);
            }
            Boolean darkThemed = this.shouldBeDarkThemed;
            if (darkThemed != null ? !darkThemed.equals(previous.shouldBeDarkThemed) : previous.shouldBeDarkThemed != null) {
                formDisplayRowAudioView.setShouldBeDarkThemed(this.shouldBeDarkThemed);
            }
            // Audio is compared only within the same source. If the source switches, for example
            // from an attachment under bit 2 to URLs under bit 3, the bit-3 branch finds previous
            // bit 3 clear and calls setAudio(priorMediaUrls) without comparing.
            BitSet previousFields = previous.setFields;
            if (this.setFields.get(2)) {
                if (previousFields.get(2)) {
                    SPAudioAttachment attachment = this.audioAttachment;
                    if (attachment != null ? !attachment.equals(previous.audioAttachment) : previous.audioAttachment != null) {
                        formDisplayRowAudioView.setAudio(this.audioAttachment);
                    }
                } else {
                    formDisplayRowAudioView.setAudio(this.audioAttachment);
                }
            } else if (this.setFields.get(3)) {
                if (previousFields.get(3)) {
                    PriorMediaUrls mediaUrls = this.priorMediaUrls;
                    if (mediaUrls != null ? !mediaUrls.equals(previous.priorMediaUrls) : previous.priorMediaUrls != null) {
                        formDisplayRowAudioView.setAudio(this.priorMediaUrls);
                    }
                } else {
                    formDisplayRowAudioView.setAudio(this.priorMediaUrls);
                }
            } else if (previousFields.get(2) || previousFields.get(3)) {
                formDisplayRowAudioView.setAudio(this.priorMediaUrls);
            }
            charSequence = this.optionalMainText;
            // Returns early when the text is unchanged. Otherwise it is the last setter to run,
            // the same order bindFields uses.
            if (charSequence != null ? charSequence.equals(previous.optionalMainText) : previous.optionalMainText == null) return;
            formDisplayRowAudioView.setOptionalMainText(this.optionalMainText);
        }
    }
}
