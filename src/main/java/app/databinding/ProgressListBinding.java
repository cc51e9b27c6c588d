/*
 * Abstract binding for a list screen with a RecyclerView, a progress bar and an included bottom
 * button binding. BottomButtonListBinding is the concrete form that rebinds that button.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding extends ViewDataBinding {

    public final BottomButtonBinding2 bottomButton;
    public final ProgressBar progressBar;
    public final RecyclerView listPersonList;

    public ProgressListBinding(DataBindingComponent component, View view, BottomButtonBinding2 bottomButtonBinding2, ProgressBar progressBar, RecyclerView recyclerView) {
        // Reserves one observed local field, used as field id 0 for the bottom button in
        // BottomButtonListBinding.
        super((Object) component, view, 1);
        this.bottomButton = bottomButtonBinding2;
        this.progressBar = progressBar;
        this.listPersonList = recyclerView;
    }

    // Callers read these views under the names of their roles there.
    public RecyclerView getRecyclerView() {
        return listPersonList;
    }

    /** Inflates task_detail_project_tasks_fragment and binds it through DataBinderMapperImpl. */
    public static ProgressListBinding inflate(android.view.LayoutInflater inflater) {
        // No parent is given and attachToParent is false, so the caller must add the root view to
        // a container itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_detail_project_tasks_fragment, null, false);
    }
}
