/*
 * Concrete binding that only relays to two includes, the asset list item and the bottom button.
 * Bit 0x1 marks a full change from the asset item, 0x2 one from the button and 0x4 a full rebind.
 * executeBindings clears them and runs the asset item's and then the button's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class SelectionBinding extends SelectionBaseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five bindable views: the root at 0, the includes at 1 and 2, and the two id-mapped views at
    // 3 and 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"asset_list_item", "new_simple_bottom_button_view"},
        new int[] {1, 2},
        new int[] {R.layout.asset_list_item,
            R.layout.new_simple_bottom_button_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.selection, 3);
    sViewsWithIds.put(R.id.title, 4);
  }

  public long mDirtyFlags;

  public SelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      AssetListItemBinding assetListItem, BottomButtonBaseBinding bottomButton,
      ImageView iconImage) {
    super(bindingComponent, root, assetListItem, bottomButton, iconImage);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    // Both includes are invalidated, so a full rebind reaches their views.
    assetListItem.invalidateAll();
    bottomButton.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (assetListItem.hasPendingBindings()) {
      return true;
    }
    if (bottomButton.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id without storing a value, as this binding has no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    assetListItem.setLifecycleOwner(lifecycleOwner);
    bottomButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(assetListItem);
    executeBindingsOn(bottomButton);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the asset list item and slot 1 the bottom button.
    switch (localFieldId) {
      case 0 :
        return onChangeAssetListItem((AssetListItemBinding) object, fieldId);
      case 1 :
        return onChangeBottomButton((BottomButtonBaseBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAssetListItem(AssetListItemBinding assetListItem, int fieldId) {
    // field id 0 stands for a change of every property
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBottomButton(BottomButtonBaseBinding bottomButton, int fieldId) {
    // Only field id 0 counts. Example: the button's setState notifies property 19, so this returns
    // false and the parent stays clean, while the button rebinds itself through its own
    // requestRebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
}
