/*
 * Pushes a SimpleBottomButtonViewData and a click handler onto the button's views. Each setter
 * stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings then takes
 * and clears the bits under the lock and updates only the views whose inputs changed. Label text,
 * text colour, background and the loader/label visibility follow the state, while the frame's
 * click listener and clickable flag follow both the handler and state.isEnabled.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.solsano.SimpleBottomButtonViewData;
import app.tasklist2.TaskListClickListener;
import app.selection.BindingAdapters;

import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler;

public final class BottomButtonBinding extends BottomButtonBaseBinding {
  /**
   * Bit 0x1 means state changed, 0x2 means the click handler changed and 0x4 means every view must
   * be rebound; all reads and writes happen under the instance lock.
   */
  public long mDirtyFlags;

  /**
   * Created once and reused; each rebind points its resource field at the current handler instead
   * of allocating a new listener.
   */
  public TaskListClickListener mClickListenerSetClickHandlerAndroidViewViewOnClickListener;

  public BottomButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      ProgressBar progressBar, TextView label, FrameLayout container) {
    super(bindingComponent, root, progressBar, label, container);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the full-rebind bit 0x4, which both masks in executeBindings (0x5 and 0x7) include,
      // so every view is refreshed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 19 is the binding id of state, 3 the one of clickHandler
    if (19 == variableId) {
      setState((SimpleBottomButtonViewData) variable);
    }
    else if (3 == variableId) {
      setClickHandler((SimpleBottomButtonClickHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setState(@Nullable SimpleBottomButtonViewData Value) {
    this.mState = Value;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setClickHandler(@Nullable SimpleBottomButtonClickHandler Value) {
    this.mClickHandler = Value;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    int stateButtonText = 0;
    String stateButtonTextLabelViewGetContextGetStringStateButtonText = null;
    android.graphics.drawable.Drawable stateButtonColorViewGetContextGetDrawableStateButtonColor = null;
    boolean stateShowLoader = false;
    boolean stateIsEnabled = false;
    int stateTextColorViewGetContextGetColorStateTextColor = 0;
    boolean stateShowLoaderInverse = false;
    TaskListClickListener clickHandlerOnClickListener = null;
    int stateButtonColor = 0;
    int stateTextColor = 0;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and cleared in one locked step, so a setter called while the views are
      // being updated sets fresh bits and causes another pass instead of being lost.
      mDirtyFlags = 0;
    }
    SimpleBottomButtonViewData state = mState;
    com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler clickHandler = mClickHandler;
    if ((dirtyFlags & 0x7L) != 0) {

        // Text and colours are resolved again only on a state change or a full rebind. Example:
        // after only setClickHandler, dirtyFlags is 0x2, so this block is skipped and the label
        // keeps its text, while the click binding below still runs.
        if ((dirtyFlags & 0x5L) != 0) {
          // With a null state the locals keep their defaults: the loader flag is false, the label
          // visibility flag true, the text null, the text colour 0 and the background drawable
          // null.
          if (state != null) {
            // read state.buttonText
            stateButtonText = state.buttonText;
            stateButtonColor = state.buttonColor;
            // read state.showLoader
            stateShowLoader = state.showLoader;
            stateTextColor = state.textColor;

            // buttonText, buttonColor and textColor are resource ids resolved through the root's
            // Context, so each must name an existing string, drawable and colour resource.
            stateButtonTextLabelViewGetContextGetStringStateButtonText = getRoot().getContext().getString(stateButtonText);
            stateButtonColorViewGetContextGetDrawableStateButtonColor = getRoot().getContext().getDrawable(stateButtonColor);
            stateTextColorViewGetContextGetColorStateTextColor = getRoot().getContext().getColor(stateTextColor);
          }

          // read !state.showLoader
          stateShowLoaderInverse = !stateShowLoader;
        }
      // isEnabled is read on any dirty bit because the click binding below runs under mask 0x7,
      // which includes a handler-only change.
      if (state != null) {
        // read state.isEnabled
        stateIsEnabled = state.isEnabled;
      }
      // With a null handler this block is skipped and a null listener is passed below, while the
      // clickable flag still follows isEnabled.
      if (clickHandler != null) {

        if (mClickListenerSetClickHandlerAndroidViewViewOnClickListener == null) {
          mClickListenerSetClickHandlerAndroidViewViewOnClickListener = new TaskListClickListener();
        }
        clickHandlerOnClickListener = mClickListenerSetClickHandlerAndroidViewViewOnClickListener;
        clickHandlerOnClickListener.resource = clickHandler;
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      BindingAdapters.setVisibility(this.progressBar, stateShowLoader);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, stateButtonTextLabelViewGetContextGetStringStateButtonText);
      this.label.setTextColor(stateTextColorViewGetContextGetColorStateTextColor);
      BindingAdapters.setVisibility(this.label, stateShowLoaderInverse);
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, stateButtonColorViewGetContextGetDrawableStateButtonColor);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // ViewBindingAdapter.setOnClick installs the listener and then sets the frame's clickable
      // flag from isEnabled.
      androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.container, clickHandlerOnClickListener, stateIsEnabled);
    }

  }
}
