/*
 * Holds the data for one row in a people list and pushes it into an AnnotatedPeopleListItemView
 * when Epoxy binds the row. A caller chains setters from AnnotatedPeopleListItemViewModelBuilder,
 * each of which first calls onMutation, and then adds the model to an EpoxyController. From that
 * point the model's state is recorded and checked again before and after binding, so the model
 * must not change once it has been added. Binding either writes every attribute, or, when given
 * the previous model for the same view, writes only the attributes that differ. equals and
 * hashCode drive the diffing and those checks, and every field that reaches the view takes part in
 * both.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import app.ui.ringimage.RingStyle;
import com.obmevia.sightplanmobile.R;

public class AnnotatedPeopleListItemViewModel_ extends EpoxyModel<AnnotatedPeopleListItemView> implements GeneratedModel<AnnotatedPeopleListItemView>, AnnotatedPeopleListItemViewModelBuilder {
  /**
   * The four listener fields are called only from handlePostBind, unbind and the two visibility
   * callbacks. equals and hashCode see only whether each one is set, not which instance it is.
   */
  private OnModelBoundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The ring style handed to setUserImage. When diffing, it is compared with its own equals.
   */
  @org.jetbrains.annotations.Nullable
  private RingStyle userImage_UserDisplayParams = null;

  /**
   * Passed straight to setCheveronVisibility. reset restores it to the same starting value as this
   * initializer.
   */
  private int cheveronVisibility_Int = 0;

  /**
   * Holds either a plain View.OnClickListener or one wrapped from an OnModelClickListener. Both
   * clickListener setters write this one field, so the later call wins.
   */
  @org.jetbrains.annotations.Nullable
  private View.OnClickListener clickListener_OnClickListener = null;

  /**
   * Stores fullName as a resource id with optional format args, as a plural, or as raw characters,
   * and resolves it to text only at bind time.
   */
  private StringAttributeData fullName_StringAttributeData = new StringAttributeData(0);

  /**
   * The same kind of storage for the secondary line. reset replaces it with a new instance rather
   * than clearing the old one.
   */
  private StringAttributeData secondaryInfo_StringAttributeData = new StringAttributeData(0);

  public AnnotatedPeopleListItemViewModel_() {
    super();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used unless layout() has set another resource.
    return R.layout.annotated_people_list_item_view_model;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo registers the model with the controller first, and only then does
    // addWithDebugValidation record the state that the later validate calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedPeopleListItemView viewToBind,
      final int position) {
    // Fails if any setter ran between adding and binding, because the controller's diff would then
    // no longer match what is shown.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AnnotatedPeopleListItemView object, int position) {
    // The bound listener runs after bind, so it sees a filled-in view. The validation comes
    // afterwards, so a listener that changes the model is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(final AnnotatedPeopleListItemView object) {
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the view's click handler so that a recycled view does not carry this model's listener
    // on to another row.
    object.setClickListener(null);
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(long id) {
    // Each id overload forwards to EpoxyModel and returns this, typed as the concrete model, so a
    // chain of calls keeps access to the row-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(@androidx.annotation.Nullable CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ show() {
    // show and hide toggle the base class's shown flag, which super.equals includes in its
    // comparison.
    super.show();
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ onBind(
      OnModelBoundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener) {
    // onMutation runs before the field is written, so a change made after the model was added can
    // be rejected before any state is altered.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AnnotatedPeopleListItemView view) {
    // Forwards the visibility state with the arguments reordered to model, view, state. Nothing
    // happens when no listener is set.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AnnotatedPeopleListItemView view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The percentages and pixel sizes pass through unchanged, in the order the listener expects.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ userImage(
      @org.jetbrains.annotations.Nullable RingStyle userImage) {
    onMutation();
    this.userImage_UserDisplayParams = userImage;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public RingStyle userImage() {
    return this.userImage_UserDisplayParams;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ cheveronVisibility(int cheveronVisibility) {
    onMutation();
    this.cheveronVisibility_Int = cheveronVisibility;
    return this;
  }

  public int cheveronVisibility() {
    return this.cheveronVisibility_Int;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ clickListener(
      @org.jetbrains.annotations.Nullable OnModelClickListener<AnnotatedPeopleListItemViewModel_, AnnotatedPeopleListItemView> clickListener) {
    onMutation();
    // A null OnModelClickListener clears the field instead of wrapping null. Otherwise the
    // listener is wrapped in a WrappedEpoxyModelClickListener so the view can take it as a
    // View.OnClickListener.
    if (clickListener == null) {
      this.clickListener_OnClickListener = null;
    } else {
      this.clickListener_OnClickListener = new WrappedEpoxyModelClickListener(clickListener);
    }
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ clickListener(
      @org.jetbrains.annotations.Nullable View.OnClickListener clickListener) {
    onMutation();
    this.clickListener_OnClickListener = clickListener;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnClickListener clickListener() {
    return this.clickListener_OnClickListener;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ fullName(@StringRes int stringRes) {
    onMutation();
    // Passing null args means the resource text is used as it is, with no formatting.
    fullName_StringAttributeData.setValue(stringRes, null);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ fullName(@StringRes int stringRes, Object... args) {
    onMutation();
    fullName_StringAttributeData.setValue(stringRes, args);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ fullName(
      @androidx.annotation.Nullable CharSequence fullName) {
    onMutation();
    fullName_StringAttributeData.setValue(fullName);
    return this;
  }

  @androidx.annotation.Nullable
  public CharSequence getFullName(Context context) {
    // Resolves the stored source against the given context, just as bind does for the view.
    return fullName_StringAttributeData.toString(context);
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ fullNameQuantityRes(@PluralsRes int pluralRes, int quantity,
      Object... args) {
    onMutation();
    // quantity picks which plural form of pluralRes is used, and args fill that form's
    // placeholders.
    fullName_StringAttributeData.setValue(pluralRes, quantity, args);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ secondaryInfo(@StringRes int stringRes) {
    onMutation();
    secondaryInfo_StringAttributeData.setValue(stringRes, null);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ secondaryInfo(@StringRes int stringRes, Object... args) {
    onMutation();
    secondaryInfo_StringAttributeData.setValue(stringRes, args);
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ secondaryInfo(
      @androidx.annotation.Nullable CharSequence secondaryInfo) {
    onMutation();
    secondaryInfo_StringAttributeData.setValue(secondaryInfo);
    return this;
  }

  @androidx.annotation.Nullable
  public CharSequence getSecondaryInfo(Context context) {
    return secondaryInfo_StringAttributeData.toString(context);
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ secondaryInfoQuantityRes(@PluralsRes int pluralRes,
      int quantity, Object... args) {
    onMutation();
    secondaryInfo_StringAttributeData.setValue(pluralRes, quantity, args);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always spans the whole width: in a grid of 3 spans this returns 3. If
    // spanSizeOverride has supplied a callback, the base class asks that callback instead.
    return totalSpanCount;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void bind(AnnotatedPeopleListItemView object) {
    // A full bind sets all five view attributes and resolves both text fields with the view's own
    // context.
    object.setClickListener(clickListener_OnClickListener);
    object.setCheveronVisibility(cheveronVisibility_Int);
    object.setFullName(fullName_StringAttributeData.toString(object.getContext()));
    object.setUserImage(userImage_UserDisplayParams);
    object.setSecondaryInfo(secondaryInfo_StringAttributeData.toString(object.getContext()));
  }

  @Override
  public void bind(AnnotatedPeopleListItemView object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to compare against, so every attribute is
    // written.
    if (!(previousModel instanceof AnnotatedPeopleListItemViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedPeopleListItemViewModel_ that = (AnnotatedPeopleListItemViewModel_) previousModel;
    // Each attribute is pushed only when it differs from the previous model's value. For example,
    // if only cheveronVisibility changed, setCheveronVisibility is the only setter that runs.
    if (clickListener_OnClickListener != null ? !clickListener_OnClickListener.equals(that.clickListener_OnClickListener) : that.clickListener_OnClickListener != null) {
      object.setClickListener(clickListener_OnClickListener);
    }
    if (cheveronVisibility_Int != that.cheveronVisibility_Int) {
      object.setCheveronVisibility(cheveronVisibility_Int);
    }
    // Text is compared by its stored source, not by the resolved string. The same resource id with
    // equal args therefore counts as unchanged and is not resolved again.
    if (fullName_StringAttributeData != null ? !fullName_StringAttributeData.equals(that.fullName_StringAttributeData) : that.fullName_StringAttributeData != null) {
      object.setFullName(fullName_StringAttributeData.toString(object.getContext()));
    }
    if (userImage_UserDisplayParams != null ? !userImage_UserDisplayParams.equals(that.userImage_UserDisplayParams) : that.userImage_UserDisplayParams != null) {
      object.setUserImage(userImage_UserDisplayParams);
    }
    if (secondaryInfo_StringAttributeData != null ? !secondaryInfo_StringAttributeData.equals(that.secondaryInfo_StringAttributeData) : that.secondaryInfo_StringAttributeData != null) {
      object.setSecondaryInfo(secondaryInfo_StringAttributeData.toString(object.getContext()));
    }
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ reset() {
    // Returns every field of this class to its initial value, then super.reset restores the base
    // class's own settings, so a reused model starts from defaults.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.userImage_UserDisplayParams = null;
    this.cheveronVisibility_Int = 0;
    this.clickListener_OnClickListener = null;
    fullName_StringAttributeData = new StringAttributeData(0);
    secondaryInfo_StringAttributeData = new StringAttributeData(0);
    super.reset();
    return this;
  }

  @Override
  public AnnotatedPeopleListItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The same instance returns true at once, and an object of another class returns false.
    // super.equals then checks the base class's attributes before this class's fields are
    // compared.
    if (this == o) {
      return true;
    }
    if (!(o instanceof AnnotatedPeopleListItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AnnotatedPeopleListItemViewModel_ that = (AnnotatedPeopleListItemViewModel_) o;
    // Listeners count only by whether they are present. Two models holding different non-null
    // bound listeners are equal, so swapping one listener for another never causes a rebind.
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
    // The remaining fields use null-safe equals. clickListener is compared through the listener
    // object's own equals.
    if (userImage_UserDisplayParams != null ? !userImage_UserDisplayParams.equals(that.userImage_UserDisplayParams) : that.userImage_UserDisplayParams != null) {
      return false;
    }
    if (cheveronVisibility_Int != that.cheveronVisibility_Int) {
      return false;
    }
    if (clickListener_OnClickListener != null ? !clickListener_OnClickListener.equals(that.clickListener_OnClickListener) : that.clickListener_OnClickListener != null) {
      return false;
    }
    if (fullName_StringAttributeData != null ? !fullName_StringAttributeData.equals(that.fullName_StringAttributeData) : that.fullName_StringAttributeData != null) {
      return false;
    }
    if (secondaryInfo_StringAttributeData != null ? !secondaryInfo_StringAttributeData.equals(that.secondaryInfo_StringAttributeData) : that.secondaryInfo_StringAttributeData != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in the same order as equals, using the multiply-by-31 step at each stage.
    // For example, with a super hash of h and only a bound listener set, the first step gives
    // 31*h+1. Because listeners add only 1 or 0, the hash stays consistent with equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (userImage_UserDisplayParams != null ? userImage_UserDisplayParams.hashCode() : 0);
    result = 31 * result + cheveronVisibility_Int;
    result = 31 * result + (clickListener_OnClickListener != null ? clickListener_OnClickListener.hashCode() : 0);
    result = 31 * result + (fullName_StringAttributeData != null ? fullName_StringAttributeData.hashCode() : 0);
    result = 31 * result + (secondaryInfo_StringAttributeData != null ? secondaryInfo_StringAttributeData.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five attributes that reach the view and then appends the base class's text. The
    // listener fields are left out.
    return "AnnotatedPeopleListItemViewModel_{"
        + "userImage_UserDisplayParams=" + userImage_UserDisplayParams
        + ", cheveronVisibility_Int=" + cheveronVisibility_Int
        + ", clickListener_OnClickListener=" + clickListener_OnClickListener
        + ", fullName_StringAttributeData=" + fullName_StringAttributeData
        + ", secondaryInfo_StringAttributeData=" + secondaryInfo_StringAttributeData
        + "}"
        + super.toString();
  }
}
