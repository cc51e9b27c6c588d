/*
 * Shows text in an AnnotatedPrideZaInformationTextView, resolving the StringAttributeData against
 * the view's context at bind time. The two-argument bind compares this model with the previous one
 * and calls setText only when the text differs. For a previous model of another type, it falls
 * back to a full bind. equals, hashCode and toString include the text. addTo and the bind hooks
 * serve Epoxy's debug validation, and the builder-style overrides call EpoxyModel and return this.
 */
package app.solsano.models;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaInformationTextView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation.AnnotatedPrideZaInformationTextViewModelBuilder;

/**
 * An information text model
 */

public final class PrideZaInformationTextModel extends EpoxyModel<AnnotatedPrideZaInformationTextView> implements GeneratedModel<AnnotatedPrideZaInformationTextView>, AnnotatedPrideZaInformationTextViewModelBuilder {

    /**
     * May be null; bind then sets null text, and equality treats two null texts as equal.
     */
    public StringAttributeData text;


    /**
     * Uses the fixed id "info_text", so at most one model per controller should be given it, or
     * their ids collide.
     */
    public final void setInfoTextId() {
        super.id("info_text");
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public final void unbind(AnnotatedPrideZaInformationTextView textView) {
    }

    @Override
    public final void bind(AnnotatedPrideZaInformationTextView textView) {
        // A null text clears the view rather than skipping setText.
        textView.setText(text != null ? text.toString(textView.getContext()) : null);
    }

    @Override
    public final void bind(AnnotatedPrideZaInformationTextView textView, EpoxyModel<?> previousModel) {
        // With no model of this type to compare against, nothing is known about what the view
        // shows, so the text is set unconditionally.
        if (!(previousModel instanceof PrideZaInformationTextModel)) {
            textView.setText(text != null ? text.toString(textView.getContext()) : null);
            return;
        }
        PrideZaInformationTextModel that = (PrideZaInformationTextModel) previousModel;
        StringAttributeData txt = text;
        // Null-safe comparison: if old and new are both null, setText is skipped; an old "A" with
        // a new null sets null; equal texts skip the call.
        if ((txt != null) ? !txt.equals(that.text) : that.text != null) {
            textView.setText(txt != null ? txt.toString(textView.getContext()) : null);
        }
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder controller, AnnotatedPrideZaInformationTextView textView, int index) {
        // When debug validation is on, fails if the model changed between addTo and binding;
        // handlePostBind repeats the check after bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public final void handlePostBind(AnnotatedPrideZaInformationTextView textView, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.pride_za_information_text_model;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrideZaInformationTextModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PrideZaInformationTextModel that = (PrideZaInformationTextModel) o;
        StringAttributeData x = this.text;
        StringAttributeData x2 = that.text;
        // Uses the same null-safe rule as the two-argument bind, so equality and rebinding agree
        // on when the text counts as changed.
        if (x != null ? !x.equals(x2) : x2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // Int arithmetic that can overflow: a super hash of 2 with null text gives 57258302, and
        // the text's hash is added when text is set.
        int result2 = result * 28629151;
        StringAttributeData x = this.text;
        return result2 + (x != null ? x.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AnnotatedPrideZaInformationTextViewModel_{text_StringAttributeData=" + this.text + "}" + super.toString();
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> hide() {
        super.hide();
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(CharSequence key, CharSequence[] otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(Number[] keys) {
        super.id(keys);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(long key) {
        super.id(key);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> id(long key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> show() {
        super.show();
        return this;
    }

    @Override
    public final EpoxyModel<AnnotatedPrideZaInformationTextView> reset() {
        // Resets text to a new non-null StringAttributeData instead of null, then clears
        // EpoxyModel's state, so a reset model binds through toString rather than through the null
        // branch.
        text = new StringAttributeData(0);
        super.reset();
        return this;
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Spans all columns: with a totalSpanCount of 4, the item fills a row of its own.
        return totalSpanCount;
    }
}
