/*
 * Holds references to the views of a details screen: text views for title, caption, description
 * and dates, icons, dividers and spacers, constraint groups, a scroll view, an attachment image
 * view and the included toolbar binding. Subclasses hand every view to the constructor, and each
 * view is assigned to a final field once. The class binds no data of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class DetailsScreenBaseBinding extends ViewDataBinding {
  /**
   * The Group fields are ConstraintLayout groups, so a visibility set on one applies to all the
   * views it references.
   */
  @NonNull
  public final Group actionGroup;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final Group infoGroup;

  @NonNull
  public final ImageView iconBottom;

  @NonNull
  public final ImageView iconSide;

  @NonNull
  public final ImageView iconTop;

  @NonNull
  public final TextView completedDate;

  @NonNull
  public final View spacerOne;

  @NonNull
  public final View spacerFour;

  @NonNull
  public final View spacerThree;

  @NonNull
  public final View spacerTwo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Group statusGroup;

  @NonNull
  public final FetchingDraweeView attachmentView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Group headerGroup;

  /**
   * The toolbar is an included layout with its own binding, and the owning binding observes it as
   * its one local field.
   */
  @NonNull
  public final ToolbarOnlyBinding2 toolbar;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Parameter order differs from field declaration order. Callers must follow this constructor's
   * order, because many parameters share the types View, Group, TextView or ImageView, so a swap
   * would still compile.
   */
  public DetailsScreenBaseBinding(DataBindingComponent _bindingComponent, View _root,
      Group actionGroup, Group contentGroup, Group headerGroup, View dividerBottom, Group infoGroup,
      Group statusGroup, View dividerMiddle, FrameLayout containerFrame, View dividerTop,
      View footerDivider, View spacerOne, View spacerTwo, LinearLayout contentLayout,
      ScrollView scrollView, TextView captionText, TextView completedDate, ImageView closeButton,
      View spacerThree, ImageView iconBottom, TextView dateText, ImageView iconSide,
      FetchingDraweeView attachmentView, ImageView iconTop, TextView descriptionText,
      TextView titleText, ConstraintLayout rootLayout, ToolbarOnlyBinding2 toolbar, View spacerFour) {
    // Local field count 1 reserves the one observed slot, which the subclass uses for the toolbar
    // include at slot 0.
    super((Object) _bindingComponent, _root, 1);
    this.actionGroup = actionGroup;
    this.contentGroup = contentGroup;
    this.headerGroup = headerGroup;
    this.dividerBottom = dividerBottom;
    this.infoGroup = infoGroup;
    this.statusGroup = statusGroup;
    this.dividerMiddle = dividerMiddle;
    this.containerFrame = containerFrame;
    this.dividerTop = dividerTop;
    this.footerDivider = footerDivider;
    this.spacerOne = spacerOne;
    this.spacerTwo = spacerTwo;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.captionText = captionText;
    this.completedDate = completedDate;
    this.closeButton = closeButton;
    this.spacerThree = spacerThree;
    this.iconBottom = iconBottom;
    this.dateText = dateText;
    this.iconSide = iconSide;
    this.attachmentView = attachmentView;
    this.iconTop = iconTop;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.spacerFour = spacerFour;
  }
}
