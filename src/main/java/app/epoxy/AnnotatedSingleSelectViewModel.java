/*
 * Epoxy model that carries a selection id, a selection flag, main and secondary text and a
 * selection listener, and copies them onto an AnnotatedSingleSelectView. Builder setters record
 * each field in requiredFields and call onMutation, and addTo refuses the model unless main text,
 * selection id and secondary text were all set. When a previous model of the same class is
 * available, bind pushes only the values that differ from it, and unbind drops the listener.
 * equals, hashCode and the partial bind look only at whether a listener is present, never at which
 * one it is.
 */
package app.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy.AnnotatedSingleSelectView;
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy.AnnotatedSingleSelectViewModelBuilder;
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy.AnnotatedSingleSelectionListener;

import java.util.BitSet;

public final class AnnotatedSingleSelectViewModel extends EpoxyModel<AnnotatedSingleSelectView> implements GeneratedModel<AnnotatedSingleSelectView>, AnnotatedSingleSelectViewModelBuilder {
   // Bits: 0 = selectionId, 2 = mainText, 3 = secondaryText
   public final BitSet requiredFields;
   public boolean selectionState;
   public StringAttributeData mainText_StringAttributeData;
   public String selectionId_String;
   public StringAttributeData secondaryText_StringAttributeData;
   public AnnotatedSingleSelectionListener selectionListener_AnnotatedSingleSelectionListener;

   public AnnotatedSingleSelectViewModel() {
      super();
      // There are five bits, one per setter: 0 selectionId, 1 selectionState, 2 mainText, 3
      // secondaryText and 4 selectionListener. addTo checks only bits 0, 2 and 3, so state and
      // listener may stay unset.
      this.requiredFields = new BitSet(5);
      this.selectionState = false;
      // Both text holders start non-null, so bindProperties can resolve them without a null check
      // even before mainText or secondaryText is called; reset recreates them the same way.
      this.mainText_StringAttributeData = new StringAttributeData();
      this.secondaryText_StringAttributeData = new StringAttributeData();
      this.selectionListener_AnnotatedSingleSelectionListener = null;
   }

   /**
    * Full bind that pushes all five values to the view; the text holders are resolved against the
    * view's own Context.
    */
   public void bindProperties(AnnotatedSingleSelectView view) {
      view.setSelectionState(this.selectionState);
      view.setMainText(this.mainText_StringAttributeData.toString(view.getContext()));
      view.setSelectionId(this.selectionId_String);
      view.setSecondaryText(this.secondaryText_StringAttributeData.toString(view.getContext()));
      view.setSelectionListener(this.selectionListener_AnnotatedSingleSelectionListener);
   }

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      // Registers the model for debug validation, so handlePreBind and handlePostBind can later
      // detect changes made after this point.
      this.addWithDebugValidation(controller);
      // The checks run in a fixed order, so when both mainText and selectionId are missing only
      // the mainText message is reported.
      if (!this.requiredFields.get(2)) {
         throw new IllegalStateException("A value is required for setMainText");
      } else if (!this.requiredFields.get(0)) {
         throw new IllegalStateException("A value is required for setSelectionId");
      } else if (!this.requiredFields.get(3)) {
         throw new IllegalStateException("A value is required for setSecondaryText");
      }
   }

   /**
    * Same as id(CharSequence), but the returned model is discarded.
    */
   public void setId(CharSequence key) {
      super.id(key);
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (!(o instanceof AnnotatedSingleSelectViewModel)) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      AnnotatedSingleSelectViewModel that = (AnnotatedSingleSelectViewModel) o;
      if (this.selectionId_String != null ? !this.selectionId_String.equals(that.selectionId_String) : that.selectionId_String != null) {
         return false;
      }
      if (this.selectionState != that.selectionState) {
         return false;
      }
      if (this.mainText_StringAttributeData != null ? !this.mainText_StringAttributeData.equals(that.mainText_StringAttributeData) : that.mainText_StringAttributeData != null) {
         return false;
      }
      if (this.secondaryText_StringAttributeData != null ? !this.secondaryText_StringAttributeData.equals(that.secondaryText_StringAttributeData) : that.secondaryText_StringAttributeData != null) {
         return false;
      }
      // The listener counts only by presence, so two models with different non-null listeners
      // still compare equal, matching hashCode's 1-or-0 term.
      return (this.selectionListener_AnnotatedSingleSelectionListener == null) == (that.selectionListener_AnnotatedSingleSelectionListener == null);
   }

   @Override
   public int getDefaultLayout() {
      return R.layout.annotated_single_select_view_model;
   }

   @Override
   public void handlePreBind(EpoxyViewHolder holder, AnnotatedSingleSelectView view, int position) {
      // Fails if a setter ran between addTo and this bind, detected through the state captured by
      // addWithDebugValidation.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public void handlePostBind(AnnotatedSingleSelectView object, int position) {
      // Repeats the check after binding, which catches a change made to the model while
      // bindProperties ran.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   /**
    * This and the overrides below call the base method and return this, so chained calls get the
    * model back.
    */
   @Override
   public EpoxyModel<AnnotatedSingleSelectView> layout(int layoutRes) {
      super.layout(layoutRes);
      return this;
   }

   @Override
   public void bind(AnnotatedSingleSelectView object) {
      this.bindProperties(object);
   }

   @Override
   public void bind(AnnotatedSingleSelectView view, EpoxyModel<?> previousModel) {
      // Without a previous model of this same class there is nothing to diff against, so every
      // value is bound.
      if (!(previousModel instanceof AnnotatedSingleSelectViewModel)) {
         this.bindProperties(view);
      } else {
         AnnotatedSingleSelectViewModel that = (AnnotatedSingleSelectViewModel) previousModel;
         if (this.selectionState != that.selectionState) {
            view.setSelectionState(this.selectionState);
         }

         // Each text or id setter runs only when the new value differs from the previous model's,
         // so an unchanged field makes no view call.
         if (this.mainText_StringAttributeData != null) {
            if (!this.mainText_StringAttributeData.equals(that.mainText_StringAttributeData)) {
               view.setMainText(this.mainText_StringAttributeData.toString(view.getContext()));
            }
         } else if (that.mainText_StringAttributeData != null) {
            view.setMainText(this.mainText_StringAttributeData.toString(view.getContext()));
         }

         if (this.selectionId_String != null) {
            if (!this.selectionId_String.equals(that.selectionId_String)) {
               view.setSelectionId(this.selectionId_String);
            }
         } else if (that.selectionId_String != null) {
            view.setSelectionId(this.selectionId_String);
         }

         if (this.secondaryText_StringAttributeData != null) {
            if (!this.secondaryText_StringAttributeData.equals(that.secondaryText_StringAttributeData)) {
               view.setSecondaryText(this.secondaryText_StringAttributeData.toString(view.getContext()));
            }
         } else if (that.secondaryText_StringAttributeData != null) {
            view.setSecondaryText(this.secondaryText_StringAttributeData.toString(view.getContext()));
         }

         // The listener is passed again only when it appears or disappears; a different non-null
         // listener replacing an old one is not pushed here, mirroring equals.
         if ((this.selectionListener_AnnotatedSingleSelectionListener == null) != (that.selectionListener_AnnotatedSingleSelectionListener == null)) {
            view.setSelectionListener(this.selectionListener_AnnotatedSingleSelectionListener);
         }
      }

   }

   @Override
   public void unbind(AnnotatedSingleSelectView object) {
      // Clears the listener so a recycled view keeps no callback from this model.
      object.setSelectionListener(null);
   }

   @Override
   public int getSpanSize(int totalSpanCount, int position, int itemCount) {
      // Takes the full row width in a grid, for example all 3 spans when totalSpanCount is 3.
      return totalSpanCount;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> reset() {
      // Clearing the bits means addTo throws again until the required setters are called anew.
      this.requiredFields.clear();
      this.selectionId_String = null;
      this.selectionState = false;
      this.mainText_StringAttributeData = new StringAttributeData();
      this.secondaryText_StringAttributeData = new StringAttributeData();
      this.selectionListener_AnnotatedSingleSelectionListener = null;
      super.reset();
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> hide() {
      super.hide();
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> show() {
      super.show();
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> show(boolean show) {
      super.show(show);
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> id(long id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public AnnotatedSingleSelectViewModel id(CharSequence key) {
      super.id(key);
      return this;
   }

   // Builder setters, as the generated model offers them: each sets its field and marks it set
   // for addTo's required-field checks.
   public AnnotatedSingleSelectViewModel selectionId(String selectionId) {
      // onMutation runs before the assignment, so Epoxy's guard against changing an already added
      // model fires while the old value is still in place.
      this.requiredFields.set(0);
      onMutation();
      this.selectionId_String = selectionId;
      return this;
   }

   public AnnotatedSingleSelectViewModel selectionState(boolean selectionState) {
      // Sets bit 1 although addTo never checks it; when this setter is not called, selectionState
      // stays false.
      this.requiredFields.set(1);
      onMutation();
      this.selectionState = selectionState;
      return this;
   }

   public AnnotatedSingleSelectViewModel mainText(CharSequence mainText) {
      this.requiredFields.set(2);
      onMutation();
      // The holder is kept and only its value replaced, so this setter never makes the field null.
      this.mainText_StringAttributeData.setValue(mainText);
      return this;
   }

   public AnnotatedSingleSelectViewModel secondaryText(CharSequence secondaryText) {
      this.requiredFields.set(3);
      onMutation();
      this.secondaryText_StringAttributeData.setValue(secondaryText);
      return this;
   }

   public AnnotatedSingleSelectViewModel selectionListener(AnnotatedSingleSelectionListener listener) {
      // Bit 4 is recorded but not required, and a null listener is accepted.
      this.requiredFields.set(4);
      onMutation();
      this.selectionListener_AnnotatedSingleSelectionListener = listener;
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> id(CharSequence key, long id2) {
      super.id(key, id2);
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> id(CharSequence key1, CharSequence... key2) {
      super.id(key1, key2);
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> id(Number... ids) {
      super.id(ids);
      return this;
   }

   @Override
   public EpoxyModel<AnnotatedSingleSelectView> spanSizeOverride(SpanSizeOverrideCallback callback) {
      super.spanSizeOverride(callback);
      return this;
   }

   @Override
   public String toString() {
      return "AnnotatedSingleSelectViewModel_{selectionId_String=" + this.selectionId_String + ", selectionState_Boolean=" + this.selectionState + ", mainText_StringAttributeData=" + this.mainText_StringAttributeData + ", secondaryText_StringAttributeData=" + this.secondaryText_StringAttributeData + ", selectionListener_AnnotatedSingleSelectionListener=" + this.selectionListener_AnnotatedSingleSelectionListener + "}" + super.toString();
   }

   @Override
   public int hashCode() {
      // 28629151 is 31 to the fifth power. It moves the base hash ahead of the five field terms
      // that follow, and each of those terms is multiplied in by 31.
      int result = super.hashCode() * 28629151;
      result = ((result + (this.selectionId_String != null ? this.selectionId_String.hashCode() : 0)) * 31 + (this.selectionState ? 1 : 0)) * 31;
      result = (result + (this.mainText_StringAttributeData != null ? this.mainText_StringAttributeData.hashCode() : 0)) * 31;
      // The listener adds 1 when present and 0 when absent, never its own hash, which keeps
      // hashCode consistent with equals.
      return (result + (this.secondaryText_StringAttributeData != null ? this.secondaryText_StringAttributeData.hashCode() : 0)) * 31
            + (this.selectionListener_AnnotatedSingleSelectionListener != null ? 1 : 0);
   }
}
