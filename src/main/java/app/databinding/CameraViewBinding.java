/*
 * Base binding for a layout that includes a camera view layout, exposing that child binding as
 * cameraView and reserving one observed local field for it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CameraViewBinding extends ViewDataBinding {
    public final CameraBinding cameraView;

    public CameraViewBinding(DataBindingComponent _bindingComponent, View _root, CameraBinding cameraView) {
        super((Object) _bindingComponent, _root, 1);
        this.cameraView = cameraView;
    }
}
