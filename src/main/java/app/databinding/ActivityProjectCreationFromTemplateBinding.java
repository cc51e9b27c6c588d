/*
 * Binds the project-creation-from-template layout: a ConstraintLayout root, a fragment host view
 * and an included toolbar layout with its own nested binding. Construction maps all three in one
 * mapBindings pass, hands the host and the nested binding to ToolbarIncludeBinding, links the
 * nested binding as contained, tags the root and invalidates everything. Each invalidate, pending
 * check, lifecycle owner change and rebind handles this binding's own flags first and is then
 * forwarded to the toolbar binding, which keeps both in step. A change reported by the toolbar
 * binding sets bit 0 of dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanmobile.BR;
import com.obmevia.sightplanmobile.R;

public final class ActivityProjectCreationFromTemplateBinding extends ToolbarIncludeBinding {

    @NonNull
    public static final IncludedLayouts layoutIncludes;

    static{
        // Sized 3 to match the array length passed to mapBindings.
        layoutIncludes = new IncludedLayouts(3);
        // The toolbar include hangs off slot 0, fills slot 2 and is inflated from
        // obmevia_blue_toolbar.
        layoutIncludes.setIncludes(0,
                new String[]{"obmevia_blue_toolbar"},
                new int[]{2},
                new int[]{R.layout.obmevia_blue_toolbar});
    }
    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Puts the fragment host at slot 1, the view passed on as rootView; slot 0 is the root and
        // slot 2 is the include.
        viewIds.put(R.id.fragment_host, 1);

    }

    // internal states

    public long dirtyFlags = -1L;


    public ActivityProjectCreationFromTemplateBinding(@NonNull View root,
            DataBindingComponent bindingComponent) {

        // Java runs no statement before this(...), so the views are mapped inside the argument,
        // and the single array it returns feeds every superclass field.
        this(bindingComponent, root, mapBindings(bindingComponent, root,3, layoutIncludes, viewIds));

    }

    // maps the layout's views once and hands them to the superclass
    private ActivityProjectCreationFromTemplateBinding(DataBindingComponent bindingComponent, @NonNull View root,
            Object[] mapResult) {

        // Each cast must match its slot, index 1 from viewIds and index 2 from the include; a
        // mismatch fails here with ClassCastException.
        super(bindingComponent, root, (View) mapResult[1], (ToolbarOnlyBinding2) mapResult[2]);



        ((ConstraintLayout) mapResult[0]).setTag(null);
// Makes this binding the container of the toolbar binding, so a rebind the toolbar binding
// requests is routed through this one.
setContainedBinding(this.toolbarBinding);

setRootTag(root);

        // Sets this binding's dirty bit and also invalidates the toolbar, so the first rebind
        // covers both.
        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        // Bit 1 marks a full invalidate and is kept apart from bit 0, which onChangeToolbarBinding
        // sets.
        synchronized (this) {
            dirtyFlags = 2L; // bit 1
        }
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
				return true;
			}
        }
        // The toolbar's pending work counts as well, so a caller that flushes this binding also
        // flushes the child.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the one slot ToolbarIncludeBinding reserves; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding((ToolbarOnlyBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarBinding(ToolbarOnlyBinding2 object, int fieldId) {
        // Only BR._all, a change to the whole toolbar binding, marks this binding dirty; other
        // field ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the toolbar binding runs under the same lifecycle as this one.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            // Flags are cleared before the child runs, so a change raised during the child's
            // rebind sets them again and is not lost.
            this.dirtyFlags = 0;
        }
        // executeBindingsOn runs the toolbar binding's pending bindings in this same pass.
        executeBindingsOn(toolbarBinding);
    }

}
