package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the resident selection page: its state icons, the list, the message and title texts, the
 * loading spinner and the included bottom button. BottomButtonPageBinding is its binding.
 */
public abstract class PageBaseBinding extends ViewDataBinding {
    public final ImageView createResidentIcon;
    public final ImageView errorIcon;
    public final ImageView licenseIcon;
    public final ImageView propertyIcon;
    public final ImageView residentIcon;
    public final RecyclerView recyclerView;
    public final TextView messageText;
    public final BottomButtonBinding2 bottomButton;
    public final ProgressBar loadingView;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;

    protected PageBaseBinding(DataBindingComponent bindingComponent, View root, ImageView createResidentIcon,
            ImageView errorIcon, ImageView licenseIcon, ImageView propertyIcon, ImageView residentIcon,
            RecyclerView recyclerView, TextView messageText, BottomButtonBinding2 residentBottomButton,
            ProgressBar loadingView, TextView titleText, ConstraintLayout rootLayout) {
        // One observed field: the included bottom button.
        super(bindingComponent, root, 1);
        this.createResidentIcon = createResidentIcon;
        this.errorIcon = errorIcon;
        this.licenseIcon = licenseIcon;
        this.propertyIcon = propertyIcon;
        this.residentIcon = residentIcon;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
        this.bottomButton = residentBottomButton;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

    // The resident selection page reads the included bottom button under this name.
    public BottomButtonBinding2 getResidentBottomButton() {
        return bottomButton;
    }
}
