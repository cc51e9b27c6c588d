/*
 * Abstract base for a tags header. It stores the flexbox that holds the tags, the header text and
 * their container, and declares the view-model setter that a subclass implements to bind them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag.TagsViewModel;

public abstract class TagsBindingBase extends ViewDataBinding {
  // Only assigned in the static initializer.
  public static final int CLASS_INIT_MARKER;
  /**
   * Not final: the subclass's setViewModel sets it and reads it when bindings run, and it may be
   * null.
   */
  public TagsViewModel viewModel;
  public final FlexboxLayout tagsLayout;
  public final AppCompatTextView headerText;
  public final ConstraintLayout container;

  static {
    CLASS_INIT_MARKER = 0;
  }

  public TagsBindingBase(DataBindingComponent _bindingComponent, View _root,  FlexboxLayout tagsLayout,  AppCompatTextView headerText,  ConstraintLayout container) {
    super((Object) _bindingComponent, _root, 0);
    this.tagsLayout = tagsLayout;
    this.headerText = headerText;
    this.container = container;
  }
  public abstract void setViewModel( TagsViewModel viewModel);

}
