/*
 * Abstract base that stores the thumbnail image view and progress bar passed in by a subclass as
 * public final fields, and reserves no observed-field slots in ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class ImageWithProgressBindingBase extends ViewDataBinding {
  public final FetchingDraweeView thumbnail;
  public final ProgressBar progressBar;

  public ImageWithProgressBindingBase(DataBindingComponent _bindingComponent, View _root,
      FetchingDraweeView thumbnail, ProgressBar progressBar) {
    super((Object) _bindingComponent, _root, 0);
    this.thumbnail = thumbnail;
    this.progressBar = progressBar;
  }
}
