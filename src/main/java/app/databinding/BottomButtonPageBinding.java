/*
 * Binds a page whose layout includes new_bottom_button_view as a nested BottomButtonBinding2 and
 * keeps that child in step with the page. Invalidation, pending checks, execution and the
 * lifecycle owner all pass from this binding to bottomButton. A full-property change reported by
 * the child sets a dirty bit here. The page has no expressions of its own, so its executeBindings
 * only clears flags and then runs the child's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanmobile.R;

public final class BottomButtonPageBinding extends PageBaseBinding  {

    public long dirtyFlags;

    /**
     * Describes one include: under slot 0, the layout new_bottom_button_view is bound into slot 1.
     * There are 11 slots in total, and slots 2 to 10 come from viewIds.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(0,
                new String[] {"new_bottom_button_view"},
                new int[] {1},
                new int[] {R.layout.new_bottom_button_view});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.list_with_toolbar_binding_4, 2);
        viewIds.put(R.id.logo, 3);
        viewIds.put(R.id.logo2, 4);
        viewIds.put(R.id.logo3, 5);
        viewIds.put(R.id.logo4, 6);
        viewIds.put(R.id.bottom_button_page_5, 7);
        viewIds.put(R.id.bottom_button_page_7, 8);
        viewIds.put(R.id.bottom_button_page_8, 9);
        viewIds.put(R.id.bottom_button_page_6, 10);
    }

    public BottomButtonPageBinding(DataBindingComponent bindingComponent, View root, ImageView imageView,
                                   ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5,
                                   RecyclerView recyclerView, TextView textView, BottomButtonBinding2 bottomButtonBinding,
                                   ProgressBar progressBar, TextView textView2, ConstraintLayout constraintLayout) {
        super(bindingComponent, root, imageView, imageView2, imageView3, imageView4, imageView5,
                recyclerView, textView, bottomButtonBinding, progressBar, textView2, constraintLayout);
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs after the flags are cleared and outside the lock, so the child's pending changes
        // are flushed in the same pass as the page's.
        executeBindingsOn(bottomButton);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation, kept apart from 0x1, which records a change in
                // the included child. Either bit makes hasPendingBindings true.
                dirtyFlags = 0x2L;
        }
        // The child is invalidated first, so its flags are already set when the scheduled rebind
        // reaches executeBindingsOn.
        bottomButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The page still reports pending work while the included child has changes that have not
        // run, even if the page's own flags are clear.
        if (bottomButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, since the page declares no variables.
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the child's LiveData observers follow the page's
        // lifecycle.
        bottomButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included bottom button; every other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButton((BottomButtonBinding2) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, meaning all properties, marks the page dirty with 0x1. A change to a single
     * property of the child returns false and leaves the page's flags as they were.
     */
    private boolean onChangeBottomButton(BottomButtonBinding2 binding, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
