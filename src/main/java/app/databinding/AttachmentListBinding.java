/*
 * Binds an attachment list layout that has no variables. The views pass to BottomButtonBinding2,
 * and the class keeps one dirty bit. invalidateAll sets the bit and schedules a rebind, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class AttachmentListBinding extends BottomButtonBinding2  {

    /**
     * Holds only 0x1L or 0. Access is always under synchronized(this).
     */
    public long dirtyFlags;

    /**
     * Eight view ids mapped to slots 1 to 8. The table is static and shared by every instance.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.attachment_list_5, 1);
        viewIds.put(R.id.attachment_list_8, 2);
        viewIds.put(R.id.attachment_list_3, 3);
        viewIds.put(R.id.attachment_list_4, 4);
        viewIds.put(R.id.attachment_list_7, 5);
        viewIds.put(R.id.attachment_list, 6);
        viewIds.put(R.id.attachment_list_6, 7);
        viewIds.put(R.id.attachment_list_2, 8);
    }

    public AttachmentListBinding(DataBindingComponent bindingComponent, View root,
                                 FrameLayout frameLayout, FrameLayout frameLayout2,
                                 ProgressBar progressBar, TextView textView, FrameLayout frameLayout3,
                                 ImageView imageView, ImageView imageView2, View view) {
        // Forwards the views as given and requests no first pass, so dirtyFlags starts at 0.
        super(bindingComponent, root, frameLayout,
                frameLayout2, progressBar, textView, frameLayout3, imageView, imageView2, view);
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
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
        // Accepts any variable id without storing it, since the layout declares none.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions exist, so a rebind only clears the pending bit and leaves
            // hasPendingBindings false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
