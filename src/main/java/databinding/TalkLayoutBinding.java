/*
 * Holds the talk layout's fourteen views for code to drive directly: five labels, an EditText, a
 * floating action button, two plain views and five ConstraintLayout Groups. The binding has no
 * variables or observed fields, so its pass only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout task_creation_talk_layout. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class TalkLayoutBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final View view20;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so changing one
     * group shows or hides that whole set at once.
     */
    public final Group group19;
    public final TextView text22;
    public final TextView text18;
    public final Group group5;
    public final View view1;
    public final EditText edit3;
    public final Group group2;
    public final Group group8;
    public final TextView text15;
    public final TextView text12;
    public final Group group11;
    public final FloatingActionButton button16;
    public final TextView text4;

    public long mDirtyFlags;

    /**
     * Fields are filled by position, and the parameters include five Groups, five TextViews and
     * two Views. A swapped pair of the same type compiles and binds the wrong view.
     */
    public TalkLayoutBinding(DataBindingComponent bindingComponent, View root, View view20, Group group19, TextView text22, TextView text18, Group group5, View view1, EditText edit3, Group group2, Group group8, TextView text15, TextView text12, Group group11, FloatingActionButton button16, TextView text4) {
        // The 0 means no observable local fields, so onFieldChange is never asked about one.
        super(bindingComponent, root, 0);
        this.view20 = view20;
        this.group19 = group19;
        this.text22 = text22;
        this.text18 = text18;
        this.group5 = group5;
        this.view1 = view1;
        this.edit3 = edit3;
        this.group2 = group2;
        this.group8 = group8;
        this.text15 = text15;
        this.text12 = text12;
        this.group11 = group11;
        this.button16 = button16;
        this.text4 = text4;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the pending flag under the lock that executeBindings also takes.
            mDirtyFlags = 1L;
        }
        // Schedules the pass that resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, so setting a variable has no effect.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written here; the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
