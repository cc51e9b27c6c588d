/*
 * Holds the views of a list screen: a title, a RecyclerView, a progress bar, an empty-state text
 * and a divider, plus the included bottom button binding and a frame. The bottom button field is
 * typed as BottomButtonBaseBinding, so callers can set its state and click handler through it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListWithBottomButtonBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final BottomButtonBaseBinding bottomButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView titleText;

  static {
    DEFAULT_VALUE = 0;
  }

  public ListWithBottomButtonBaseBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, FrameLayout container, View divider, TextView emptyText,
      BottomButtonBaseBinding bottomButton, RecyclerView recycler, ProgressBar progress) {
    // One local field slot is reserved; the bottom button is the only included binding here.
    super((Object) _bindingComponent, _root, 1);
    this.titleText = titleText;
    this.container = container;
    this.divider = divider;
    this.emptyText = emptyText;
    this.bottomButton = bottomButton;
    this.recycler = recycler;
    this.progress = progress;
  }
}
