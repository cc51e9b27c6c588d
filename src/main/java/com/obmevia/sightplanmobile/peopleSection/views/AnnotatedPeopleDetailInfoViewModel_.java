/*
 * Builds an Epoxy RecyclerView model that carries a header text, a main text, a main-text color
 * attribute, a tag list, a row click listener and a tag click callback, and pushes them into an
 * AnnotatedPeopleDetailInfoView. Callers chain the setters, which mark required text attributes in
 * a bit set, and then add the model to a controller, where addTo rejects a model lacking either
 * text. During binding the view receives every value in full, or, when a previous model of the
 * same type is given, only the values that differ from it. Lifecycle listeners fire around bind,
 * unbind and visibility events, and equals/hashCode let Epoxy detect which rows changed.
 */
package com.obmevia.sightplanmobile.peopleSection.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.obmevia.sightplanlib.model.tags.SPTag;

import com.obmevia.sightplanmobile.R;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

/**
 * Generated file. Do not modify! 
 */
public class AnnotatedPeopleDetailInfoViewModel_ extends EpoxyModel<AnnotatedPeopleDetailInfoView>
    implements GeneratedModel<AnnotatedPeopleDetailInfoView>, AnnotatedPeopleDetailInfoViewModelBuilder {
  private OnModelBoundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which required attributes were assigned; only bit 4 (header text) and bit 5 (main
   * text) are set or read here, and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(6);
  /**
   * Theme attribute reference for the main text color; 0 is the default both after construction
   * and after reset.
   */
  private @AttrRes int mainTextColor_AttributeData_mainTextColor;
  @Nullable
  private View.OnClickListener clickListener_AttributeData_clickListener;
  @Nullable
  private List<SPTag> list_AttributeData_list;
  @Nullable
  private Function0<Unit> tagClickListener_AttributeData_tagClickListener;
  /**
   * Holds either a literal CharSequence or a string/plurals resource with format arguments,
   * resolved against a Context only at bind time or through getHeaderText.
   */
  private StringAttributeData headerText_AttributeData_headerText;
  private StringAttributeData mainText_AttributeData_mainText;

  /**
   * Text holders start as fresh empty StringAttributeData objects, not null, so equals, hashCode
   * and bind can compare and resolve them before any text is set.
   */
  public AnnotatedPeopleDetailInfoViewModel_() {
    super();
    mainTextColor_AttributeData_mainTextColor = 0;
    list_AttributeData_list = null;
    headerText_AttributeData_headerText = new StringAttributeData();
    mainText_AttributeData_mainText = new StringAttributeData();
  }

  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // The required-text checks run after the base class has added the model, and the main text is
    // checked before the header, so a model missing both reports setMainText.
    addWithDebugValidation(modelCollector);
    if (!assignedAttributes_epoxyGeneratedModel.get(5)) {
      throw new IllegalStateException("A value is required for setMainText");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(4)) {
      throw new IllegalStateException("A value is required for setHeaderText");
    }
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewBinding,
      final AnnotatedPeopleDetailInfoView object, final int position) {
    // Runs before binding so that a change to the model between addTo and bind is reported rather
    // than silently shown.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public AnnotatedPeopleDetailInfoViewModel_ onBind(
      OnModelBoundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener) {
    // Every setter calls onMutation first, giving the Epoxy base class the chance to reject
    // changes to a model already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public AnnotatedPeopleDetailInfoViewModel_ onUnbind(
      OnModelUnboundListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AnnotatedPeopleDetailInfoView object) {
    // With no listener registered, visibility events are ignored.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AnnotatedPeopleDetailInfoView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ mainTextColor(@AttrRes int mainTextColor) {
    onMutation();
    mainTextColor_AttributeData_mainTextColor = mainTextColor;
    return this;
  }

  public @AttrRes int mainTextColor() {
    return mainTextColor_AttributeData_mainTextColor;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ clickListener(@Nullable View.OnClickListener clickListener) {
    onMutation();
    this.clickListener_AttributeData_clickListener = clickListener;
    return this;
  }

  @Nullable
  public View.OnClickListener clickListener() {
    return clickListener_AttributeData_clickListener;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ clickListener(
      @Nullable OnModelClickListener<AnnotatedPeopleDetailInfoViewModel_, AnnotatedPeopleDetailInfoView> listener) {
    // A model-aware listener is wrapped in WrappedEpoxyModelClickListener and stored in the same
    // field as a plain View.OnClickListener, so the two overloads overwrite each other; null
    // clears it.
    onMutation();
    if (listener == null) {
      this.clickListener_AttributeData_clickListener = null;
    } else {
      this.clickListener_AttributeData_clickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ list(@Nullable List<SPTag> list) {
    onMutation();
    this.list_AttributeData_list = list;
    return this;
  }

  @Nullable
  public List<SPTag> list() {
    return list_AttributeData_list;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ tagClickListener(@Nullable Function0<Unit> tagClickListener) {
    onMutation();
    this.tagClickListener_AttributeData_tagClickListener = tagClickListener;
    return this;
  }

  @Nullable
  public Function0<Unit> tagClickListener() {
    return tagClickListener_AttributeData_tagClickListener;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ headerText(@StringRes int headerText) {
    onMutation();
    // The bit is set before the value is stored, so any of the four headerText overloads satisfies
    // the requirement checked in addTo.
    assignedAttributes_epoxyGeneratedModel.set(4);
    // A plain resource id is stored with null format arguments, so the string is resolved without
    // formatting.
    this.headerText_AttributeData_headerText.setValue(headerText, null);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ headerText(@NonNull CharSequence headerText) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    // The assigned bit is already set when this null check throws.
    if (headerText == null) {
      throw new IllegalArgumentException("headerText cannot be null");
    }
    this.headerText_AttributeData_headerText.setValue(headerText);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ headerText(@StringRes int headerText, Object... headerTextFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    this.headerText_AttributeData_headerText.setValue(headerText, headerTextFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ headerTextQuantityRes(@PluralsRes int headerTextQuantityRes,
      int quantity, Object... headerTextFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(4);
    // The quantity selects the plural form when the text is resolved against a Context, and the
    // format arguments then fill it.
    this.headerText_AttributeData_headerText.setValue(headerTextQuantityRes, quantity, headerTextFormatArgs);
    return this;
  }

  public CharSequence getHeaderText(Context context) {
    // Resolves the stored literal or resource against the given Context; it needs a Context
    // because resource ids are kept unresolved.
    return headerText_AttributeData_headerText.toString(context);
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ mainText(@StringRes int mainText) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    // Mirrors headerText(int): a bare resource id with no format arguments, and bit 5 marks main
    // text as assigned.
    this.mainText_AttributeData_mainText.setValue(mainText, null);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ mainText(@NonNull CharSequence mainText) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    if (mainText == null) {
      throw new IllegalArgumentException("mainText cannot be null");
    }
    this.mainText_AttributeData_mainText.setValue(mainText);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ mainText(@StringRes int mainText, Object... mainTextFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    this.mainText_AttributeData_mainText.setValue(mainText, mainTextFormatArgs);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ mainTextQuantityRes(@PluralsRes int mainTextQuantityRes,
      int quantity, Object... mainTextFormatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(5);
    // Same plural handling as headerTextQuantityRes, but for the main text.
    this.mainText_AttributeData_mainText.setValue(mainTextQuantityRes, quantity, mainTextFormatArgs);
    return this;
  }

  public CharSequence getMainText(Context context) {
    // Returns the main text as bind would show it, resolved with the caller's Context.
    return mainText_AttributeData_mainText.toString(context);
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(long id) {
    // Each id overload delegates to the base class and returns this typed model so chained calls
    // keep the generated setters available.
    super.id(id);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ layout(@LayoutRes int layoutRes) {
    // Overrides the layout from getDefaultLayout; the override only narrows the return type for
    // chaining.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ spanSizeOverride(
      @androidx.annotation.Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AnnotatedPeopleDetailInfoViewModel_ reset() {
    // Clears all listeners, attributes and required-attribute bits, swapping in new text holders
    // instead of emptying the old ones, then lets the base class reset its own state last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    mainTextColor_AttributeData_mainTextColor = 0;
    clickListener_AttributeData_clickListener = null;
    list_AttributeData_list = null;
    tagClickListener_AttributeData_tagClickListener = null;
    headerText_AttributeData_headerText = new StringAttributeData();
    mainText_AttributeData_mainText = new StringAttributeData();
    super.reset();
    return this;
  }

  @Override
  public void bind(AnnotatedPeopleDetailInfoView object) {
    // Full bind pushes all six values; both texts are resolved with the view's own Context, so
    // resource strings follow that view's configuration.
    object.setMainTextColor(mainTextColor_AttributeData_mainTextColor);
    object.setClickListener(this.clickListener_AttributeData_clickListener);
    object.setMainText(mainText_AttributeData_mainText.toString(object.getContext()));
    object.setTagClickListener(tagClickListener_AttributeData_tagClickListener);
    object.setList(list_AttributeData_list);
    object.setHeaderText(headerText_AttributeData_headerText.toString(object.getContext()));
  }

  @Override
  public void bind(AnnotatedPeopleDetailInfoView object, EpoxyModel previousModel) {
    // Without a previous model of this exact type there is nothing to compare against, so every
    // value is pushed as in the full bind.
    if (!(previousModel instanceof AnnotatedPeopleDetailInfoViewModel_)) {
      bind(object);
      return;
    }
    AnnotatedPeopleDetailInfoViewModel_ that = (AnnotatedPeopleDetailInfoViewModel_) previousModel;
    // Partial bind: each setter runs only when the value differs from the previous model, e.g.
    // color 5 versus 5 is skipped, while 5 versus 7 calls setMainTextColor.
    if (mainTextColor_AttributeData_mainTextColor != that.mainTextColor_AttributeData_mainTextColor) {
      object.setMainTextColor(mainTextColor_AttributeData_mainTextColor);
    }
    // Listeners are compared with equals, so a new listener instance that is not equal to the old
    // one is pushed again even if it behaves the same.
    if (clickListener_AttributeData_clickListener != null ? !clickListener_AttributeData_clickListener.equals(that.clickListener_AttributeData_clickListener) : that.clickListener_AttributeData_clickListener != null) {
      object.setClickListener(this.clickListener_AttributeData_clickListener);
    }
    if (!Objects.equals(mainText_AttributeData_mainText, that.mainText_AttributeData_mainText)) {
      object.setMainText(mainText_AttributeData_mainText.toString(object.getContext()));
    }
    // The tag callback is compared only by whether it is null, so replacing one non-null Function0
    // with another does not call setTagClickListener on the view.
    if ((tagClickListener_AttributeData_tagClickListener == null) != (that.tagClickListener_AttributeData_tagClickListener == null)) {
      object.setTagClickListener(tagClickListener_AttributeData_tagClickListener);
    }
    // The tag list is compared with List.equals, so an equal list in a new instance does not
    // trigger setList.
    if (list_AttributeData_list != null ? !list_AttributeData_list.equals(that.list_AttributeData_list) : that.list_AttributeData_list != null) {
      object.setList(list_AttributeData_list);
    }
    // The header is compared as StringAttributeData, before resolution, and is resolved only when
    // it differs.
    if (!Objects.equals(headerText_AttributeData_headerText, that.headerText_AttributeData_headerText)) {
      object.setHeaderText(headerText_AttributeData_headerText.toString(object.getContext()));
    }
  }

  @Override
  public void unbind(AnnotatedPeopleDetailInfoView object) {
    // The unbound listener runs first, while the view still holds this model's click listener,
    // which is then cleared from the view.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setClickListener(null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AnnotatedPeopleDetailInfoViewModel_)) return false;
    // The base class comparison runs before any field here, so models that differ in state kept by
    // EpoxyModel are unequal regardless of these attributes.
    if (!super.equals(o)) return false;
    AnnotatedPeopleDetailInfoViewModel_ that = (AnnotatedPeopleDetailInfoViewModel_) o;
    // The four lifecycle listeners and the tag callback count only by presence, so two models with
    // different non-null callbacks compare equal.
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
    if (mainTextColor_AttributeData_mainTextColor != that.mainTextColor_AttributeData_mainTextColor) {
      return false;
    }
    if (clickListener_AttributeData_clickListener != null ? !clickListener_AttributeData_clickListener.equals(that.clickListener_AttributeData_clickListener) : that.clickListener_AttributeData_clickListener != null) {
      return false;
    }
    if (list_AttributeData_list != null ? !list_AttributeData_list.equals(that.list_AttributeData_list) : that.list_AttributeData_list != null) {
      return false;
    }
    if ((tagClickListener_AttributeData_tagClickListener == null) != (that.tagClickListener_AttributeData_tagClickListener == null)) {
      return false;
    }
    // The text holders are never null after construction or reset, so these comparisons fall
    // through to StringAttributeData.equals.
    if (headerText_AttributeData_headerText != null ? !headerText_AttributeData_headerText.equals(that.headerText_AttributeData_headerText) : that.headerText_AttributeData_headerText != null) {
      return false;
    }
    if (mainText_AttributeData_mainText != null ? !mainText_AttributeData_mainText.equals(that.mainText_AttributeData_mainText) : that.mainText_AttributeData_mainText != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result = 31 * result + term; for example, from a base hash of 2 with
    // only the bound listener set, the first step gives 31 * 2 + 1 = 63, and each later step
    // multiplies by 31 again.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + mainTextColor_AttributeData_mainTextColor;
    result = 31 * result + (clickListener_AttributeData_clickListener != null ? clickListener_AttributeData_clickListener.hashCode() : 0);
    result = 31 * result + (list_AttributeData_list != null ? list_AttributeData_list.hashCode() : 0);
    // As in equals, the tag callback contributes only 1 or 0, keeping hashCode consistent with the
    // presence-only comparison there.
    result = 31 * result + (tagClickListener_AttributeData_tagClickListener != null ? 1 : 0);
    result = 31 * result + (headerText_AttributeData_headerText != null ? headerText_AttributeData_headerText.hashCode() : 0);
    result = 31 * result + (mainText_AttributeData_mainText != null ? mainText_AttributeData_mainText.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The tag callback and the four lifecycle listeners are not included in this string.
    return "AnnotatedPeopleDetailInfoViewModel_{" +
        "mainTextColor_Int=" + mainTextColor_AttributeData_mainTextColor +
        ", clickListener_OnClickListener=" + clickListener_AttributeData_clickListener +
        ", list_List=" + list_AttributeData_list +
        ", headerText_StringAttributeData=" + headerText_AttributeData_headerText +
        ", mainText_StringAttributeData=" + mainText_AttributeData_mainText +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final AnnotatedPeopleDetailInfoView object, int position) {
    // The bound listener runs after the view is populated, and the state check follows it, so a
    // change made inside the listener is caught as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Always spans the full grid width; with a span count of 3 the item takes all 3 columns,
    // whatever its position or the item count.
    return spanCount;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Layout used when no layout(int) override is set on the model.
    return R.layout.annotated_people_detail_info_view_model;
  }
}
