/*
 * Concrete binding for the package details layout, which nests four copies of the
 * specification-row layout as child bindings. It keeps its own dirty bits alongside the rows'
 * state. invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner each handle this
 * binding first and then the four rows, so pending work in any row shows up at the parent. It
 * declares no variables of its own, and onFieldChange turns change notices from its four observed
 * slots into dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

/**
 * Binding for the receive package details layout, which includes four specification rows.
 */
public final class ReceivePackageDetailsBinding extends ProfileToolbarBindingBase {
  /**
   * 23 slots, indices 0 to 22, which covers the highest index used below.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(23);

  public static final SparseIntArray sViewsWithIds;

  static {
    // The view in slot 1 hosts four includes of the same row layout, bound into slots 2 to 5.
    sIncludes.setIncludes(1,
                new String[] {"receive_package_details_specification_row_layout", "receive_package_details_specification_row_layout", "receive_package_details_specification_row_layout", "receive_package_details_specification_row_layout"},
                new int[] {2, 3, 4, 5},
                new int[] {R.layout.receive_package_details_specification_row_layout, R.layout.receive_package_details_specification_row_layout, R.layout.receive_package_details_specification_row_layout, R.layout.receive_package_details_specification_row_layout});
    sViewsWithIds = new SparseIntArray();
    // The remaining views with ids take slots 6 to 22.
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(R.id.subtitle, 8);
    sViewsWithIds.put(R.id.network_image_text_view, 9);
    sViewsWithIds.put(R.id.icon, 10);
    sViewsWithIds.put(R.id.ras, 11);
    sViewsWithIds.put(R.id.tracking_status, 12);
    sViewsWithIds.put(R.id.chat_receipt_content, 13);
    sViewsWithIds.put(R.id.network_image, 14);
    sViewsWithIds.put(R.id.chat_email_button, 15);
    sViewsWithIds.put(R.id.chat_caption, 16);
    sViewsWithIds.put(R.id.chat_label, 17);
    sViewsWithIds.put(R.id.spirt_ring_hole, 18);
    sViewsWithIds.put(R.id.chat_detail, 19);
    sViewsWithIds.put(R.id.receive_package_details, 20);
    sViewsWithIds.put(R.id.message_time, 21);
    sViewsWithIds.put(R.id.profile_view, 22);
  }

  /**
   * Bits 0x1 to 0x8 come from onFieldChange for slots 0 to 3, and 0x10 comes from invalidateAll;
   * zero means this binding itself has nothing pending.
   */
  public long mDirtyFlags;

  public ReceivePackageDetailsBinding(DataBindingComponent bindingComponent, View rootView, ConstraintLayout root, TextView title, TextView subtitle,
      SpecificationRowBindingBase rowOne, SpecificationRowBindingBase rowTwo, View divider, TextView caption, FetchingDraweeView image, Button actionButton,
      ConstraintLayout content, ImageView icon, UserProfileView profile, TextView label, TextView detail, SpecificationRowBindingBase rowThree,
      SpecificationRowBindingBase rowFour, MaterialToolbar toolbar) {
    super(bindingComponent, rootView, root, title, subtitle, rowOne, rowTwo, divider, caption, image, actionButton, content, icon, profile,
        label, detail, rowThree, rowFour, toolbar);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // Own flags are cleared first, then each row runs its own pending bindings in the order four,
    // one, three, two.
    ViewDataBinding.executeBindingsOn(rowFour);
    ViewDataBinding.executeBindingsOn(rowOne);
    ViewDataBinding.executeBindingsOn(rowThree);
    ViewDataBinding.executeBindingsOn(rowTwo);
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in any row counts as pending for the whole binding; the checks stop at the
    // first hit.
    if (rowFour.hasPendingBindings()) {
      return true;
    }
    if (rowOne.hasPendingBindings()) {
      return true;
    }
    if (rowThree.hasPendingBindings()) {
      return true;
    }
    if (rowTwo.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier bits with 0x10 alone, then invalidates each row before scheduling
        // one rebind of the parent.
        mDirtyFlags = 0x10L;
    }
    rowFour.invalidateAll();
    rowOne.invalidateAll();
    rowThree.invalidateAll();
    rowTwo.invalidateAll();
    requestRebind();
  }
  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Each row gets the same owner, so its lifecycle-aware observers follow this binding's owner.
    super.setLifecycleOwner(lifecycleOwner);
    rowFour.setLifecycleOwner(lifecycleOwner);
    rowOne.setLifecycleOwner(lifecycleOwner);
    rowThree.setLifecycleOwner(lifecycleOwner);
    rowTwo.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    long flag;
    switch (localFieldId) {
      case 0:
        flag = 0x1L;
        break;
      case 1:
        flag = 0x2L;
        break;
      case 2:
        flag = 0x4L;
        break;
      case 3:
        flag = 0x8L;
        break;
      default:
        return false;
    }
    // Only fieldId 0 marks the slot dirty. For example, slot 2 with fieldId 0 sets 0x4 and returns
    // true, while slot 2 with any other fieldId returns false and leaves the flags unchanged.
    // Slots above 3 have already returned false before this check.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= flag;
      }
      return true;
    }
    return false;
  }
}
