/*
 * Abstract binding for a project-template detail screen. It holds the title, subtitle, image,
 * divider, root layout and a recycler view, plus the view model that drives them. A view model is
 * pushed in through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsViewModel;

public abstract class ProjectTemplateDetailSelectionBinding extends ViewDataBinding {

    public final View divider;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final FetchingDraweeView imageView;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * Not final and not set by this constructor, so it stays null until setViewModel or a subclass
     * assigns it.
     */
    public ProjectCreationFromTemplateDetailsViewModel mViewModel;

    public ProjectTemplateDetailSelectionBinding(
        DataBindingComponent _bindingComponent,
        View _root,
        View divider,
        AppCompatTextView titleView,
        AppCompatTextView subtitleView,
        FetchingDraweeView imageView,
        ConstraintLayout rootLayout,
        RecyclerView recyclerView) {
        // 0 tracked fields means changes inside the view model are not observed through field
        // callbacks.
        super((Object) _bindingComponent, _root, 0);

        this.divider = divider;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ProjectCreationFromTemplateDetailsViewModel viewModel);
}
