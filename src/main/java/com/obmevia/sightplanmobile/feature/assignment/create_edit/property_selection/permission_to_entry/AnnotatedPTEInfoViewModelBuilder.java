/*
 * Declares the chainable setup calls for an Epoxy model that shows an AnnotatedPTEInfoView:
 * identity, layout, span size, bind and visibility listeners, and the displayed text. Each method
 * returns the builder so calls can be chained. The listener types name AnnotatedPTEInfoViewModel_
 * as the model handed back to them.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface AnnotatedPTEInfoViewModelBuilder {
  /**
   * The id overloads accept numbers, char sequences or a mix of both, giving the row a key the
   * list uses to match rows across updates.
   */
  AnnotatedPTEInfoViewModelBuilder id(long id);

  AnnotatedPTEInfoViewModelBuilder id(long key1, long key2);

  AnnotatedPTEInfoViewModelBuilder id(@Nullable CharSequence key);

  AnnotatedPTEInfoViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys);

  AnnotatedPTEInfoViewModelBuilder id(@Nullable CharSequence key, long id);

  AnnotatedPTEInfoViewModelBuilder id(@Nullable Number... ids);

  /**
   * Sets the layout resource used for the row.
   */
  AnnotatedPTEInfoViewModelBuilder layout(@LayoutRes int layoutRes);

  AnnotatedPTEInfoViewModelBuilder onBind(
      OnModelBoundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelBoundListener);

  AnnotatedPTEInfoViewModelBuilder onUnbind(
      OnModelUnboundListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelUnboundListener);

  AnnotatedPTEInfoViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelVisibilityChangedListener);

  AnnotatedPTEInfoViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPTEInfoViewModel_, AnnotatedPTEInfoView> onModelVisibilityStateChangedListener);

  /**
   * Callback that picks the row's span size in a grid.
   */
  AnnotatedPTEInfoViewModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * These text overloads are alternative ways to give the displayed text: a literal char sequence,
   * a string resource, or a string resource with format arguments.
   */
  AnnotatedPTEInfoViewModelBuilder text(@Nullable CharSequence text);

  AnnotatedPTEInfoViewModelBuilder text(@StringRes int stringRes, Object... formatArgs);

  AnnotatedPTEInfoViewModelBuilder text(@StringRes int stringRes);

  /**
   * Picks a plural resource form by quantity, with formatArgs filling its placeholders.
   */
  AnnotatedPTEInfoViewModelBuilder textQuantityRes(@PluralsRes int stringRes, int quantity,
      Object... formatArgs);
}
