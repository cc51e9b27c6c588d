/*
 * Abstract base for one selectable template item, holding its name and description texts, a
 * thumbnail and a radio button as public final fields. The template model sits in a mutable field
 * that subclasses fill through setTemplate and read when they bind.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectTemplateUIModel;

public abstract class TemplateItemBindingBase extends ViewDataBinding {
  public ProjectTemplateUIModel template;
  public final AppCompatTextView nameText;
  public final AppCompatTextView descriptionText;
  public final FetchingDraweeView thumbnail;
  public final AppCompatRadioButton selectRadio;

  public TemplateItemBindingBase(DataBindingComponent _bindingComponent, View _root,  AppCompatTextView nameText,  AppCompatTextView descriptionText,  FetchingDraweeView thumbnail,  AppCompatRadioButton selectRadio) {
    // No observed-field slots, so the base watches nothing inside the template for changes.
    super((Object) _bindingComponent, _root, 0);
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.thumbnail = thumbnail;
    this.selectRadio = selectRadio;
  }
  public abstract void setTemplate(ProjectTemplateUIModel template);

}
