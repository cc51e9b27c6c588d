/*
 * Declares the chainable setter contract for the editable permission-to-entry text row model,
 * which AnnotatedPTEEditableTextViewModel_ implements. Each call returns the builder, so a row can
 * be configured in one expression.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface AnnotatedPTEEditableTextViewModelBuilder {

    /**
     * Sets whether the bound view accepts input. The implementing model defaults to false and
     * compares this flag both in equality and when rebinding only changed values.
     */
    AnnotatedPTEEditableTextViewModelBuilder editable(boolean editable);

    /**
     * Every id overload sets the row's stable identity, each from a different argument form. Keep
     * the identity the same across rebuilds so that diffing matches the row instead of treating it
     * as new.
     */
    AnnotatedPTEEditableTextViewModelBuilder id(long id);

    AnnotatedPTEEditableTextViewModelBuilder id(long key1, long key2);

    AnnotatedPTEEditableTextViewModelBuilder id(@Nullable CharSequence key);

    AnnotatedPTEEditableTextViewModelBuilder id(@Nullable CharSequence key, long secondaryKey);

    AnnotatedPTEEditableTextViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    AnnotatedPTEEditableTextViewModelBuilder id(@Nullable Number... ids);

    AnnotatedPTEEditableTextViewModelBuilder layout(@LayoutRes int layoutRes);

    AnnotatedPTEEditableTextViewModelBuilder onBind(OnModelBoundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelBoundListener);

    AnnotatedPTEEditableTextViewModelBuilder onUnbind(OnModelUnboundListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelUnboundListener);

    AnnotatedPTEEditableTextViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityChangedListener);

    AnnotatedPTEEditableTextViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnnotatedPTEEditableTextViewModel_, AnnotatedPTEEditableTextView> onModelVisibilityStateChangedListener);

    AnnotatedPTEEditableTextViewModelBuilder spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeOverrideCallback);

    /**
     * The three text setters and textQuantityRes all write to one shared text holder in the model.
     * Whichever form is set last replaces the previous one.
     */
    AnnotatedPTEEditableTextViewModelBuilder text(@StringRes int stringRes);

    AnnotatedPTEEditableTextViewModelBuilder text(@StringRes int stringRes, Object... formatArgs);

    AnnotatedPTEEditableTextViewModelBuilder text(@Nullable CharSequence text);

    /**
     * Null is accepted. The model hands this listener to the view on bind and clears it from the
     * view on unbind.
     */
    AnnotatedPTEEditableTextViewModelBuilder textChangedListener(@org.jetbrains.annotations.Nullable EntryInstructionsInputListener entryInstructionsInputListener);

    AnnotatedPTEEditableTextViewModelBuilder textQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);
}
