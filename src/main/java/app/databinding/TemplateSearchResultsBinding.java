/*
 * Base binding for a template search results layout with an empty-state text and a list, driven by
 * a view model that is set through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableViewModel;

public abstract class TemplateSearchResultsBinding extends ViewDataBinding {
    public final AppCompatTextView emptyText;

    public final RecyclerView list;

    public ProjectCreationFromTemplateSearchableViewModel mViewModel;

    public TemplateSearchResultsBinding(DataBindingComponent _bindingComponent, View _root, AppCompatTextView emptyText, RecyclerView list) {
        // Room for three observed local fields; the implementation registers its three LiveData
        // values under ids 0 to 2.
        super((Object) _bindingComponent, _root, 3);
        this.emptyText = emptyText;
        this.list = list;
    }
    public abstract void setViewModel(ProjectCreationFromTemplateSearchableViewModel viewModel);
}
