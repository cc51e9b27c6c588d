/*
 * Keeps typed, final references to the five views of an attachment row (photo, title, icon,
 * subtitle and a selection radio button), each set once by the constructor and never null; a
 * subclass supplies the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class AttachmentItemBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final FetchingDraweeView photoView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final MaterialRadioButton selectRadio;

    public AttachmentItemBinding(DataBindingComponent _bindingComponent, View _root, FetchingDraweeView photoView, TextView titleText, ImageView iconImage, TextView subtitleText, MaterialRadioButton selectRadio) {
        // The zero is the number of observable fields the base class must track; this row watches
        // none.
        super((Object) _bindingComponent, _root, 0);
        this.photoView = photoView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.selectRadio = selectRadio;
    }
}
