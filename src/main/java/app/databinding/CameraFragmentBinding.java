/*
 * Binds a camera screen layout. The public constructor walks the inflated view tree once with
 * ViewDataBinding.mapBindings, using viewIdIndex to place each view by id into a 40-slot array,
 * and the private constructor casts those slots and hands them to CameraBinding's constructor. The
 * binding declares no observed data, so its only state is pendingFlags, a single dirty bit that
 * invalidateAll sets and executeBindings clears without writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;
import com.otaliastudios.zoom.ZoomImageView;
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView;

public final class CameraFragmentBinding extends CameraBinding {
    /**
     * Maps each layout view id to its slot in the array that mapBindings fills; slot 0 is the
     * root, so ids take slots 1 through 39, and the array size passed to mapBindings must stay
     * above the highest slot.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    /**
     * Only bit 1 is used, so any nonzero value means a rebind is due; outside the constructor it
     * is read and written under synchronized(this).
     */
    public long pendingFlags;

    static {
        viewIdIndex.put(R.id.camera_binding, 1);
        viewIdIndex.put(R.id.camera_binding_impl2_11, 2);
        viewIdIndex.put(R.id.camera_binding_impl2_32, 3);
        viewIdIndex.put(R.id.camera_binding_impl2_29, 4);
        viewIdIndex.put(R.id.camera_binding_impl2_26, 5);
        viewIdIndex.put(R.id.camera_binding_impl2_25, 6);
        viewIdIndex.put(R.id.camera_binding_impl2_27, 7);
        viewIdIndex.put(R.id.camera_binding_impl2_38, 8);
        viewIdIndex.put(R.id.camera_binding_impl2_31, 9);
        viewIdIndex.put(R.id.camera_binding_impl2_35, 10);
        viewIdIndex.put(R.id.camera_binding_impl2_37, 11);
        viewIdIndex.put(R.id.camera_binding_impl2_8, 12);
        viewIdIndex.put(R.id.camera_binding_impl2_14, 13);
        viewIdIndex.put(R.id.camera_binding_impl2, 14);
        viewIdIndex.put(R.id.camera_binding_impl2_10, 15);
        viewIdIndex.put(R.id.camera_binding_impl2_9, 16);
        viewIdIndex.put(R.id.camera_binding_impl2_33, 17);
        viewIdIndex.put(R.id.simple_text_binding, 18);
        viewIdIndex.put(R.id.camera_binding_impl2_36, 19);
        viewIdIndex.put(R.id.camera_binding_impl2_2, 20);
        viewIdIndex.put(R.id.camera_binding_impl2_28, 21);
        viewIdIndex.put(R.id.camera_binding_impl2_24, 22);
        viewIdIndex.put(R.id.camera_binding_impl2_16, 23);
        viewIdIndex.put(R.id.camera_binding_impl2_15, 24);
        viewIdIndex.put(R.id.camera_binding_impl2_17, 25);
        viewIdIndex.put(R.id.camera_binding_impl2_19, 26);
        viewIdIndex.put(R.id.camera_binding_impl2_18, 27);
        viewIdIndex.put(R.id.camera_binding_impl2_22, 28);
        viewIdIndex.put(R.id.camera_binding_impl2_21, 29);
        viewIdIndex.put(R.id.camera_binding_impl2_5, 30);
        viewIdIndex.put(R.id.camera_binding_impl2_4, 31);
        viewIdIndex.put(R.id.camera_binding_impl2_6, 32);
        viewIdIndex.put(R.id.camera_binding_impl2_34, 33);
        viewIdIndex.put(R.id.camera_binding_impl2_7, 34);
        viewIdIndex.put(R.id.list_with_toolbar_binding_2, 35);
        viewIdIndex.put(R.id.camera_binding_impl2_30, 36);
        viewIdIndex.put(R.id.camera_binding_impl2_3, 37);
        viewIdIndex.put(R.id.camera_binding_impl2_13, 38);
        viewIdIndex.put(R.id.camera_binding_impl2_12, 39);
    }

    public CameraFragmentBinding(View root, DataBindingComponent bindingComponent) {
        // The null argument means no included layouts are described, so only views whose ids
        // appear in viewIdIndex, plus the root, are placed in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, null, viewIdIndex));
    }

    private CameraFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot that viewIdIndex assigned. For example, bindings[2] is cast to
        // PreviewView because camera_binding_impl2_11 maps to 2, so a cast that disagrees with the
        // view type in the layout throws ClassCastException when the binding is built.
        super(bindingComponent, root, (AppCompatTextView) bindings[14], (FloatingActionButton) bindings[20], (AppCompatImageButton) bindings[37], (FloatingActionButton) bindings[31], (ConstraintLayout) bindings[30], (FloatingActionButton) bindings[32], (AppCompatTextView) bindings[34], (BaseCameraView) bindings[1], (View) bindings[12], (LinearLayout) bindings[35], (CameraFlashFloatingActionButton) bindings[16], (RecyclerView) bindings[15], (PreviewView) bindings[2], (ProgressBar) bindings[39], (View) bindings[38], (FloatingActionButton) bindings[24], (LinearLayoutCompat) bindings[23], (AppCompatTextView) bindings[25], (FloatingActionButton) bindings[27], (LinearLayoutCompat) bindings[26], null, (FloatingActionButton) bindings[29], (LinearLayoutCompat) bindings[28], (FloatingActionButton) bindings[22], (LinearLayout) bindings[5], (AppCompatButton) bindings[21], (AppCompatImageView) bindings[4], (RecyclerView) bindings[36], (View) bindings[9], (FetchingDraweeView) bindings[3], (ConstraintLayout) bindings[17], (AppCompatImageButton) bindings[33], (View) bindings[10], (FloatingActionButton) bindings[19], (View) bindings[11], (ZoomImageView) bindings[8]);
        this.pendingFlags = (long) -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so a later lookup of the binding for that root
        // finds this instance.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing nothing, so setting a variable never
        // marks the binding dirty.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }

        // requestRebind schedules executeBindings instead of running it now, so several
        // invalidations fold into one pass.
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        return retval;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; afterwards hasPendingBindings returns false
            // until the next invalidateAll.
            this.pendingFlags = 0L;
        }
    }
}
