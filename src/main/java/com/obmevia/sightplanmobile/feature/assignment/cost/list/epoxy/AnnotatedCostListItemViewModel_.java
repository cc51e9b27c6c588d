/*
 * Carries one cost row's title, amount, selection, quantity texts and limits, plus its click and
 * input callbacks, and pushes all of them onto the view in bind. Changes belong before Epoxy takes
 * the model: each setter runs onMutation() first, addTo records the state, and the pre-bind and
 * post-bind hooks check that the state has not moved since. unbind releases only the callbacks,
 * because the next bind overwrites every prop. equals and hashCode must keep listing the same
 * props in the same way, or diffing and the state checks disagree.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy;

import android.view.View;
import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.obmevia.sightplanmobile.feature.assignment.cost.list.CostListItemInputListener;
import java.util.Objects;

/**
 * Model for an AnnotatedCostListItemView, in the shape Epoxy generates for a @ModelView: one field
 * per prop, chained setters that call onMutation() first, and bind() handing every prop to the
 * view. Callback props count only by presence in equals and hashCode.
 */
public class AnnotatedCostListItemViewModel_ extends EpoxyModel<AnnotatedCostListItemView> implements GeneratedModel<AnnotatedCostListItemView>, AnnotatedCostListItemViewModelBuilder {
  /**
   * Callback props like this one count only as set or unset when models are compared.
   */
  private View.OnClickListener checkboxListener_OnClickListener;

  private CharSequence costAmount_CharSequence;

  /**
   * This flag is primitive, so an unset model binds false. The Boolean props below can instead
   * reach the view as null.
   */
  private boolean costSelected_boolean = false;

  private CharSequence costTitle_CharSequence;

  private View.OnClickListener editClickListener_OnClickListener;

  /**
   * Boxed, so null is a possible value; it is passed to the view as is and is equal only to
   * another null.
   */
  private Boolean editEnabled_Boolean;

  private Boolean isMaxQuantity_Boolean;

  private Boolean isMinQuantity_Boolean;

  /**
   * Shown in toString together with costTitle, to tell rows apart in logs.
   */
  private String journalId_String;

  private View.OnClickListener minusButtonClickListener_OnClickListener;

  private View.OnClickListener moreInfoClickListener_OnClickListener;

  private View.OnClickListener plusButtonClickListener_OnClickListener;

  /**
   * Not a click listener, but still compared only by presence and cleared on unbind like the
   * others.
   */
  private CostListItemInputListener quantityListener_CostListItemInputListener;

  private CharSequence quantityMinMaxText_CharSequence;

  private CharSequence quantityQtyText_CharSequence;

  private CharSequence quantityText_CharSequence;

  private Boolean showMoreInfo_Boolean;

  private Boolean showQuantitySection_Boolean;

  private View.OnClickListener titleContainerListener_OnClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the model's state at the moment it is added, the baseline that both bind hooks
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public View buildView(ViewGroup parent) {
    AnnotatedCostListItemView v = new AnnotatedCostListItemView(parent.getContext());
    // Full row width, with the height taken from the content, since there is no layout resource to
    // set them.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AnnotatedCostListItemView object, final int position) {
    // Fails if the model's state differs from what addTo recorded, which means a setter ran after
    // the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AnnotatedCostListItemView object) {
    super.bind(object);
    // Every prop is set, null or not, so a recycled view never keeps values from the model it
    // showed before.
    object.setCheckboxListener(checkboxListener_OnClickListener);
    object.setCostAmount(costAmount_CharSequence);
    object.setCostSelected(costSelected_boolean);
    object.setCostTitle(costTitle_CharSequence);
    object.setEditClickListener(editClickListener_OnClickListener);
    // The boxed flags go through unchanged, null included; how the view treats null is up to its
    // setters.
    object.setEditEnabled(editEnabled_Boolean);
    object.setIsMaxQuantity(isMaxQuantity_Boolean);
    object.setIsMinQuantity(isMinQuantity_Boolean);
    object.setJournalId(journalId_String);
    object.setMinusButtonClickListener(minusButtonClickListener_OnClickListener);
    object.setMoreInfoClickListener(moreInfoClickListener_OnClickListener);
    object.setPlusButtonClickListener(plusButtonClickListener_OnClickListener);
    object.setQuantityListener(quantityListener_CostListItemInputListener);
    object.setQuantityMinMaxText(quantityMinMaxText_CharSequence);
    object.setQuantityQtyText(quantityQtyText_CharSequence);
    object.setQuantityText(quantityText_CharSequence);
    object.setShowMoreInfo(showMoreInfo_Boolean);
    object.setShowQuantitySection(showQuantitySection_Boolean);
    object.setTitleContainerListener(titleContainerListener_OnClickListener);
  }

  @Override
  public void handlePostBind(final AnnotatedCostListItemView object, int position) {
    // Catches a change made to this model while bind was running.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(AnnotatedCostListItemView object) {
    // Only the seven callbacks are cleared, so the detached view can't call the old row's
    // handlers. The data props stay until the next bind replaces them.
    super.unbind(object);
    object.setCheckboxListener(null);
    object.setEditClickListener(null);
    object.setMinusButtonClickListener(null);
    object.setMoreInfoClickListener(null);
    object.setPlusButtonClickListener(null);
    object.setQuantityListener(null);
    object.setTitleContainerListener(null);
  }

  public AnnotatedCostListItemViewModel_ checkboxListener(View.OnClickListener checkboxListener) {
    // Each setter records the mutation first and returns this for chaining, e.g.
    // model.costTitle(t).costAmount(a).
    onMutation();
    this.checkboxListener_OnClickListener = checkboxListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ costAmount(CharSequence costAmount) {
    onMutation();
    this.costAmount_CharSequence = costAmount;
    return this;
  }

  public AnnotatedCostListItemViewModel_ costSelected(boolean costSelected) {
    onMutation();
    this.costSelected_boolean = costSelected;
    return this;
  }

  public AnnotatedCostListItemViewModel_ costTitle(CharSequence costTitle) {
    onMutation();
    this.costTitle_CharSequence = costTitle;
    return this;
  }

  public AnnotatedCostListItemViewModel_ editClickListener(View.OnClickListener editClickListener) {
    onMutation();
    this.editClickListener_OnClickListener = editClickListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ editEnabled(Boolean editEnabled) {
    onMutation();
    this.editEnabled_Boolean = editEnabled;
    return this;
  }

  public AnnotatedCostListItemViewModel_ isMaxQuantity(Boolean isMaxQuantity) {
    onMutation();
    this.isMaxQuantity_Boolean = isMaxQuantity;
    return this;
  }

  public AnnotatedCostListItemViewModel_ isMinQuantity(Boolean isMinQuantity) {
    onMutation();
    this.isMinQuantity_Boolean = isMinQuantity;
    return this;
  }

  public AnnotatedCostListItemViewModel_ journalId(String journalId) {
    onMutation();
    this.journalId_String = journalId;
    return this;
  }

  public AnnotatedCostListItemViewModel_ minusButtonClickListener(View.OnClickListener minusButtonClickListener) {
    onMutation();
    this.minusButtonClickListener_OnClickListener = minusButtonClickListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ moreInfoClickListener(View.OnClickListener moreInfoClickListener) {
    onMutation();
    this.moreInfoClickListener_OnClickListener = moreInfoClickListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ plusButtonClickListener(View.OnClickListener plusButtonClickListener) {
    onMutation();
    this.plusButtonClickListener_OnClickListener = plusButtonClickListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ quantityListener(CostListItemInputListener quantityListener) {
    onMutation();
    this.quantityListener_CostListItemInputListener = quantityListener;
    return this;
  }

  public AnnotatedCostListItemViewModel_ quantityMinMaxText(CharSequence quantityMinMaxText) {
    onMutation();
    this.quantityMinMaxText_CharSequence = quantityMinMaxText;
    return this;
  }

  public AnnotatedCostListItemViewModel_ quantityQtyText(CharSequence quantityQtyText) {
    onMutation();
    this.quantityQtyText_CharSequence = quantityQtyText;
    return this;
  }

  public AnnotatedCostListItemViewModel_ quantityText(CharSequence quantityText) {
    onMutation();
    this.quantityText_CharSequence = quantityText;
    return this;
  }

  public AnnotatedCostListItemViewModel_ showMoreInfo(Boolean showMoreInfo) {
    onMutation();
    this.showMoreInfo_Boolean = showMoreInfo;
    return this;
  }

  public AnnotatedCostListItemViewModel_ showQuantitySection(Boolean showQuantitySection) {
    onMutation();
    this.showQuantitySection_Boolean = showQuantitySection;
    return this;
  }

  public AnnotatedCostListItemViewModel_ titleContainerListener(View.OnClickListener titleContainerListener) {
    onMutation();
    this.titleContainerListener_OnClickListener = titleContainerListener;
    return this;
  }

  @Override
  public AnnotatedCostListItemViewModel_ id(CharSequence key) {
    // Narrows the return type so that id() can start a chain of this model's setters.
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Views come only from buildView, so no layout id exists to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // super.equals compares what EpoxyModel itself holds, such as the id, before any prop is
    // checked.
    if (!(o instanceof AnnotatedCostListItemViewModel_) || !super.equals(o)) {
      return false;
    }
    AnnotatedCostListItemViewModel_ that = (AnnotatedCostListItemViewModel_) o;
    // A listener counts only as set or unset. Two models with different non-null listeners are
    // equal here, so swapping one lambda for another does not by itself cause a rebind, and the
    // view keeps the listener it was bound with.
    if ((checkboxListener_OnClickListener == null) != (that.checkboxListener_OnClickListener == null)) {
      return false;
    }
    // Text props compare with Objects.equals, which treats two nulls as equal and relies on the
    // CharSequence's own equals.
    if (!Objects.equals(costAmount_CharSequence, that.costAmount_CharSequence)) {
      return false;
    }
    if (costSelected_boolean != that.costSelected_boolean) {
      return false;
    }
    if (!Objects.equals(costTitle_CharSequence, that.costTitle_CharSequence)) {
      return false;
    }
    if ((editClickListener_OnClickListener == null) != (that.editClickListener_OnClickListener == null)) {
      return false;
    }
    // Boxed flags compare by value, so null and FALSE differ.
    if (!Objects.equals(editEnabled_Boolean, that.editEnabled_Boolean)) {
      return false;
    }
    if (!Objects.equals(isMaxQuantity_Boolean, that.isMaxQuantity_Boolean)) {
      return false;
    }
    if (!Objects.equals(isMinQuantity_Boolean, that.isMinQuantity_Boolean)) {
      return false;
    }
    if (!Objects.equals(journalId_String, that.journalId_String)) {
      return false;
    }
    if ((minusButtonClickListener_OnClickListener == null) != (that.minusButtonClickListener_OnClickListener == null)) {
      return false;
    }
    if ((moreInfoClickListener_OnClickListener == null) != (that.moreInfoClickListener_OnClickListener == null)) {
      return false;
    }
    if ((plusButtonClickListener_OnClickListener == null) != (that.plusButtonClickListener_OnClickListener == null)) {
      return false;
    }
    if ((quantityListener_CostListItemInputListener == null) != (that.quantityListener_CostListItemInputListener == null)) {
      return false;
    }
    if (!Objects.equals(quantityMinMaxText_CharSequence, that.quantityMinMaxText_CharSequence)) {
      return false;
    }
    if (!Objects.equals(quantityQtyText_CharSequence, that.quantityQtyText_CharSequence)) {
      return false;
    }
    if (!Objects.equals(quantityText_CharSequence, that.quantityText_CharSequence)) {
      return false;
    }
    if (!Objects.equals(showMoreInfo_Boolean, that.showMoreInfo_Boolean)) {
      return false;
    }
    if (!Objects.equals(showQuantitySection_Boolean, that.showQuantitySection_Boolean)) {
      return false;
    }
    if ((titleContainerListener_OnClickListener == null) != (that.titleContainerListener_OnClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in each prop in the order equals checks them, multiplying by 31 at each step so the
    // position of a value matters.
    int result = super.hashCode();
    // Adds presence only, 1 or 0, to match equals; hashing the listener itself would make equal
    // models hash apart.
    result = 31 * result + (checkboxListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + Objects.hashCode(costAmount_CharSequence);
    // Example: the running total is multiplied by 31, then selected adds 1 and unselected adds 0.
    result = 31 * result + (costSelected_boolean ? 1 : 0);
    result = 31 * result + Objects.hashCode(costTitle_CharSequence);
    result = 31 * result + (editClickListener_OnClickListener != null ? 1 : 0);
    // Objects.hashCode gives 0 for null, while FALSE hashes to 1237, so an unset flag and FALSE
    // hash differently.
    result = 31 * result + Objects.hashCode(editEnabled_Boolean);
    result = 31 * result + Objects.hashCode(isMaxQuantity_Boolean);
    result = 31 * result + Objects.hashCode(isMinQuantity_Boolean);
    result = 31 * result + Objects.hashCode(journalId_String);
    result = 31 * result + (minusButtonClickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (moreInfoClickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (plusButtonClickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (quantityListener_CostListItemInputListener != null ? 1 : 0);
    result = 31 * result + Objects.hashCode(quantityMinMaxText_CharSequence);
    result = 31 * result + Objects.hashCode(quantityQtyText_CharSequence);
    result = 31 * result + Objects.hashCode(quantityText_CharSequence);
    result = 31 * result + Objects.hashCode(showMoreInfo_Boolean);
    result = 31 * result + Objects.hashCode(showQuantitySection_Boolean);
    result = 31 * result + (titleContainerListener_OnClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only journalId and costTitle, enough to identify a row in logs; the other props are
    // left out.
    return "AnnotatedCostListItemViewModel_{journalId_String=" + journalId_String + ", costTitle_CharSequence=" + costTitle_CharSequence + "}" + super.toString();
  }
}
