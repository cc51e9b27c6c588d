/*
 * Builds the camera screen binding from an inflated root. ViewDataBinding.mapBindings walks the
 * hierarchy once and places each view whose id is in viewIdMap into a 37-slot array. The private
 * constructor then hands chosen slots to CameraBinding. The binding carries no data, so
 * invalidateAll, executeBindings and the pending check only manage a single flag, and field
 * changes and variables are ignored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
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

public final class CameraBindingImpl extends CameraBinding {

    /**
     * Maps 36 view ids to slots 1 through 36. Slot 0 holds the root, which gives the 37 slots
     * passed to mapBindings.
     */
    public static final SparseIntArray viewIdMap;

    /**
     * Starts at -1, so every bit reads as pending until the constructor's invalidateAll sets it to
     * 1. executeBindings then clears it to 0.
     */
    public long mDirtyFlags = -1L;



    static {

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.camera_binding, 1);
        viewIdMap.put(R.id.camera_binding_impl2_11, 2);
        viewIdMap.put(R.id.camera_binding_impl2_32, 3);
        viewIdMap.put(R.id.camera_binding_impl2_38, 4);
        viewIdMap.put(R.id.camera_binding_impl2_31, 5);
        viewIdMap.put(R.id.camera_binding_impl2_35, 6);
        viewIdMap.put(R.id.camera_binding_impl2_37, 7);
        viewIdMap.put(R.id.camera_binding_impl2_8, 8);
        viewIdMap.put(R.id.camera_binding_impl2_14, 9);
        viewIdMap.put(R.id.camera_binding_impl2, 10);
        viewIdMap.put(R.id.camera_binding_impl2_9, 11);
        viewIdMap.put(R.id.camera_binding_impl2_33, 12);
        viewIdMap.put(R.id.simple_text_binding, 13);
        viewIdMap.put(R.id.camera_binding_impl2_10, 14);
        viewIdMap.put(R.id.camera_binding_impl2_36, 15);
        viewIdMap.put(R.id.camera_binding_impl2_2, 16);
        viewIdMap.put(R.id.camera_binding_impl2_24, 17);
        viewIdMap.put(R.id.camera_binding_impl2_16, 18);
        viewIdMap.put(R.id.camera_binding_impl2_15, 19);
        viewIdMap.put(R.id.camera_binding_impl2_17, 20);
        viewIdMap.put(R.id.camera_binding_impl2_19, 21);
        viewIdMap.put(R.id.camera_binding_impl2_18, 22);
        viewIdMap.put(R.id.camera_binding_impl2_20, 23);
        viewIdMap.put(R.id.camera_binding_impl2_22, 24);
        viewIdMap.put(R.id.camera_binding_impl2_21, 25);
        viewIdMap.put(R.id.camera_binding_impl2_23, 26);
        viewIdMap.put(R.id.camera_binding_impl2_5, 27);
        viewIdMap.put(R.id.camera_binding_impl2_4, 28);
        viewIdMap.put(R.id.camera_binding_impl2_6, 29);
        viewIdMap.put(R.id.camera_binding_impl2_34, 30);
        viewIdMap.put(R.id.camera_binding_impl2_7, 31);
        viewIdMap.put(R.id.list_with_toolbar_binding_2, 32);
        viewIdMap.put(R.id.camera_binding_impl2_30, 33);
        viewIdMap.put(R.id.camera_binding_impl2_3, 34);
        viewIdMap.put(R.id.camera_binding_impl2_13, 35);
        viewIdMap.put(R.id.camera_binding_impl2_12, 36);
    }

    public CameraBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 37 is the array size, one more than the highest slot in viewIdMap. The null means the
        // layout includes no other binding layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, null, viewIdMap));
    }

    // Views are looked up once and passed on to this constructor.
    private CameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Each argument picks a slot by the number viewIdMap gave that view's id, in
        // CameraBinding's parameter order. Example: R.id.camera_binding maps to 1, so bindings[1]
        // becomes cameraView. bottomBar, retryButton and thumbnailImage get null, so those fields
        // are null in every binding built here.
        super(bindingComponent, root, (AppCompatTextView) bindings[10], (FloatingActionButton) bindings[16],
                (AppCompatImageButton) bindings[34], (FloatingActionButton) bindings[28], (ConstraintLayout) bindings[27],
                (FloatingActionButton) bindings[29], (AppCompatTextView) bindings[31], (BaseCameraView) bindings[1],
                (View) bindings[8], (LinearLayout) bindings[32], (CameraFlashFloatingActionButton) bindings[11],
                (RecyclerView) bindings[14], (PreviewView) bindings[2], (ProgressBar) bindings[36], (View) bindings[35],
                (FloatingActionButton) bindings[19], (LinearLayoutCompat) bindings[18], (AppCompatTextView) bindings[20],
                (FloatingActionButton) bindings[22], (LinearLayoutCompat) bindings[21], (AppCompatTextView) bindings[23],
                (FloatingActionButton) bindings[25], (LinearLayoutCompat) bindings[24], (FloatingActionButton) bindings[17],
                null, null, null, (RecyclerView) bindings[33], (View) bindings[5], (FetchingDraweeView) bindings[3],
                (ConstraintLayout) bindings[12], (AppCompatImageButton) bindings[30], (View) bindings[6],
                (FloatingActionButton) bindings[15], (View) bindings[7], (ZoomImageView) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above, once mapBindings had used it. setRootTag
        // then marks the root with this binding so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        // No objects are observed, so any reported change returns false and causes no rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Stores nothing and reports every variable id as handled.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind schedules a later call to executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
