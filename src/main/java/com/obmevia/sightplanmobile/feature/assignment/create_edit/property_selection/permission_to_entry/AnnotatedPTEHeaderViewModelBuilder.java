/*
 * Declares the chainable setter contract for the permission-to-entry header row model; each call
 * returns the builder, so a header can be configured in one expression. It offers the same
 * identity, layout, lifecycle-listener and text setters as the editable row's builder. It has no
 * editable flag and no input listener.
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

public interface AnnotatedPTEHeaderViewModelBuilder {

    /**
     * The id overloads set the header's identity from different argument forms. Keep the identity
     * stable across rebuilds so the header is matched when the list is diffed.
     */
    AnnotatedPTEHeaderViewModelBuilder id(long id);

    AnnotatedPTEHeaderViewModelBuilder id(long key1, long key2);

    AnnotatedPTEHeaderViewModelBuilder id(@Nullable CharSequence key);

    AnnotatedPTEHeaderViewModelBuilder id(@Nullable CharSequence key, long secondaryKey);

    AnnotatedPTEHeaderViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    AnnotatedPTEHeaderViewModelBuilder id(@Nullable Number... ids);

    AnnotatedPTEHeaderViewModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The lifecycle callbacks are typed to AnnotatedPTEHeaderViewModel_ and
     * AnnotatedPTEHeaderView, so they receive the concrete model and view.
     */
    AnnotatedPTEHeaderViewModelBuilder onBind(OnModelBoundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelBoundListener);

    AnnotatedPTEHeaderViewModelBuilder onUnbind(OnModelUnboundListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelUnboundListener);

    AnnotatedPTEHeaderViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityChangedListener);

    AnnotatedPTEHeaderViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnnotatedPTEHeaderViewModel_, AnnotatedPTEHeaderView> onModelVisibilityStateChangedListener);

    AnnotatedPTEHeaderViewModelBuilder spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeOverrideCallback);

    /**
     * Text can be plain, a string resource with optional format arguments, or a plural resource
     * selected by a quantity.
     */
    AnnotatedPTEHeaderViewModelBuilder text(@StringRes int stringRes);

    AnnotatedPTEHeaderViewModelBuilder text(@StringRes int stringRes, Object... formatArgs);

    AnnotatedPTEHeaderViewModelBuilder text(@Nullable CharSequence text);

    AnnotatedPTEHeaderViewModelBuilder textQuantityRes(@PluralsRes int pluralRes, int quantity, Object... formatArgs);
}
