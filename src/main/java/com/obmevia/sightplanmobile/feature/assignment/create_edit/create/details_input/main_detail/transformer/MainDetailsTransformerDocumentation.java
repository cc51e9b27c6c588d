/*
 * Builds the documentation row of the task-creation details list, returned as a one-element list.
 * The main text is the label for the pending task's documentation type. For rating and form types,
 * that label is preceded by the name of the chosen selection or form template, read from
 * configurationInfo. The icon is a per-type drawable tinted from a theme attribute.
 * completionTypeDisplay and completionTypeDrawable map the same eight type strings to a label and
 * a drawable.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer;

import static com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.ModelConstants.MAIN_DETAILS_ROW_ID_DOCUMENTATION;

import app.scaling.ScaleType;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider;

import app.remotefetch.ImageRequestBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.database2.DatabaseManager;

public class MainDetailsTransformerDocumentation extends BaseDatabaseTransformer<TaskCreationPendingTaskModel, List<CreationDetailsInputRowModel>> {

  public MainDetailsTransformerDocumentation(DatabaseManager database, Context context) {
    super(database, context);
  }

  /**
   * Looks up the form template by the formTemplateId entry of the configuration map and returns
   * its display name. The id must name an existing template, because the lookup result is
   * dereferenced directly.
   */
  private String getFormDisplayName(Map params) {
    String formTemplateId = (String) params.get("formTemplateId");
    SPFormTemplate formTemplate = SPFormTemplate.Companion.getById(formTemplateId);
    return formTemplate.displayName();
  }

  /**
   * Same lookup for rating types, keyed by selectionTemplateId and resolved as a selection
   * template.
   */
  private String getRatingDisplayName(Map params) {
    String formTemplateId = (String) params.get("selectionTemplateId");
    SPSelectionTemplate selectionTemplate = SPSelectionTemplate.Companion.getById(formTemplateId);
    return selectionTemplate.displayName();
  }

  @Override
  public List<CreationDetailsInputRowModel> transform(TaskCreationPendingTaskModel model) {

    CreationDetailsInputRowModel row = MainDetailsProvider.newModel(MAIN_DETAILS_ROW_ID_DOCUMENTATION, model);
    TaskCreationPendingTaskModel.Properties props = model.getProperties();
    row.placeholderText = string(R.string.create_task_documentation_placeholder);
    row.headerText = string(R.string.create_task_documentation_placeholder);

    // Without a documentation type, only the placeholder and header text are set; there is no main
    // text and no icon.
    if (props.documentationType != null) {
      SpannableStringBuilder completionTypeBuilder  = newBuilder(completionTypeDisplay(props.documentationType));
      SpannableStringBuilder configurationTypeBuilder  = null;

      // Only rating and form produce a second part. Every other listed type, and any unlisted
      // string, leaves configurationTypeBuilder null.
      switch (props.documentationType) {
        case "note":
          configurationTypeBuilder = null;
          break;
        case "signature":
          configurationTypeBuilder = null;
          break;
        case "photo":
          configurationTypeBuilder = null;
          break;
        case "video":
          configurationTypeBuilder = null;
          break;
        case "checkmark":
          configurationTypeBuilder = null;
          break;
        case "rating":
          configurationTypeBuilder = newBuilder(getRatingDisplayName(props.configurationInfo));
          break;
        case "form":
          configurationTypeBuilder = newBuilder(getFormDisplayName(props.configurationInfo));
          break;
        case "audio":
          configurationTypeBuilder = null;
          break;
      }

      if (configurationTypeBuilder == null) {
        row.mainText = completionTypeBuilder;
      } else {
        // The type label gets a leading separator and is handed to the shared span builder, which
        // applies the colour resolved from colorOnSecondary. The label is then appended after the
        // template name. For example, a form whose template is called Daily checks reads Daily
        // checks / followed by the form label.
        attributedTextBuilder.setText(completionTypeBuilder.insert(0, " / "));
        TypedValue textColorValue = RuntimeHelpersKt.newTypedValue(context, "context");
        // Because resolveRefs is true, data holds the final colour value even when the attribute
        // points to another resource.
        context.getTheme().resolveAttribute(R.attr.colorOnSecondary, textColorValue, true);
        attributedTextBuilder.applyColor(textColorValue.data);
        row.mainText = configurationTypeBuilder.append(completionTypeBuilder);
      }

      ImageRequestBuilder iconParams = new ImageRequestBuilder();
      // Null for types completionTypeDrawable does not recognise; the icon parameters are still
      // attached, just without a drawable.
      Drawable drawable = completionTypeDrawable(props.documentationType);
      iconParams.clearImageSource();
      iconParams.drawable = drawable;
      iconParams.scaleType = ScaleType.DOCUMENTATION_ICON;
      // theme attribute used to tint the icon
      TypedValue iconTintValue = RuntimeHelpersKt.newTypedValue(context, "context");
      context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, iconTintValue, true);
      // The tint colour from the theme attribute is drawn over the icon in SRC_ATOP mode, so it
      // recolours only the icon's opaque pixels.
      iconParams.colorFilter = new PorterDuffColorFilter(iconTintValue.data, PorterDuff.Mode.SRC_ATOP);
      iconParams.tintAlpha = 0;
      row.rowIconParams = iconParams;
    }

    MainDetailsProvider.newModel("MAIN_DETAILS_ROW_ID_DOCUMENTATION_INFO", model);
    // Collections.singletonList returns an immutable list, so callers cannot add rows to it.
    return Collections.singletonList(row);
  }

  /**
   * Maps a documentation type to its label. Null and unknown types both fall back to the loading
   * text.
   */
  private String completionTypeDisplay(String completionType) {
    if (completionType == null) {
      return string(R.string.loading_ellipsis);
    }

    switch (completionType) {
      case "audio":
        return string(R.string.create_task_documentation_audio);
      case "rating":
        return string(R.string.create_task_documentation_rating);
      case "form":
        return string(R.string.create_task_documentation_form);
      case "note":
        return string(R.string.create_task_documentation_note);
      case "photo":
        return string(R.string.create_task_documentation_photo);
      case "video":
        return string(R.string.create_task_documentation_video);
      case "checkmark":
        return string(R.string.create_task_documentation_checkmark);
      case "signature":
        return string(R.string.create_task_documentation_signature);
      default:
        return string(R.string.loading_ellipsis);
    }
  }

  /**
   * Maps a documentation type to its drawable. Null and unknown types give null.
   */
  private Drawable completionTypeDrawable(String completionType) {
    if (completionType == null) {
      return null;
    }
    switch (completionType) {
      case "audio":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_audio);
      case "rating":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_rating);
      case "form":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_form);
      case "note":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_note);
      case "photo":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_photo);
      case "video":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_video);
      case "checkmark":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_checkmark);
      case "signature":
        return ContextCompat.getDrawable(context, R.drawable.ic_completion_type_signature);
      default:
        return null;
    }
  }
}
