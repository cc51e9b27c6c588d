/*
 * Holds the camera screen's views for CameraBinding and keeps one dirty flag that marks a pending
 * rebind. The constructor receives every view already resolved and hands them on unchanged. There
 * are no layout variables or observed fields, so invalidateAll only sets the flag and schedules a
 * rebind, hasPendingBindings reports it, and executeBindings just clears it. Every read and write
 * of mDirtyFlags takes the lock on this instance, so a rebind request on one thread and a binding
 * pass on another see one consistent value.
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

public final class CameraBindingImpl2 extends CameraBinding {

    /**
     * Maps layout view ids to binding slot numbers 1 through 40. It has the same ids in the same
     * order as CameraFragmentBindingImpl's table, except camera_binding, so each id here sits one
     * slot lower. For example, camera_binding_impl2 is slot 13 here and slot 14 there.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_binding_impl2_11, 1);
        sViewsWithIds.put(R.id.camera_binding_impl2_32, 2);
        sViewsWithIds.put(R.id.camera_binding_impl2_29, 3);
        sViewsWithIds.put(R.id.camera_binding_impl2_26, 4);
        sViewsWithIds.put(R.id.camera_binding_impl2_25, 5);
        sViewsWithIds.put(R.id.camera_binding_impl2_27, 6);
        sViewsWithIds.put(R.id.camera_binding_impl2_38, 7);
        sViewsWithIds.put(R.id.camera_binding_impl2_31, 8);
        sViewsWithIds.put(R.id.camera_binding_impl2_35, 9);
        sViewsWithIds.put(R.id.camera_binding_impl2_37, 10);
        sViewsWithIds.put(R.id.camera_binding_impl2_8, 11);
        sViewsWithIds.put(R.id.camera_binding_impl2_14, 12);
        sViewsWithIds.put(R.id.camera_binding_impl2, 13);
        sViewsWithIds.put(R.id.camera_binding_impl2_9, 14);
        sViewsWithIds.put(R.id.camera_binding_impl2_33, 15);
        sViewsWithIds.put(R.id.simple_text_binding, 16);
        sViewsWithIds.put(R.id.camera_binding_impl2_10, 17);
        sViewsWithIds.put(R.id.camera_binding_impl2_36, 18);
        sViewsWithIds.put(R.id.camera_binding_impl2_2, 19);
        sViewsWithIds.put(R.id.camera_binding_impl2_28, 20);
        sViewsWithIds.put(R.id.camera_binding_impl2_24, 21);
        sViewsWithIds.put(R.id.camera_binding_impl2_16, 22);
        sViewsWithIds.put(R.id.camera_binding_impl2_15, 23);
        sViewsWithIds.put(R.id.camera_binding_impl2_17, 24);
        sViewsWithIds.put(R.id.camera_binding_impl2_19, 25);
        sViewsWithIds.put(R.id.camera_binding_impl2_18, 26);
        sViewsWithIds.put(R.id.camera_binding_impl2_20, 27);
        sViewsWithIds.put(R.id.camera_binding_impl2_22, 28);
        sViewsWithIds.put(R.id.camera_binding_impl2_21, 29);
        sViewsWithIds.put(R.id.camera_binding_impl2_23, 30);
        sViewsWithIds.put(R.id.camera_binding_impl2_5, 31);
        sViewsWithIds.put(R.id.camera_binding_impl2_4, 32);
        sViewsWithIds.put(R.id.camera_binding_impl2_6, 33);
        sViewsWithIds.put(R.id.camera_binding_impl2_34, 34);
        sViewsWithIds.put(R.id.camera_binding_impl2_7, 35);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_2, 36);
        sViewsWithIds.put(R.id.camera_binding_impl2_30, 37);
        sViewsWithIds.put(R.id.camera_binding_impl2_3, 38);
        sViewsWithIds.put(R.id.camera_binding_impl2_13, 39);
        sViewsWithIds.put(R.id.camera_binding_impl2_12, 40);
    }
    /**
     * Nonzero while a rebind is pending. 0x1 is the only value set here and means a full rebind; 0
     * means the views are current. It starts at 0, so hasPendingBindings is false until
     * invalidateAll runs.
     */
    public long mDirtyFlags;

    /**
     * Each view arrives resolved and is forwarded in the same position to CameraBinding, so the
     * parameter order must match that constructor's. Nothing is looked up or tagged here and no
     * rebind is scheduled, so the binding stays clean until invalidateAll is called.
     */
    public CameraBindingImpl2(DataBindingComponent bindingComponent, View root,
        AppCompatTextView captureTitle,
        FloatingActionButton button,
        AppCompatImageButton closeButton, FloatingActionButton galleryButton,
        ConstraintLayout modePhoto, FloatingActionButton modePhotoButton,
        AppCompatTextView modePhotoText, BaseCameraView cameraViewHolsterPreview,
        View itemRecyclerViewProgressBar,
        LinearLayout expandItemList,
        CameraFlashFloatingActionButton recyclerViewRow, RecyclerView selectionLeftView,
        PreviewView viewFinderFrameLayout,
        ProgressBar captureViewFinder, View info_text_view,
        FloatingActionButton selectionLeftTextView,
        LinearLayoutCompat new_ui_item_list_selected_icon,
        AppCompatTextView new_ui_item_list_selected_text,
        FloatingActionButton modePhotoButton2,
        LinearLayoutCompat text1,
        AppCompatTextView modeVideoText, FloatingActionButton modeVideoButton,
        LinearLayoutCompat mode_group, FloatingActionButton cancelButton,
        LinearLayout attachmentView,
        AppCompatButton actionButton,
        AppCompatImageView bounds, RecyclerView filterRecyclerView,
        View captureButton,
        FetchingDraweeView resources,
        ConstraintLayout new_ui_group_view,
        AppCompatImageButton footer, View captureButtonRing,
        FloatingActionButton back,
        View descriptionFlipperContainer, ZoomImageView zoomImageView) {
        super(bindingComponent, root
            , captureTitle
            , button
            , closeButton
            , galleryButton
            , modePhoto
            , modePhotoButton
            , modePhotoText
            , cameraViewHolsterPreview
            , itemRecyclerViewProgressBar
            , expandItemList
            , recyclerViewRow
            , selectionLeftView
            , viewFinderFrameLayout
            , captureViewFinder
            , info_text_view
            , selectionLeftTextView
            , new_ui_item_list_selected_icon
            , new_ui_item_list_selected_text
            , modePhotoButton2
            , text1
            , modeVideoText
            , modeVideoButton
            , mode_group
            , cancelButton
            , attachmentView
            , actionButton
            , bounds
            , filterRecyclerView
            , captureButton
            , resources
            , new_ui_group_view
            , footer
            , captureButtonRing
            , back
            , descriptionFlipperContainer
            , zoomImageView
        );
    }

    /**
     * Reports every variable id as handled and stores nothing, because no variable feeds any view
     * here.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        // Assigning the flag instead of OR-ing it replaces any earlier state with a full rebind.
        // It is written before requestRebind so hasPendingBindings is already true when the rebind
        // is scheduled.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock as invalidateAll and executeBindings, so the 64-bit value is
        // never seen half written.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so any change callback is ignored and marks nothing
        // dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is the whole binding pass, because no view takes a bound value. After
        // this, hasPendingBindings returns false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
