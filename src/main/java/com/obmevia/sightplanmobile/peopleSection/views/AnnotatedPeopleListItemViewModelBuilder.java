/*
 * Declares the chained setters used to configure one people-list row model: its identity, its
 * layout, its lifecycle and visibility listeners, a ring image style, chevron visibility, a click
 * handler and two lines of text. Every method returns the builder itself, so calls can be chained.
 * AnnotatedPeopleListItemViewModel_ implements each method and narrows the return type to itself.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.ui.ringimage.RingStyle;

/**
 * A builder interface for creating {@link AnnotatedPeopleListItemViewModel_} models.
 */
@SuppressWarnings("unused")
public interface AnnotatedPeopleListItemViewModelBuilder {

  /**
   * Each id overload sets the model's stable identity, which Epoxy uses to match models across
   * rebuilds of the list.
   */
  AnnotatedPeopleListItemViewModelBuilder id(long id);

  /**
   * Two longs combine into one id, so a row can be keyed by a pair of values.
   */
  AnnotatedPeopleListItemViewModelBuilder id(long id1, long id2);

  AnnotatedPeopleListItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  AnnotatedPeopleListItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      long id);

  /**
   * A first key plus any number of further keys all feed into the single id.
   */
  AnnotatedPeopleListItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  AnnotatedPeopleListItemViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * Replaces the default layout resource that the model inflates for this row.
   */
  AnnotatedPeopleListItemViewModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The listener is told after the row view has been bound and receives the model, the view and
   * the position.
   */
  AnnotatedPeopleListItemViewModelBuilder onBind(
      OnModelBoundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener);

  AnnotatedPeopleListItemViewModelBuilder onUnbind(
      OnModelUnboundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener);

  AnnotatedPeopleListItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener);

  AnnotatedPeopleListItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener);

  /**
   * Default value: null.
   */
  AnnotatedPeopleListItemViewModelBuilder userImage(@org.jetbrains.annotations.Nullable RingStyle userImage);

  /**
   * Default value: 0.
   */
  AnnotatedPeopleListItemViewModelBuilder cheveronVisibility(int cheveronVisibility);

  /**
   * Default value: null.
   */
  AnnotatedPeopleListItemViewModelBuilder clickListener(
      @org.jetbrains.annotations.Nullable OnModelClickListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> clickListener);

  /**
   * Default value: null.
   */
  AnnotatedPeopleListItemViewModelBuilder clickListener(
      @org.jetbrains.annotations.Nullable View.OnClickListener clickListener);

  /**
   * Each fullName overload replaces whatever source was set before, whether a string resource, a
   * formatted resource, raw characters or a plural. The text is turned into characters only at
   * bind time, using the view's context.
   */
  AnnotatedPeopleListItemViewModelBuilder fullName(@StringRes int fullNameStringRes);

  AnnotatedPeopleListItemViewModelBuilder fullName(@StringRes int fullNameStringRes,
      Object... formatArgs);

  AnnotatedPeopleListItemViewModelBuilder fullName(
      @androidx.annotation.Nullable CharSequence fullNameCharSequence);

  /**
   * count selects the plural form, and formatArgs fill its placeholders.
   */
  AnnotatedPeopleListItemViewModelBuilder fullNameQuantityRes(@PluralsRes int pluralRes, int count,
      Object... formatArgs);

  /**
   * secondaryInfo accepts the same four kinds of source as fullName and is resolved the same way.
   */
  AnnotatedPeopleListItemViewModelBuilder secondaryInfo(@StringRes int secondaryInfoStringRes);

  AnnotatedPeopleListItemViewModelBuilder secondaryInfo(@StringRes int secondaryInfoStringRes,
      Object... formatArgs);

  AnnotatedPeopleListItemViewModelBuilder secondaryInfo(
      @androidx.annotation.Nullable CharSequence secondaryInfoCharSequence);

  AnnotatedPeopleListItemViewModelBuilder secondaryInfoQuantityRes(@PluralsRes int pluralRes,
      int count, Object... formatArgs);

  /**
   * A non-null callback decides the row's span size in a grid, in place of the model's own
   * full-width value.
   */
  AnnotatedPeopleListItemViewModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
