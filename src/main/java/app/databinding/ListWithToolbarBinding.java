package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a list screen with a toolbar and a bottom button: the art, the list with its row and
 * progress frame, the loading spinner, two texts and the two included bindings.
 * ListWithToolbarBindingImpl is its binding.
 */
public abstract class ListWithToolbarBinding extends ViewDataBinding {
    public final View art;
    public final BottomButtonBinding2 bottomButtonBinding;
    public final FrameLayout listItemRecyclerViewProgressBar;
    public final ProgressBar loadingSpinner;
    public final RecyclerView recyclerView;
    public final ConstraintLayout recyclerViewRow;
    public final TextView text1;
    public final TextView newUiItemListSelectedSubtext;
    public final ToolbarOnlyBinding2 toolbarOnlyBinding;

    protected ListWithToolbarBinding(DataBindingComponent bindingComponent, View root, View art,
            BottomButtonBinding2 bottomButtonBinding, FrameLayout listItemRecyclerViewProgressBar,
            ProgressBar loadingSpinner, RecyclerView recyclerView, ConstraintLayout recyclerViewRow,
            TextView text1, TextView newUiItemListSelectedSubtext, ToolbarOnlyBinding2 toolbarOnlyBinding) {
        // Two observed fields: the included bottom button and toolbar.
        super(bindingComponent, root, 2);
        this.art = art;
        this.bottomButtonBinding = bottomButtonBinding;
        this.listItemRecyclerViewProgressBar = listItemRecyclerViewProgressBar;
        this.loadingSpinner = loadingSpinner;
        this.recyclerView = recyclerView;
        this.recyclerViewRow = recyclerViewRow;
        this.text1 = text1;
        this.newUiItemListSelectedSubtext = newUiItemListSelectedSubtext;
        this.toolbarOnlyBinding = toolbarOnlyBinding;
    }
}
