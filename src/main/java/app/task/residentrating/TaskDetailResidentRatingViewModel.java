/*
 * An Epoxy model that feeds a ring style, a rating drawable and three text attributes (user name,
 * comment, date) into a TaskDetailResidentRatingView. A full bind applies every field. A bind
 * against a previous model of this class sets only the fields that differ, using the same
 * null-aware comparisons as equals. addTo throws unless bits 2, 3 and 4 of requiredFields are set,
 * and reset clears those bits and restores defaults. The pre- and post-bind hooks check that the
 * model was not changed after being added.
 */
package app.task.residentrating;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resident_rating.TaskDetailResidentRatingView;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resident_rating.TaskDetailResidentRatingViewModelBuilder;

import java.util.BitSet;

import app.ui.ringimage.RingStyle;

public final class TaskDetailResidentRatingViewModel
        extends EpoxyModel<TaskDetailResidentRatingView>
        implements GeneratedModel<TaskDetailResidentRatingView>, TaskDetailResidentRatingViewModelBuilder {
   /**
    * Sized for five bits, but addTo checks only bits 2, 3 and 4, so bits 0 and 1 are never
    * required here.
    */
   public final BitSet requiredFields = new BitSet(5);

   /**
    * Null until set, and applyTo passes null straight through to the view.
    */
   public RingStyle userDisplay = (RingStyle)null;

   public Drawable ratingDisplay = (Drawable)null;

   /**
    * Starts as an empty StringAttributeData and is turned into text against the view's Context at
    * bind time, so the model holds no Context itself.
    */
   public StringAttributeData userName = new StringAttributeData();

   public StringAttributeData residentComment = new StringAttributeData();

   public StringAttributeData date = new StringAttributeData();

   public void applyTo(TaskDetailResidentRatingView view) {
      // Applies all five values in a fixed order whatever their state, which is why bind without a
      // previous model always calls it.
      view.setUserName(this.userName.toString(view.getContext()));
      view.setUserDisplay(this.userDisplay);
      view.setResidentComment(this.residentComment.toString(view.getContext()));
      view.setDate(this.date.toString(view.getContext()));
      view.setRatingDisplay(this.ratingDisplay);
   }

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      addWithDebugValidation(controller);
      BitSet required = this.requiredFields;
      // The checks run after the model is added, in the order user name, comment, date, so the
      // first missing one names its setter in the exception.
      if (!required.get(2)) {
         throw new IllegalStateException("A value is required for setUserName");
      }
      if (!required.get(3)) {
         throw new IllegalStateException("A value is required for setResidentComment");
      }
      if (!required.get(4)) {
         throw new IllegalStateException("A value is required for setDate");
      }
   }

   /**
    * Forwards a primary id and extra parts to the varargs id overload without returning the model.
    */
   public void withIds(CharSequence id1, CharSequence... id2) {
      super.id(id1, id2);
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof TaskDetailResidentRatingViewModel)) {
         return false;
      } else if (!super.equals(other)) {
         return false;
      } else {
         TaskDetailResidentRatingViewModel that = (TaskDetailResidentRatingViewModel)other;
         // Each field counts as equal when both sides are null or equals returns true. Any single
         // mismatch returns false at once.
         if (this.userDisplay != null) {
            if (!userDisplay.equals(that.userDisplay)) {
               return false;
            }
         } else if (that.userDisplay != null) {
            return false;
         }

         if (this.ratingDisplay != null) {
            if (!ratingDisplay.equals(that.ratingDisplay)) {
               return false;
            }
         } else if (that.ratingDisplay != null) {
            return false;
         }

         if (this.userName != null) {
            if (!userName.equals(that.userName)) {
               return false;
            }
         } else if (that.userName != null) {
            return false;
         }

         if (this.residentComment != null) {
            if (!residentComment.equals(that.residentComment)) {
               return false;
            }
         } else if (that.residentComment != null) {
            return false;
         }

         if (this.date != null) {
            if (!date.equals(that.date)) {
               return false;
            }
         } else if (that.date != null) {
            return false;
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // 28629151 == 31^5
      int result = super.hashCode() * 28629151;
      // Each step adds a field's hash and then multiplies by 31, so the base hash ends scaled by
      // 31^9 with int wraparound, and a null field adds 0.
      result = (result + (this.userDisplay != null ? userDisplay.hashCode() : 0)) * 31;
      result = (result + (this.ratingDisplay != null ? ratingDisplay.hashCode() : 0)) * 31;
      result = (result + (this.userName != null ? userName.hashCode() : 0)) * 31;
      result = (result + (this.residentComment != null ? residentComment.hashCode() : 0)) * 31;
      return result + (this.date != null ? date.hashCode() : 0);
   }

   @Override
   public int getDefaultLayout() {
      // The layout Epoxy inflates for this model unless layout(int) sets another one.
      return R.layout.task_detail_resident_rating_view_model;
   }

   @Override
   public void handlePostBind(TaskDetailResidentRatingView object, int position) {
      // The Epoxy check fails with this message and the position if the model's state differs from
      // when it was added, here meaning it was changed inside bind.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(final EpoxyViewHolder holder, TaskDetailResidentRatingView object, final int position) {
      // The same check, run before binding, catches changes made after addTo but before the view
      // is bound.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public EpoxyModel hide() {
      // Each of these overrides calls super and returns this, so the calls can be chained.
      super.hide();
      return this;
   }

   @Override
   public EpoxyModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public EpoxyModel id(long id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public EpoxyModel id(CharSequence id) {
      super.id(id);
      return this;
   }

   @Override
   public EpoxyModel id(CharSequence id1, CharSequence[] id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public EpoxyModel id(CharSequence id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public EpoxyModel id(Number[] ids) {
      super.id(ids);
      return this;
   }

   @Override
   public EpoxyModel layout(int layoutRes) {
      super.layout(layoutRes);
      return this;
   }

   @Override
   public void bind(TaskDetailResidentRatingView view) {
      this.applyTo(view);
   }

   @Override
   public void bind(TaskDetailResidentRatingView view, EpoxyModel previousModel) {
      // Any other previous model, including null, gets a full applyTo.
      if (!(previousModel instanceof TaskDetailResidentRatingViewModel)) {
         this.applyTo(view);
      } else {
         TaskDetailResidentRatingViewModel prev = (TaskDetailResidentRatingViewModel)previousModel;
         StringAttributeData other;
         // Each field is set only when it differs from the previous model's value, so a rebind
         // with equal data makes no view calls.
         if (this.userName != null) {
            if (!userName.equals(prev.userName)) {
               view.setUserName(this.userName.toString(view.getContext()));
            }
         } else if (prev.userName != null) {
            view.setUserName(this.userName.toString(view.getContext()));
         }

         if (this.userDisplay != null) {
            if (!userDisplay.equals(prev.userDisplay)) {
               view.setUserDisplay(this.userDisplay);
            }
         } else if (prev.userDisplay != null) {
            view.setUserDisplay(this.userDisplay);
         }

         if (this.residentComment != null) {
            if (!residentComment.equals(prev.residentComment)) {
               other = this.residentComment;
               view.setResidentComment(other.toString(view.getContext()));
            }
         } else if (prev.residentComment != null) {
            other = this.residentComment;
            view.setResidentComment(other.toString(view.getContext()));
         }

         if (this.date != null) {
            if (!date.equals(prev.date)) {
               other = this.date;
               view.setDate(other.toString(view.getContext()));
            }
         } else if (prev.date != null) {
            other = this.date;
            view.setDate(other.toString(view.getContext()));
         }

         // Drawable does not override equals, so this compares identity, and a new but identical
         // drawable is still set on the view.
         if (this.ratingDisplay != null) {
            if (!ratingDisplay.equals(prev.ratingDisplay)) {
               view.setRatingDisplay(this.ratingDisplay);
            }
         } else if (prev.ratingDisplay != null) {
            view.setRatingDisplay(this.ratingDisplay);
         }
      }
   }

   @Override
   public EpoxyModel reset() {
      // Clearing the bits means a reused model must have its three text values set again before
      // addTo passes.
      this.requiredFields.clear();
      this.userDisplay = (RingStyle)null;
      this.ratingDisplay = (Drawable)null;
      this.userName = new StringAttributeData();
      this.residentComment = new StringAttributeData();
      this.date = new StringAttributeData();
      super.reset();
      return this;
   }

   @Override
   public int getSpanSize(int totalSpanCount, int position, int itemCount) {
      // Always returns the whole span count, so in a grid this row takes a full line.
      return totalSpanCount;
   }

   @Override
   public EpoxyModel show() {
      super.show();
      return this;
   }

   @Override
   public EpoxyModel show(boolean show) {
      super.show(show);
      return this;
   }

   @Override
   public EpoxyModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
      super.spanSizeOverride(callback);
      return this;
   }

   @NonNull
   @Override
   public String toString() {
      // Lists every field and then appends the superclass's own text.
      StringBuilder builder = new StringBuilder();
      builder.append("TaskDetailResidentRatingViewModel_{userDisplay_UserDisplayParams=");
      builder.append(this.userDisplay);
      builder.append(", ratingDisplay_Drawable=");
      builder.append(this.ratingDisplay);
      builder.append(", userName_StringAttributeData=");
      builder.append(this.userName);
      builder.append(", residentComment_StringAttributeData=");
      builder.append(this.residentComment);
      builder.append(", date_StringAttributeData=");
      builder.append(this.date);
      builder.append("}");
      builder.append(super.toString());
      return builder.toString();
   }

   @Override
   public void unbind(TaskDetailResidentRatingView view) {
   }
}
