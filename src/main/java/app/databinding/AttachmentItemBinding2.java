/*
 * Binds an attachment row whose layout declares no variables or expressions. The view references
 * go up to AssetListItemBinding2, and this class only tracks whether a rebind is pending.
 * invalidateAll sets the single dirty bit and asks the framework to rebind. executeBindings later
 * clears that bit without writing to any view, and hasPendingBindings reports true in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class AttachmentItemBinding2 extends AssetListItemBinding2  {

    /**
     * Holds the pending-work bits, and 0x1L is the only value this class ever stores. Every read
     * and write is inside synchronized(this), so an invalidation from another thread and a rebind
     * on the UI thread see a consistent value.
     */
    public long dirtyFlags;

    /**
     * Filled once at class load with fourteen view ids, each paired with a binding slot from 1 to
     * 14. SparseIntArray keeps the int keys unboxed.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id_9, 1);
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id_11, 2);
        viewIds.put(R.id.attachment_item_binding2_5, 3);
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id_3, 4);
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id_2, 5);
        viewIds.put(R.id.attachment_item_binding2_2, 6);
        viewIds.put(R.id.attachment_item_binding2, 7);
        viewIds.put(R.id.attachment_item_binding2_7, 8);
        viewIds.put(R.id.attachment_item_binding2_3, 9);
        viewIds.put(R.id.attachment_item_binding2_4, 10);
        viewIds.put(R.id.attachment_item_binding2_8, 11);
        viewIds.put(R.id.attachment_item_binding2_6, 12);
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id_7, 13);
        viewIds.put(R.id.material_row_selectable_holder_find_view_by_id, 14);
    }

    public AttachmentItemBinding2(DataBindingComponent bindingComponent, View root,
                                  FetchingDraweeView fetchingDraweeView, TextView textView,
                                  TextView textView2, RelativeLayout relativeLayout,
                                  FrameLayout frameLayout, FrameLayout frameLayout2,
                                  LinearLayout linearLayout, View view,
                                  AppCompatRadioButton compoundButton) {
        // Only forwards the views. Unlike a constructor that ends in invalidateAll, this one
        // leaves dirtyFlags at 0, so hasPendingBindings stays false until something invalidates
        // the binding.
        super(bindingComponent, root, fetchingDraweeView,
                textView, textView2, relativeLayout, frameLayout, frameLayout2,
                linearLayout, view, compoundButton);
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x1 is the only flag this binding uses.
                dirtyFlags = 0x1L;
        }
        // Runs outside the lock. requestRebind schedules executeBindings for a later frame instead
        // of running it now.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, because the layout has no variables to
        // receive a value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: there are no expressions, so nothing is written
            // to the views.
            this.dirtyFlags = 0;
        }
    }
}
