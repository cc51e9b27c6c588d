/*
 * Builds the camera screen's binding from an inflated root view. mapBindings walks the view tree
 * into a 42-slot array using the id table, and the private constructor casts the slots into the
 * order CameraBinding expects. After handing the views to the base class, it clears the root's
 * tag, tags the root with this binding and schedules a first full rebind. No variables are bound
 * and no fields are observed, so the dirty flag only records that a rebind is pending.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;
import com.otaliastudios.zoom.ZoomImageView;
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView;

public final class CameraFragmentBindingImpl extends CameraBinding  {

    /**
     * Maps each layout view id to its slot in the array that mapBindings fills. Slots run from 1
     * to 41 because slot 0 holds the root ConstraintLayout. For example, camera_binding goes to
     * slot 1, which the constructor passes as the BaseCameraView, and camera_binding_impl2 goes to
     * slot 14, passed as the first AppCompatTextView.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_binding, 1);
        sViewsWithIds.put(R.id.camera_binding_impl2_11, 2);
        sViewsWithIds.put(R.id.camera_binding_impl2_32, 3);
        sViewsWithIds.put(R.id.camera_binding_impl2_29, 4);
        sViewsWithIds.put(R.id.camera_binding_impl2_26, 5);
        sViewsWithIds.put(R.id.camera_binding_impl2_25, 6);
        sViewsWithIds.put(R.id.camera_binding_impl2_27, 7);
        sViewsWithIds.put(R.id.camera_binding_impl2_38, 8);
        sViewsWithIds.put(R.id.camera_binding_impl2_31, 9);
        sViewsWithIds.put(R.id.camera_binding_impl2_35, 10);
        sViewsWithIds.put(R.id.camera_binding_impl2_37, 11);
        sViewsWithIds.put(R.id.camera_binding_impl2_8, 12);
        sViewsWithIds.put(R.id.camera_binding_impl2_14, 13);
        sViewsWithIds.put(R.id.camera_binding_impl2, 14);
        sViewsWithIds.put(R.id.camera_binding_impl2_9, 15);
        sViewsWithIds.put(R.id.camera_binding_impl2_33, 16);
        sViewsWithIds.put(R.id.simple_text_binding, 17);
        sViewsWithIds.put(R.id.camera_binding_impl2_10, 18);
        sViewsWithIds.put(R.id.camera_binding_impl2_36, 19);
        sViewsWithIds.put(R.id.camera_binding_impl2_2, 20);
        sViewsWithIds.put(R.id.camera_binding_impl2_28, 21);
        sViewsWithIds.put(R.id.camera_binding_impl2_24, 22);
        sViewsWithIds.put(R.id.camera_binding_impl2_16, 23);
        sViewsWithIds.put(R.id.camera_binding_impl2_15, 24);
        sViewsWithIds.put(R.id.camera_binding_impl2_17, 25);
        sViewsWithIds.put(R.id.camera_binding_impl2_19, 26);
        sViewsWithIds.put(R.id.camera_binding_impl2_18, 27);
        sViewsWithIds.put(R.id.camera_binding_impl2_20, 28);
        sViewsWithIds.put(R.id.camera_binding_impl2_22, 29);
        sViewsWithIds.put(R.id.camera_binding_impl2_21, 30);
        sViewsWithIds.put(R.id.camera_binding_impl2_23, 31);
        sViewsWithIds.put(R.id.camera_binding_impl2_5, 32);
        sViewsWithIds.put(R.id.camera_binding_impl2_4, 33);
        sViewsWithIds.put(R.id.camera_binding_impl2_6, 34);
        sViewsWithIds.put(R.id.camera_binding_impl2_34, 35);
        sViewsWithIds.put(R.id.camera_binding_impl2_7, 36);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_2, 37);
        sViewsWithIds.put(R.id.camera_binding_impl2_30, 38);
        sViewsWithIds.put(R.id.camera_binding_impl2_3, 39);
        sViewsWithIds.put(R.id.camera_binding_impl2_13, 40);
        sViewsWithIds.put(R.id.camera_binding_impl2_12, 41);
    }

    /**
     * 42 is the slot count: one for the root plus the 41 ids in sViewsWithIds. The null argument
     * means there are no included layouts to resolve.
     */
    public CameraFragmentBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, null, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type of the matching CameraBinding parameter. The order of the
     * casts, not the slot numbers, decides which view fills which field, so bindings[14] becomes
     * the first view argument and bindings[1] the eighth. A view of the wrong type at a slot fails
     * here with a ClassCastException.
     */
    private CameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatTextView) bindings[14]
            , (FloatingActionButton) bindings[20]
            , (AppCompatImageButton) bindings[39]
            , (FloatingActionButton) bindings[33]
            , (ConstraintLayout) bindings[32]
            , (FloatingActionButton) bindings[34]
            , (AppCompatTextView) bindings[36]
            , (BaseCameraView) bindings[1]
            , (View) bindings[12]
            , (LinearLayout) bindings[37]
            , (CameraFlashFloatingActionButton) bindings[15]
            , (RecyclerView) bindings[18]
            , (PreviewView) bindings[2]
            , (ProgressBar) bindings[41]
            , (View) bindings[40]
            , (FloatingActionButton) bindings[24]
            , (LinearLayoutCompat) bindings[23]
            , (AppCompatTextView) bindings[25]
            , (FloatingActionButton) bindings[27]
            , (LinearLayoutCompat) bindings[26]
            , (AppCompatTextView) bindings[28]
            , (FloatingActionButton) bindings[30]
            , (LinearLayoutCompat) bindings[29]
            , (FloatingActionButton) bindings[22]
            , (LinearLayout) bindings[5]
            , (AppCompatButton) bindings[21]
            , (AppCompatImageView) bindings[4]
            , (RecyclerView) bindings[38]
            , (View) bindings[9]
            , (FetchingDraweeView) bindings[3]
            , (ConstraintLayout) bindings[16]
            , (AppCompatImageButton) bindings[35]
            , (View) bindings[10]
            , (FloatingActionButton) bindings[19]
            , (View) bindings[11]
            , (ZoomImageView) bindings[8]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding, after its layout tag was cleared above, so the binding
        // can be looked up from the view.
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the constructor ends with the flag
        // at 0x1 and a first rebind scheduled.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
            return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is the whole binding pass because no view takes a bound value. The
        // lock keeps this write from racing invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start value is assigned as soon as the superclass constructor returns. The
     * invalidateAll call at the end of the constructor overwrites it with 0x1, so any nonzero
     * value still just means a rebind is pending.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
