/*
 * Base binding for a photo card, holding an image view, a fetching photo view and the root
 * constraint layout, with no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class PhotoCardBinding extends ViewDataBinding {
    /**
     * Also reachable through getAudioIcon, which returns this same view.
     */
    public final ImageView imageView;
    public final FetchingDraweeView photoView;
    public final ConstraintLayout rootLayout;

    /**
     * The parameter order is image, photo, root, and subclasses must pass their views in that
     * order.
     */
    public PhotoCardBinding(DataBindingComponent _bindingComponent, View _root, ImageView imageView, FetchingDraweeView photoView, ConstraintLayout rootLayout) {
        super((Object) _bindingComponent, _root, 0);
        this.imageView = imageView;
        this.photoView = photoView;
        this.rootLayout = rootLayout;
    }

    // The gallery reads the card's audio badge under this name.
    public ImageView getAudioIcon() {
        return imageView;
    }
}
