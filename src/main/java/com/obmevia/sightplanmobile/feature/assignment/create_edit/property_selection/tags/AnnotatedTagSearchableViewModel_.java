/*
 * Holds the state of one tag row in an Epoxy list and pushes that state into an
 * AnnotatedTagSearchableView when the row is bound. Callers chain setters, then add the model to
 * an EpoxyController; addTo then checks that name and visibility were set, which
 * assignedAttributes records. Each setter calls onMutation, and the pre- and post-bind hooks check
 * that the model still matches its state from when it was added, so changes belong before adding.
 * equals and hashCode drive Epoxy's diffing, and the two-argument bind uses the previous model to
 * push only the properties that changed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import com.obmevia.sightplanmobile.R;
import java.util.BitSet;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotatedTagSearchableViewModel_ extends EpoxyModel<AnnotatedTagSearchableView> implements GeneratedModel<AnnotatedTagSearchableView>, AnnotatedTagSearchableViewModelBuilder {
  private OnModelBoundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> onModelBoundListener;

  private OnModelUnboundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> onModelVisibilityChangedListener;

  /**
   * Bit 0 records that name was set and bit 1 that visibility was set; addTo reads these bits and
   * reset clears them.
   */
  private final BitSet assignedAttributes = new BitSet(3);

  @NotNull
  private Pair<String, String> name;

  @NotNull
  private Pair<String, String> visibility;

  @Nullable
  private View.OnClickListener clickListener = null;


  /**
   * The model is registered first and only then checked, so a missing name or visibility surfaces
   * as an IllegalStateException while the controller builds its list.
   */
  @Override
  public void addTo(@NonNull EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setName");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setVisibility");
    }
  }

  /**
   * Listeners and the click listener are compared only by whether they are present. Two models
   * whose listeners are different objects are therefore still equal, and a new listener instance
   * alone causes no rebind. Name and visibility are compared by value.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AnnotatedTagSearchableViewModel_)) return false;
    if (!super.equals(o)) return false;
    AnnotatedTagSearchableViewModel_ that = (AnnotatedTagSearchableViewModel_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (visibility != null ? !visibility.equals(that.visibility) : that.visibility != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals, with each listener adding only 1 or 0. With base hash h and every field null,
   * the result is h multiplied by 31 seven times, and swapping one set listener for another leaves
   * it unchanged.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnnotatedTagSearchableViewModel_{"
        + "name_Pair=" + name
        + ", visibility_Pair=" + visibility
        + ", clickListener_OnClickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(@NonNull AnnotatedTagSearchableView object) {
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Partial rebind for a recycled view. If the previous model is of another type, the full bind
   * runs. Otherwise each property is pushed only when it differs, so an unchanged name is not set
   * again.
   */
  @Override
  public void bind(@NonNull AnnotatedTagSearchableView object, @NonNull EpoxyModel previousModel) {
    if (!(previousModel instanceof AnnotatedTagSearchableViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedTagSearchableViewModel_ that = (AnnotatedTagSearchableViewModel_) previousModel;
    if (name != null ? !name.equals(that.name) : that.name != null) {
      object.setName(name);
    }
    // The click listener is pushed only when it goes from absent to present or back, matching how
    // equals treats it.
    if ((clickListener == null) != (that.clickListener == null)) {
      object.setClickListener(clickListener);
    }
    if (visibility != null ? !visibility.equals(that.visibility) : that.visibility != null) {
      object.setVisibility(visibility);
    }
  }

  /**
   * The full bind sets all three properties in the same order as the partial bind: name, click
   * listener, visibility.
   */
  @Override
  public void bind(AnnotatedTagSearchableView object) {
    object.setName(name);
    object.setClickListener(clickListener);
    object.setVisibility(visibility);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.annotated_tag_searchable_view_model;
  }

  /**
   * Each setter calls onMutation first, which lets the base model detect changes made after the
   * model was added to a controller.
   */
  @Override
  public AnnotatedTagSearchableViewModel_ onBind(
      OnModelBoundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener) {
    onMutation();
    onModelBoundListener = listener;
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener) {
    onMutation();
    onModelUnboundListener = listener;
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener) {
    onMutation();
    onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> listener) {
    onMutation();
    onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * Forwards Epoxy's visibility measurements to the registered listener, with this model as the
   * first argument; without a listener the call does nothing.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AnnotatedTagSearchableView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AnnotatedTagSearchableView object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
  }

  /**
   * A null name is rejected with IllegalArgumentException before any state changes; setting the
   * required bit is what lets addTo accept the model.
   */
  @Override
  public AnnotatedTagSearchableViewModel_ name(@NotNull Pair<String, String> name) {
    if (name == null) {
      throw new IllegalArgumentException("name cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.name = name;
    return this;
  }

  @NotNull
  public Pair<String, String> name() {
    return name;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ visibility(@NotNull Pair<String, String> visibility) {
    if (visibility == null) {
      throw new IllegalArgumentException("visibility cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.visibility = visibility;
    return this;
  }

  @NotNull
  public Pair<String, String> visibility() {
    return visibility;
  }

  /**
   * Wraps the model-aware listener so that a click hands it this model and the bound view rather
   * than only the clicked view; passing null clears the field.
   */
  @Override
  public AnnotatedTagSearchableViewModel_ clickListener(
      @Nullable OnModelClickListener<AnnotatedTagSearchableViewModel_, AnnotatedTagSearchableView> clickListener) {
    onMutation();
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener);
    }
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ clickListener(
      @Nullable android.view.View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Nullable
  public android.view.View.OnClickListener clickListener() {
    return clickListener;
  }

  /**
   * These id, layout, span and show overloads hand the value to the base model and return this, so
   * chained calls keep the subclass type.
   */
  @Override
  public AnnotatedTagSearchableViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedTagSearchableViewModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears every field and the required bits, so a reused model must be given name and visibility
   * again before addTo accepts it.
   */
  @Override
  public AnnotatedTagSearchableViewModel_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    name = null;
    visibility = null;
    clickListener = null;
    super.reset();
    return this;
  }

  /**
   * The bound listener runs before the check, so if the listener changes the model, the check
   * fails with this message.
   */
  @Override
  public void handlePostBind(final AnnotatedTagSearchableView object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Runs before binding to catch changes made between adding the model to the controller and
   * binding it.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final AnnotatedTagSearchableView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The row always fills a whole grid row: with 3 spans per row it returns 3, whatever the
   * position.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }
}
