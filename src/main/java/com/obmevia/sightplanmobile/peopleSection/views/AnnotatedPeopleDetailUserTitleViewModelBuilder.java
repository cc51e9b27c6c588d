/*
 * Declares the chainable setters of the user title row model, which
 * AnnotatedPeopleDetailUserTitleViewModel_ implements. Every method returns the builder, so a
 * controller can set the id, state, image, texts and listeners in one expression. The full name
 * and the secondary text each accept a literal, a string resource, a formatted resource or a
 * plural resource. The model keeps whichever form was set last until it is bound.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper;

import app.ui.ringimage.RingStyle;

/**
 * A builder interface to ease building a {@link AnnotatedPeopleDetailUserTitleViewModel_}, letting you chain
 * setters on the model and assign it to a variable inline.
 */
public interface AnnotatedPeopleDetailUserTitleViewModelBuilder {

  /**
   * The id overloads give the row its identity in the list. Use one form and keep it stable for
   * the same person so that rows can be matched when the list is rebuilt.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder id(@Nullable CharSequence key);

  AnnotatedPeopleDetailUserTitleViewModelBuilder id(long id);

  AnnotatedPeopleDetailUserTitleViewModelBuilder id(@Nullable CharSequence key, long id);

  AnnotatedPeopleDetailUserTitleViewModelBuilder id(@Nullable Number... ids);

  AnnotatedPeopleDetailUserTitleViewModelBuilder id(long id1, long id2);

  AnnotatedPeopleDetailUserTitleViewModelBuilder id(@Nullable CharSequence id1, @Nullable CharSequence... otherIds);

  /**
   * Replaces the layout used to inflate the view; when this is not called, the model falls back to
   * its default layout.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder layout(@LayoutRes int layoutRes);

  AnnotatedPeopleDetailUserTitleViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Both the state and the image may be null, and null is handed to the view unchanged.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder userState(
      @Nullable @org.jetbrains.annotations.Nullable UserPlaceAssociationHelper.AssociationState userState);

  AnnotatedPeopleDetailUserTitleViewModelBuilder userImage(@org.jetbrains.annotations.Nullable RingStyle userImage);

  /**
   * One of the four userFullName forms must be called before the model is added to a controller,
   * otherwise adding it fails.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder userFullName(@StringRes int userFullNameStringRes);

  AnnotatedPeopleDetailUserTitleViewModelBuilder userFullName(@StringRes int userFullNameStringRes,
      Object... userFullNameFormatArgs);

  AnnotatedPeopleDetailUserTitleViewModelBuilder userFullName(
      @NonNull CharSequence userFullName);

  AnnotatedPeopleDetailUserTitleViewModelBuilder userFullNameQuantityRes(@PluralsRes int userFullNamePluralRes,
      int quantity,
      Object... userFullNameFormatArgs);

  /**
   * Secondary text is optional, and its literal form accepts null.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder secondaryText(@Nullable CharSequence secondaryText);

  AnnotatedPeopleDetailUserTitleViewModelBuilder secondaryText(@StringRes int secondaryTextStringRes);

  AnnotatedPeopleDetailUserTitleViewModelBuilder secondaryText(@StringRes int secondaryTextStringRes,
      Object... secondaryTextFormatArgs);

  AnnotatedPeopleDetailUserTitleViewModelBuilder secondaryTextQuantityRes(@PluralsRes int secondaryTextPluralRes,
      int quantity,
      Object... secondaryTextFormatArgs);

  /**
   * Each listener slot holds a single listener: a later call replaces the earlier one, and passing
   * null clears it.
   */
  AnnotatedPeopleDetailUserTitleViewModelBuilder onBind(
      OnModelBoundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> listener);

  AnnotatedPeopleDetailUserTitleViewModelBuilder onUnbind(
      OnModelUnboundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> listener);

  AnnotatedPeopleDetailUserTitleViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> listener);

  AnnotatedPeopleDetailUserTitleViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> listener);
}
