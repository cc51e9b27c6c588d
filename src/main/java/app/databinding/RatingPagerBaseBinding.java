/*
 * Holds a ViewPager, a text view and two included bindings, a toolbar and a button layout, and
 * exposes them through alias getters. getViewpager and getViewPager both return the same pager,
 * and getPageCounter and getPageIndicator both return the same titleText view, so a change made
 * through one alias shows through the other.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class RatingPagerBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayoutTitleBinding buttonLayout;

  @NonNull
  public final ToolbarBinding2 toolbar;

  @NonNull
  public final ViewPager pager;

  public RatingPagerBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView titleText, FrameLayoutTitleBinding buttonLayout, ToolbarBinding2 toolbar,
      ViewPager pager) {
    // Two local field slots, one for each included binding.
    super((Object) _bindingComponent, _root, 2);
    this.titleText = titleText;
    this.buttonLayout = buttonLayout;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  // The image preview screens read the pager, its counter, the toolbar include and the rating
  // banner under these names.
  public ViewPager getViewpager() {
    return pager;
  }

  public ViewPager getViewPager() {
    return pager;
  }

  public AppCompatTextView getPageCounter() {
    return titleText;
  }

  public AppCompatTextView getPageIndicator() {
    return titleText;
  }

  public ToolbarBinding2 getToolbarLayout() {
    return toolbar;
  }

  /**
   * Returns the included button layout binding, not a view.
   */
  public FrameLayoutTitleBinding getRatingButton() {
    return buttonLayout;
  }
}
