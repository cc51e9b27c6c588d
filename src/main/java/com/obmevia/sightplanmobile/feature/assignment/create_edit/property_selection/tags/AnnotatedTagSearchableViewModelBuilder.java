/*
 * Declares the chainable setters for a list item model that shows one tag row;
 * AnnotatedTagSearchableViewModel_ implements them. Every method returns the builder, so calls
 * chain in one expression. The listener methods, name, visibility and clickListener fill the
 * model's own state, while the id, layout and span methods pass through to the base Epoxy model.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotatedTagSearchableViewModelBuilder {
  /**
   * @param layoutRes
   *     Layout resource ID to use for the generated model.
   * @return this
   */
  AnnotatedTagSearchableViewModelBuilder layout(@LayoutRes int layoutRes);

  AnnotatedTagSearchableViewModelBuilder onBind(
      OnModelBoundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener);

  AnnotatedTagSearchableViewModelBuilder onUnbind(
      OnModelUnboundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener);

  AnnotatedTagSearchableViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener);

  AnnotatedTagSearchableViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener);

  /**
   * Both name and visibility take a pair of strings, and both must be given before the model is
   * added to a controller, or adding it fails.
   */
  AnnotatedTagSearchableViewModelBuilder name(@NotNull Pair<String, String> name);

  AnnotatedTagSearchableViewModelBuilder visibility(@NotNull Pair<String, String> visibility);

  /**
   * The model-aware listener also receives the model and its view on a click, while the plain view
   * listener is stored as is; null removes the listener.
   */
  AnnotatedTagSearchableViewModelBuilder clickListener(
      @Nullable OnModelClickListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> clickListener);

  AnnotatedTagSearchableViewModelBuilder clickListener(
      @Nullable android.view.View.OnClickListener clickListener);

  /**
   * The id overloads differ only in the key they take; a stable id lets Epoxy match this row to
   * its earlier version across list updates.
   */
  AnnotatedTagSearchableViewModelBuilder id(long id);

  AnnotatedTagSearchableViewModelBuilder id(long id1, long id2);

  AnnotatedTagSearchableViewModelBuilder id(@Nullable CharSequence key);

  AnnotatedTagSearchableViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  AnnotatedTagSearchableViewModelBuilder id(@Nullable CharSequence key, long id);

  AnnotatedTagSearchableViewModelBuilder id(@Nullable Number... ids);

  AnnotatedTagSearchableViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
