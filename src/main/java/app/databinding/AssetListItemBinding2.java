package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Views of one asset row in the replacement list: the icon in its container, name and subtitle, the
 * content area, the divider and the selection radio. AttachmentItemBinding2 is its binding.
 */
public abstract class AssetListItemBinding2 extends ViewDataBinding {
    public final FetchingDraweeView icon;
    public final TextView name;
    public final TextView subtitle;
    public final RelativeLayout content;
    public final FrameLayout imageContainer;
    public final FrameLayout trailingContainer;
    public final LinearLayout textContainer;
    public final View divider;
    public final AppCompatRadioButton selectRadio;

    protected AssetListItemBinding2(DataBindingComponent bindingComponent, View root, FetchingDraweeView icon,
            TextView name, TextView subtitle, RelativeLayout content, FrameLayout imageContainer,
            FrameLayout trailingContainer, LinearLayout textContainer, View divider, AppCompatRadioButton selectRadio) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.name = name;
        this.subtitle = subtitle;
        this.content = content;
        this.imageContainer = imageContainer;
        this.trailingContainer = trailingContainer;
        this.textContainer = textContainer;
        this.divider = divider;
        this.selectRadio = selectRadio;
    }

    // The replacement list reads the row under these names.
    public FrameLayout getTaskEditListChevron() {
        return trailingContainer;
    }

    public AppCompatRadioButton getTaskEditListRadiobutton() {
        return selectRadio;
    }

    public RelativeLayout getTaskEditListItemRoot() {
        return content;
    }

    public TextView getTaskEditListSubtitle() {
        return subtitle;
    }
}
