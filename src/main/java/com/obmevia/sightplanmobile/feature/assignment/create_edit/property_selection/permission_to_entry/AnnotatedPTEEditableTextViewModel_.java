/*
 * Holds the state of one editable permission-to-entry text row in an Epoxy list and pushes it onto
 * an AnnotatedPTEEditableTextView. Callers chain setters, each of which calls onMutation before
 * writing, and then add the model to a controller. After adding, the fields must stay fixed, and
 * handlePreBind and handlePostBind check that they do. Binding sets the editable flag, the input
 * listener and the resolved text, either all of them or only those that differ from the previously
 * bound model. Unbinding notifies the unbound listener and then clears the input listener from the
 * view.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import com.obmevia.sightplanmobile.R;
import org.jetbrains.annotations.Nullable;

public class AnnotatedPTEEditableTextViewModel_ extends EpoxyModel<AnnotatedPTEEditableTextView> implements GeneratedModel<AnnotatedPTEEditableTextView>, AnnotatedPTEEditableTextViewModelBuilder {
    private OnModelBoundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private boolean editable_Boolean = false;
    /**
     * One holder serves every text form: plain text, a string resource with format arguments, or a
     * plural resource with a quantity. It is resolved against a Context only at bind time or in
     * getText.
     */
    private StringAttributeData text_StringAttributeData = new StringAttributeData(0);
    /**
     * May be null. Equals, hashCode and partial bind check only whether a listener is set, never
     * which instance it is.
     */
    @Nullable
    private EntryInstructionsInputListener textChangedListener_EntryInstructionsInputListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo places the model in the controller. addWithDebugValidation then records the
        // model for the later checks that run in handlePreBind and handlePostBind.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.annotated_pte_editable_text_view_model;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == this) {
            return true;
        }
        // Starts false and becomes true only in the last check, which is reached only after every
        // other comparison has passed.
        boolean listenersMatch = false;
        if (!(otherObject instanceof AnnotatedPTEEditableTextViewModel_)) {
            return false;
        }
        if (!super.equals(otherObject)) {
            return false;
        }
        AnnotatedPTEEditableTextViewModel_ that = (AnnotatedPTEEditableTextViewModel_) otherObject;
        // Lifecycle listeners are compared by presence only. Two models that both have, say, a
        // bound listener count as equal even when the listeners differ, so swapping one listener
        // for another does not by itself make the row differ.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (this.editable_Boolean != that.editable_Boolean) {
            return false;
        }
        StringAttributeData textData = this.text_StringAttributeData;
        // Compares the stored text forms through StringAttributeData.equals, not the resolved
        // strings, so no Context is needed here.
        if (textData == null ? that.text_StringAttributeData != null : !textData.equals(that.text_StringAttributeData)) {
            return false;
        }
        if ((this.textChangedListener_EntryInstructionsInputListener == null) == (that.textChangedListener_EntryInstructionsInputListener == null)) {
            listenersMatch = true;
        }
        return listenersMatch;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 if set and 0 if not, editable adds 1 when true, and
        // text adds its own hash. For example, two models that differ only in editable get hashes
        // 961 apart (1 × 31 × 31, since two more multiply-by-31 steps follow), modulo int
        // wraparound.
        return (((((((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.editable_Boolean ? 1 : 0)) * 31) + (this.text_StringAttributeData != null ? this.text_StringAttributeData.hashCode() : 0)) * 31) + (this.textChangedListener_EntryInstructionsInputListener == null ? 0 : 1);
    }

    @Override
    public String toString() {
        // Lists only the three row attributes and leaves out the four lifecycle listeners. The
        // base model's description is appended after the closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("AnnotatedPTEEditableTextViewModel_{");
        sb.append("editable_Boolean=");
        sb.append(this.editable_Boolean);
        sb.append(", text_StringAttributeData=");
        sb.append(this.text_StringAttributeData);
        sb.append(", textChangedListener_EntryInstructionsInputListener=");
        sb.append(this.textChangedListener_EntryInstructionsInputListener);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ editable(boolean editable) {
        // As in every setter below, onMutation runs before the write. This lets a change to a
        // model that is already added to a controller be checked before it takes effect.
        onMutation();
        this.editable_Boolean = editable;
        return this;
    }

    public boolean editable() {
        return this.editable_Boolean;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ text(@androidx.annotation.Nullable CharSequence text) {
        onMutation();
        // Replaces whatever text form was stored before, including a resource set through another
        // overload.
        this.text_StringAttributeData.setValue(text);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ text(@StringRes int stringRes) {
        onMutation();
        // Stores the resource with no format arguments.
        this.text_StringAttributeData.setValue(stringRes, null);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ text(@StringRes int stringRes, Object... formatArgs) {
        onMutation();
        this.text_StringAttributeData.setValue(stringRes, formatArgs);
        return this;
    }

    @androidx.annotation.Nullable
    public CharSequence getText(Context context) {
        return this.text_StringAttributeData.toString(context);
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ textChangedListener(@Nullable EntryInstructionsInputListener textChangedListener) {
        onMutation();
        this.textChangedListener_EntryInstructionsInputListener = textChangedListener;
        return this;
    }

    @Nullable
    public EntryInstructionsInputListener textChangedListener() {
        return this.textChangedListener_EntryInstructionsInputListener;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ textQuantityRes(@PluralsRes int pluralsRes, int quantity, Object... formatArgs) {
        onMutation();
        this.text_StringAttributeData.setValue(pluralsRes, quantity, formatArgs);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ onBind(OnModelBoundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ onUnbind(OnModelUnboundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Forwards visibility-state events only when a listener is set; otherwise they are dropped.
     */
    public void onVisibilityStateChanged(int visibilityState, AnnotatedPTEEditableTextView object) {
        OnModelVisibilityStateChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
    }

    /**
     * Uses the same forwarding pattern as above for percentage and pixel visibility updates.
     */
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, AnnotatedPTEEditableTextView object) {
        OnModelVisibilityChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
    }

    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, AnnotatedPTEEditableTextView object, int position) {
        // Runs before the view is bound. It reports the given message with the position if any
        // setter changed the model after it was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(AnnotatedPTEEditableTextView object, int position) {
        // The bound listener runs after bind. The check that follows then reports if either the
        // listener or the bind itself changed the model.
        OnModelBoundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelBoundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(AnnotatedPTEEditableTextView object) {
        OnModelUnboundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelUnboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        // Clearing the listener after notifying stops a recycled view from reporting edits to this
        // model's input listener once the view is reused for another row.
        object.setTextChangedListener(null);
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ show() {
        // Like hide, layout, spanSizeOverride and the id overloads, this delegates to the base and
        // returns this class, so chained calls keep the concrete type.
        super.show();
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ reset() {
        // Restores every field to its initial value, using a fresh text holder rather than
        // clearing the old one. The base reset then clears the base model's own state.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.editable_Boolean = false;
        this.text_StringAttributeData = new StringAttributeData(0);
        this.textChangedListener_EntryInstructionsInputListener = null;
        super.reset();
        return this;
    }

    @Override
    public void bind(AnnotatedPTEEditableTextView object) {
        // A full bind pushes all three attributes, and the text is resolved with the view's own
        // Context.
        object.setEditable(this.editable_Boolean);
        object.setTextChangedListener(this.textChangedListener_EntryInstructionsInputListener);
        object.setText(this.text_StringAttributeData.toString(object.getContext()));
    }

    /** Binds only the attributes that differ from the previously bound model. */
    @Override
    public void bind(AnnotatedPTEEditableTextView object, EpoxyModel previouslyBoundModel) {
        // Without a previous model of this type there is nothing to diff against, so every
        // attribute is bound.
        if (!(previouslyBoundModel instanceof AnnotatedPTEEditableTextViewModel_)) {
            bind(object);
            return;
        }
        AnnotatedPTEEditableTextViewModel_ that = (AnnotatedPTEEditableTextViewModel_) previouslyBoundModel;
        boolean editable = this.editable_Boolean;
        if (editable != that.editable_Boolean) {
            object.setEditable(editable);
        }
        // The input listener is pushed only when it changes from set to unset or back. A different
        // non-null listener replacing a non-null one is not pushed here.
        if ((this.textChangedListener_EntryInstructionsInputListener == null) != (that.textChangedListener_EntryInstructionsInputListener == null)) {
            object.setTextChangedListener(this.textChangedListener_EntryInstructionsInputListener);
        }
        StringAttributeData textData = this.text_StringAttributeData;
        StringAttributeData previousTextData = that.text_StringAttributeData;
        // Text is resolved and set only when the stored form differs. Examples are a switch from a
        // resource id to plain text, or new format arguments for the same resource.
        if (textData != null ? !textData.equals(previousTextData) : previousTextData != null) {
            object.setText(this.text_StringAttributeData.toString(object.getContext()));
        }
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ spanSizeOverride(@androidx.annotation.Nullable SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(@androidx.annotation.Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public AnnotatedPTEEditableTextViewModel_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }
}
