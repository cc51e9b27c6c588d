/*
 * Declares a header row holding one text view and the ProjectTemplateUIModel whose title it shows,
 * with setTemplate left to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectTemplateUIModel;

public abstract class TemplateHeaderBinding extends ViewDataBinding {
    public final AppCompatTextView headerTextView;
    /**
     * Null until a template is set; TemplateHeaderBindingImpl reads it when binding.
     */
    public ProjectTemplateUIModel mTemplate;

    public abstract void setTemplate(ProjectTemplateUIModel projectTemplateUIModel);

    public TemplateHeaderBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView) {
        // Zero local observable fields.
        super((Object) dataBindingComponent, view, 0);
        this.headerTextView = appCompatTextView;
    }
}
