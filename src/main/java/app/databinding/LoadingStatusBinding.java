/*
 * Binds a loading-status layout whose text, progress and container views are passed to
 * ProgressCardBinding. No variables are bound, so the class tracks one dirty bit: invalidateAll
 * sets it and schedules a rebind, and executeBindings clears it without changing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class LoadingStatusBinding extends ProgressCardBinding  {

    /**
     * Either 0x1L or 0, always accessed under synchronized(this).
     */
    public long dirtyFlags;

    /**
     * Six view ids mapped to slots 1 to 6. Each binding class keeps its own table, so ids such as
     * title that appear in other tables do not clash.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.loading_status_4, 1);
        viewIds.put(R.id.title, 2);
        viewIds.put(R.id.loading_status, 3);
        viewIds.put(R.id.loading_status_2, 4);
        viewIds.put(R.id.loading_status_3, 5);
        viewIds.put(R.id.simple_text_binding, 6);
    }

    public LoadingStatusBinding(DataBindingComponent bindingComponent, View root, TextView textView,
                                TextView textView2, ProgressBar progressBar, ConstraintLayout constraintLayout,
                                TextView textView3) {
        // Only forwards the views; dirtyFlags stays 0 until the first invalidation.
        super(bindingComponent, root, textView, textView2, progressBar, constraintLayout,
                textView3);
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
        // Reports success for any id without storing anything.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate, so the pass only clears the pending bit.
            this.dirtyFlags = 0;
        }
    }
}
