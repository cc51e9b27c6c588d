/*
 * Declares the binding for a camera screen and keeps final references to its views. These cover
 * the live preview with its overlays, the capture and mode controls, item and filter lists, and a
 * photo review area with a zoomable image. It binds no variables and observes no objects, so all
 * behaviour lives in code that reads these fields. getProfileImageView looks up one extra view
 * from the root whenever it is called.
 */
package app.databinding;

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
import com.otaliastudios.zoom.ZoomImageView;
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView;

public abstract class CameraBinding extends ViewDataBinding {
    public final RecyclerView itemList;
   /**
    * Plain View fields carry no widget type, so code that reads them can only use generic View
    * calls, such as visibility or alpha, without a cast.
    */
   public final View dimView;
   public final View scrimView;
   public final View focusView;
   public final View overlayView;
   public final View gridView;
   public final FloatingActionButton confirmButton;
   public final AppCompatImageButton closeButton;
   public final AppCompatImageButton rotateButton;
   public final CameraFlashFloatingActionButton flashButton;
   public final FloatingActionButton switchButton;
   public final FloatingActionButton galleryButton;
   public final FloatingActionButton captureButton;
   /**
    * CameraX view that shows the live camera feed.
    */
   public final PreviewView previewView;
   public final AppCompatImageView thumbnailImage;
   public final AppCompatButton retryButton;
   public final ProgressBar loadingBar;
   public final RecyclerView filterList;
   public final FloatingActionButton shutterButton;
   public final FetchingDraweeView photoView;
   public final FloatingActionButton videoButton;
   public final AppCompatTextView statusView;
   public final LinearLayout bottomPanel;
   public final LinearLayout bottomBar;
    public final ConstraintLayout containerLayout;
    public final FloatingActionButton lensButton;
    public final LinearLayoutCompat lensPanel;
    public final AppCompatTextView lensLabel;
    public final FloatingActionButton modeButton;
    public final LinearLayoutCompat modePanel;
    public final AppCompatTextView modeLabel;
    public final LinearLayoutCompat shutterPanel;
    public final AppCompatTextView titleView;
    /**
     * Image view from the zoom library that lets the user pinch and pan the displayed image.
     */
    public final ZoomImageView zoomImage;
    public final ConstraintLayout photoLayout;
    public final BaseCameraView cameraView;


    /**
     * Arguments must come in exactly this order, which differs from the field order. Eight
     * parameters are FloatingActionButton and five are plain View, so swapping two of the same
     * type still compiles and wires the wrong view. Callers may also pass null, which the fields
     * keep as is.
     */
    public CameraBinding(DataBindingComponent bindingComponent, View root, AppCompatTextView titleView, FloatingActionButton captureButton, AppCompatImageButton closeButton, FloatingActionButton galleryButton, ConstraintLayout containerLayout, FloatingActionButton switchButton, AppCompatTextView statusView, BaseCameraView cameraView, View gridView, LinearLayout bottomPanel, CameraFlashFloatingActionButton flashButton, RecyclerView itemList, PreviewView previewView, ProgressBar loadingBar, View focusView, FloatingActionButton modeButton, LinearLayoutCompat modePanel, AppCompatTextView modeLabel, FloatingActionButton lensButton, LinearLayoutCompat lensPanel, AppCompatTextView lensLabel, FloatingActionButton shutterButton, LinearLayoutCompat shutterPanel, FloatingActionButton videoButton, LinearLayout bottomBar, AppCompatButton retryButton, AppCompatImageView thumbnailImage, RecyclerView filterList, View scrimView, FetchingDraweeView photoView, ConstraintLayout photoLayout, AppCompatImageButton rotateButton, View dimView, FloatingActionButton confirmButton, View overlayView, ZoomImageView zoomImage) {

        // Zero observed-object slots, so this binding tracks no object's property changes.
        super((Object) bindingComponent, root, 0);
        this.titleView = titleView;
        this.captureButton = captureButton;
        this.closeButton = closeButton;
        this.galleryButton = galleryButton;
        this.containerLayout = containerLayout;
        this.switchButton = switchButton;
        this.statusView = statusView;
        this.cameraView = cameraView;
        this.gridView = gridView;
        this.bottomPanel = bottomPanel;
        this.flashButton = flashButton;
        this.itemList = itemList;
        this.previewView = previewView;
        this.loadingBar = loadingBar;
        this.focusView = focusView;
        this.modeButton = modeButton;
        this.modePanel = modePanel;
        this.modeLabel = modeLabel;
        this.lensButton = lensButton;
        this.lensPanel = lensPanel;
        this.lensLabel = lensLabel;
        this.shutterButton = shutterButton;
        this.shutterPanel = shutterPanel;
        this.videoButton = videoButton;
        this.bottomBar = bottomBar;
        this.retryButton = retryButton;
        this.thumbnailImage = thumbnailImage;
        this.filterList = filterList;
        this.scrimView = scrimView;
        this.photoView = photoView;
        this.photoLayout = photoLayout;
        this.rotateButton = rotateButton;
        this.dimView = dimView;
        this.confirmButton = confirmButton;
        this.overlayView = overlayView;
        this.zoomImage=zoomImage;



    }

    /** The image over the preview that shows the captured profile photo (base_camera_view). */
    public android.widget.ImageView getProfileImageView() {
        // Searches the root's hierarchy on every call instead of caching the result. The result is
        // null when no view has that id, and the generic findViewById cast throws
        // ClassCastException if the view found is not an ImageView.
        return getRoot().findViewById(com.obmevia.sightplanmobile.R.id.profile_image_view);
    }
}
