/*
 * Holds the attribute values for one user title row and applies them to an
 * AnnotatedPeopleDetailUserTitleView when the list binds it. Each setter calls onMutation before
 * storing its value, and addTo rejects a model that has no full name. bind either pushes every
 * value or, given a previously bound model of the same type, only the values that differ. After
 * binding, handlePostBind runs the bound listener and then asks the view to configure its user
 * state. equals and hashCode cover every attribute and whether each listener is set, so the list
 * can tell when a row must be rebound.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper;

import com.obmevia.sightplanmobile.R;
import java.util.BitSet;

import app.ui.ringimage.RingStyle;

/**
 * Implementing the builder with this concrete return type lets callers chain setters without
 * casts.
 */
@SuppressWarnings("unchecked")
public class AnnotatedPeopleDetailUserTitleViewModel_ extends EpoxyModel<AnnotatedPeopleDetailUserTitleView> implements GeneratedModel<AnnotatedPeopleDetailUserTitleView>, AnnotatedPeopleDetailUserTitleViewModelBuilder {
  /**
   * These callbacks are optional; each stays null until its setter is called and is cleared again
   * by reset.
   */
  private OnModelBoundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Tracks which required attributes have been set. Only index 2, the full name, is ever set and
   * checked.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);
  /**
   * Null means no state, and bind passes null straight to the view.
   */
  private  @Nullable
  @org.jetbrains.annotations.Nullable
  UserPlaceAssociationHelper.AssociationState userState_AssociationState = null;
  private  @org.jetbrains.annotations.Nullable
  RingStyle userImage_UserDisplayParams = null;
  /**
   * The full name starts from the no-argument constructor and the secondary text from the
   * constructor taking 0. reset recreates both the same way, so a reused model compares equal to a
   * fresh one.
   */
  private  StringAttributeData userFullName_StringAttributeData = new StringAttributeData();
  private  StringAttributeData secondaryText_StringAttributeData = new StringAttributeData(0);

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model, and the debug validation lets the controller check later that
    // the model was not changed after being added.
    super.addTo(controller);
    addWithDebugValidation(controller);

    // The check runs after adding, so the failure surfaces while the controller builds its models
    // and names the missing full name.
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setUserFullName");
    }
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedPeopleDetailUserTitleView object, final int position) {
    // Fails with this message if any attribute changed after addTo, because the bound view would
    // then disagree with what the list compared.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedPeopleDetailUserTitleView object, int position) {
    // The bound listener runs before the second validation, so a listener that changes the model
    // is caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last so that the view configures itself from the state, image and texts that bind has
    // already pushed.
    object.configureUserState();
  }

  @Override
  public void bind(final AnnotatedPeopleDetailUserTitleView object) {
    // Pushes all four attributes. Texts are resolved against the view's context, so resource forms
    // become strings only at this point. For example, a plural resource set with quantity 3 is
    // formatted for 3 here.
    object.setUserState(userState_AssociationState);

    object.setUserImage(userImage_UserDisplayParams);

    object.setSecondaryText(secondaryText_StringAttributeData.toString(object.getContext()));

    object.setUserFullName(userFullName_StringAttributeData.toString(object.getContext()));
  }

  @Override
  public void bind(final AnnotatedPeopleDetailUserTitleView object, EpoxyModel<?> previousModel) {
    // Without a previous model of this type there is nothing to compare against, so every
    // attribute is pushed.
    if (!(previousModel instanceof AnnotatedPeopleDetailUserTitleViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedPeopleDetailUserTitleViewModel_ that = (AnnotatedPeopleDetailUserTitleViewModel_) previousModel;

    // Each attribute is pushed only if it differs: first when exactly one side is null, then when
    // both are set and unequal. For example, if only the image changed between two models, only
    // setUserImage runs and the view keeps its current state and texts.
    if ((userState_AssociationState == null) != (that.userState_AssociationState == null)) {
      object.setUserState(userState_AssociationState);
    } else if (userState_AssociationState != null && !userState_AssociationState.equals(that.userState_AssociationState)) {
        object.setUserState(userState_AssociationState);
    }
    if ((userImage_UserDisplayParams == null) != (that.userImage_UserDisplayParams == null)) {
      object.setUserImage(userImage_UserDisplayParams);
    } else if (userImage_UserDisplayParams != null && !userImage_UserDisplayParams.equals(that.userImage_UserDisplayParams)) {
        object.setUserImage(userImage_UserDisplayParams);
    }
    if ((secondaryText_StringAttributeData == null) != (that.secondaryText_StringAttributeData == null)) {
      object.setSecondaryText(secondaryText_StringAttributeData.toString(object.getContext()));
    } else if (secondaryText_StringAttributeData != null && !secondaryText_StringAttributeData.equals(that.secondaryText_StringAttributeData)) {
        object.setSecondaryText(secondaryText_StringAttributeData.toString(object.getContext()));
    }
    if ((userFullName_StringAttributeData == null) != (that.userFullName_StringAttributeData == null)) {
      object.setUserFullName(userFullName_StringAttributeData.toString(object.getContext()));
    } else if (userFullName_StringAttributeData != null && !userFullName_StringAttributeData.equals(that.userFullName_StringAttributeData)) {
        object.setUserFullName(userFullName_StringAttributeData.toString(object.getContext()));
    }
  }

  @Override
  public void unbind(AnnotatedPeopleDetailUserTitleView object) {
    // Unbinding only notifies the listener; the view keeps its last values until it is bound
    // again.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This layout is used when layout was never called on the model.
    return R.layout.annotated_people_detail_user_title_view_model;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ onBind(
      OnModelBoundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelBoundListener) {
    // Each setter calls onMutation before storing, so the base class can report a change made to a
    // model that is already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPeopleDetailUserTitleViewModel_, AnnotatedPeopleDetailUserTitleView> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * Visibility events are forwarded only when a listener is set; with none, they are ignored.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, AnnotatedPeopleDetailUserTitleView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, AnnotatedPeopleDetailUserTitleView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
  }

  /**
   * The getters return the stored value, not what the view currently shows.
   */
  public  @Nullable
  @org.jetbrains.annotations.Nullable
  UserPlaceAssociationHelper.AssociationState userState() {
    return userState_AssociationState;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userState(
      @Nullable @org.jetbrains.annotations.Nullable UserPlaceAssociationHelper.AssociationState userState) {
    onMutation();
    this.userState_AssociationState = userState;
    return this;
  }

  public  @org.jetbrains.annotations.Nullable RingStyle userImage() {
    return userImage_UserDisplayParams;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userImage(
      @org.jetbrains.annotations.Nullable RingStyle userImage) {
    onMutation();
    this.userImage_UserDisplayParams = userImage;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userFullName(@StringRes int userFullNameStringRes) {
    onMutation();
    // Every full name form sets bit 2 before storing its value, and that bit is what lets addTo
    // succeed.
    assignedAttributes_epoxyGeneratedModel.set(2);
    this.userFullName_StringAttributeData.setValue(userFullNameStringRes, null);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userFullName(@StringRes int userFullNameStringRes,
      Object... userFullNameFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    this.userFullName_StringAttributeData.setValue(userFullNameStringRes, userFullNameFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userFullName(
      @NonNull CharSequence userFullName) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    // The literal form is the only full name setter that checks its input, and it rejects null at
    // run time.
    if (userFullName == null) {
      throw new IllegalArgumentException("userFullName cannot be null");
    }
    this.userFullName_StringAttributeData.setValue(userFullName);
    return this;
  }

  /**
   * Resolves whichever form was stored against the given context, the same way bind does.
   */
  public CharSequence getUserFullName(Context context) {
    return this.userFullName_StringAttributeData.toString(context);
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ userFullNameQuantityRes(
      @PluralsRes int userFullNamePluralRes, int quantity, Object... userFullNameFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(2);
    // The quantity selects the plural form and the format args fill it in, so quantity 1 and
    // quantity 5 can pick different strings from the same resource.
    this.userFullName_StringAttributeData.setValue(userFullNamePluralRes, quantity, userFullNameFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ secondaryText(
      @Nullable CharSequence secondaryText) {
    // Secondary text setters never set a bit, so leaving the secondary text unset is allowed and
    // bind sends whatever the default resolves to.
    onMutation();
    this.secondaryText_StringAttributeData.setValue(secondaryText);
    return this;
  }

  @Nullable
  public CharSequence getSecondaryText(Context context) {
    return this.secondaryText_StringAttributeData.toString(context);
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ secondaryText(@StringRes int secondaryTextStringRes) {
    onMutation();
    // Passing null as the format args marks this as the plain resource form, as distinct from the
    // formatted one.
    this.secondaryText_StringAttributeData.setValue(secondaryTextStringRes, null);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ secondaryText(@StringRes int secondaryTextStringRes,
      Object... secondaryTextFormatArgs) {
    onMutation();
    this.secondaryText_StringAttributeData.setValue(secondaryTextStringRes, secondaryTextFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ secondaryTextQuantityRes(
      @PluralsRes int secondaryTextPluralRes, int quantity, Object... secondaryTextFormatArgs) {
    onMutation();
    this.secondaryText_StringAttributeData.setValue(secondaryTextPluralRes, quantity, secondaryTextFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    userState_AssociationState = null;
    userImage_UserDisplayParams = null;
    this.userFullName_StringAttributeData = new StringAttributeData();
    this.secondaryText_StringAttributeData = new StringAttributeData(0);
    // The base reset runs only after this class's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AnnotatedPeopleDetailUserTitleViewModel_)) {
      return false;
    }
    // The base comparison checks the fields kept by the base class before this class's own
    // attributes are compared.
    if (!super.equals(o)) {
      return false;
    }
    AnnotatedPeopleDetailUserTitleViewModel_ that = (AnnotatedPeopleDetailUserTitleViewModel_) o;
    // Listeners are compared by presence only, so two models whose listeners differ but are both
    // set count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Each attribute uses null-safe equality, and two nulls count as equal.
    if (userState_AssociationState != null ? !userState_AssociationState.equals(that.userState_AssociationState) : that.userState_AssociationState != null) {
      return false;
    }
    if (userImage_UserDisplayParams != null ? !userImage_UserDisplayParams.equals(that.userImage_UserDisplayParams) : that.userImage_UserDisplayParams != null) {
      return false;
    }
    if (userFullName_StringAttributeData != null ? !userFullName_StringAttributeData.equals(that.userFullName_StringAttributeData) : that.userFullName_StringAttributeData != null) {
      return false;
    }
    if (secondaryText_StringAttributeData != null ? !secondaryText_StringAttributeData.equals(that.secondaryText_StringAttributeData) : that.secondaryText_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field, with each listener adding 1 or 0 by presence, so equal models
    // hash equally. A bound listener present versus absent changes the result by 31 to the seventh
    // power, because seven more multiplications by 31 follow that step.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (userState_AssociationState != null ? userState_AssociationState.hashCode() : 0);
    result = 31 * result + (userImage_UserDisplayParams != null ? userImage_UserDisplayParams.hashCode() : 0);
    result = 31 * result + (userFullName_StringAttributeData != null ? userFullName_StringAttributeData.hashCode() : 0);
    result = 31 * result + (secondaryText_StringAttributeData != null ? secondaryText_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text, and the base class description is appended after the
    // closing brace.
    return "AnnotatedPeopleDetailUserTitleViewModel_{" +
        "userState_AssociationState=" + userState_AssociationState +
        ", userImage_UserDisplayParams=" + userImage_UserDisplayParams +
        ", userFullName_StringAttributeData=" + userFullName_StringAttributeData +
        ", secondaryText_StringAttributeData=" + secondaryText_StringAttributeData +
        "}" + super.toString();
  }

  /**
   * show, hide and the id, layout and span override methods only call the base class and narrow
   * the return type for chaining.
   */
  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ id(@Nullable CharSequence id1,
      @Nullable CharSequence... otherIds) {
    super.id(id1, otherIds);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailUserTitleViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes every span, so in a grid of 3 spans it fills the whole width. This
    // default applies when no span override callback decides otherwise.
    return totalSpanCount;
  }
}
