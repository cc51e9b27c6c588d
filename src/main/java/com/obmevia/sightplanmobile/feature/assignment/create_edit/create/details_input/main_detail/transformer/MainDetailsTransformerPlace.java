/*
 * Builds the place row of the task-creation details list. For a placeholder task, it labels the
 * row with the placeholder's title, records the project template's place type ids as restrictions,
 * and shows the place mapped to that placeholder. Otherwise it shows the task's own place, or a
 * coordinate label when only coordinates are set. Place names come from the current site's
 * long-form names, with the part after the first slash coloured. Icons come from the place type,
 * tinted from a theme attribute.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer;

import static com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.ModelConstants.MAIN_DETAILS_ROW_ID_PLACE;

import app.scaling.ScaleType;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanlib.model.project.Placeholder;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider;

import app.remotefetch.ImageRequestBuilder;

import app.database2.DatabaseManager;

public class MainDetailsTransformerPlace extends BaseDatabaseTransformer<TaskCreationPendingTaskModel, CreationDetailsInputRowModel> {

  /**
   * Site whose place-name table turns place ids into long-form names. It must be non-null whenever
   * a place is found, because it is dereferenced then.
   */
  private final SPSite currentSite;

  public MainDetailsTransformerPlace(DatabaseManager database, SPSite currentSite, Context context) {
    super(database, context);
    this.currentSite = currentSite;
  }

  @Override
  public CreationDetailsInputRowModel transform(TaskCreationPendingTaskModel model) {

    CreationDetailsInputRowModel row = MainDetailsProvider.newModel(MAIN_DETAILS_ROW_ID_PLACE, model);
    TaskCreationPendingTaskModel.Properties props = model.getProperties();

    // Labels come from the placeholder in placePlaceholders whose id equals currentPlaceholderId.
    // When none matches, they are not set here.
    if (props.currentPlaceholderId != null) {
      Placeholder currentPlaceholder = null;
      for (Placeholder ph : props.placePlaceholders.keySet()) {
        if (ph.getId() != null && ph.getId().equals(props.currentPlaceholderId)) {
          currentPlaceholder = ph;
          break;
        }
      }
      if (currentPlaceholder != null) {
        row.placeholderText = currentPlaceholder.getTitle();
        row.headerText = currentPlaceholder.getTitle();
        row.isPlaceholder = true;
        // projectTemplate must be set whenever a placeholder matches, since its place type ids are
        // read directly.
        row.placeholderRestrictions = props.projectTemplate.getPlaceTypeIds();
        row.placeholder = currentPlaceholder;
      }
    } else {

      if (props.nonEditablePlaceOrAssignee) {
        row.nonEditablePlaceOrAssignee = true;
      }

      row.placeholderText = string(R.string.create_task_place_placeholder);
      row.headerText = string(R.string.create_task_place_placeholder);
      row.isPlaceholder = false;
    }

    String placeId = null;
    // The place id is the placeholder map's value for the matching placeholder. If there is no
    // match or no mapping, the main text and icon are left unset.
    if (props.currentPlaceholderId != null) {
      for (Placeholder ph : props.placePlaceholders.keySet()) {
        if (ph.getId() != null && ph.getId().equals(props.currentPlaceholderId)) {
          placeId = props.placePlaceholders.get(ph);
          break;
        }
      }

      if (placeId != null) {
        SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);
        // If ModelProvider cannot return the place, the row shows loading text and returns early,
        // without an icon.
        if (place == null) {
          row.mainText = newBuilder(string(R.string.loading_ellipsis));
          return row;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Splits at the first slash only: Building A/Floor 2/Unit 5 gives Building A and Floor
        // 2/Unit 5. The parts are rejoined unchanged, and the span runs from the slash to the end,
        // so everything after the first segment takes the colorOnSecondary colour.
        String[] splits = currentSite.getSitePlaceNames().longFormPlaceName(placeId).split("/", 2);
        builder.append(splits[0]);
        if (splits.length > 1) {
          builder.append("/").append(splits[1]);
          TypedValue spanColorValue = RuntimeHelpersKt.newTypedValue(context, "context");
          context.getTheme().resolveAttribute(R.attr.colorOnSecondary, spanColorValue, true);
          // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span outside
          // the colour.
          builder.setSpan(new ForegroundColorSpan(spanColorValue.data), splits[0].length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        row.mainText = builder;
        ImageRequestBuilder iconParams = new ImageRequestBuilder();
        // The icon is fetched by URI from the place's type detail and tinted in SRC_ATOP mode with
        // the colour from the theme attribute.
        Uri iconUri = SPPlaceIconFetcher.getIconUriForPlaceType(place.getPlaceTypeDetail());
        iconParams.clearImageSource();
        iconParams.uri = iconUri;
        // theme attribute used to tint the icon
        TypedValue iconTintValue = RuntimeHelpersKt.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, iconTintValue, true);
        iconParams.colorFilter = new PorterDuffColorFilter(iconTintValue.data, PorterDuff.Mode.SRC_ATOP);
        iconParams.tintAlpha = 0;
        iconParams.scaleType = ScaleType.PLACE_ICON;
        row.rowIconParams = iconParams;
      }
    } else {
      // Non-placeholder task: the same name and icon building, using props.placeId.
      placeId = props.placeId;
      if (placeId != null) {
        SPPlace place = (SPPlace) ModelProvider.modelForId(placeId);
        // Unlike the placeholder branch, a missing place falls through to the final return; the
        // result is the same, loading text with no icon.
        if (place == null) {
          row.mainText = newBuilder(string(R.string.loading_ellipsis));
        } else {
          SpannableStringBuilder builder = new SpannableStringBuilder();
          String[] splits = currentSite.getSitePlaceNames().longFormPlaceName(props.placeId).split("/", 2);
          builder.append(splits[0]);
          if (splits.length > 1) {
            builder.append("/").append(splits[1]);
            TypedValue spanColorValue = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.colorOnSecondary, spanColorValue, true);
            builder.setSpan(new ForegroundColorSpan(spanColorValue.data), splits[0].length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          row.mainText = builder;
          ImageRequestBuilder iconParams = new ImageRequestBuilder();
          Uri iconUri = SPPlaceIconFetcher.getIconUriForPlaceType(place.getPlaceTypeDetail());
          iconParams.clearImageSource();
          iconParams.uri = iconUri;
          // theme attribute used to tint the icon
          TypedValue iconTintValue = RuntimeHelpersKt.newTypedValue(context, "context");
          context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, iconTintValue, true);
          iconParams.colorFilter = new PorterDuffColorFilter(iconTintValue.data, PorterDuff.Mode.SRC_ATOP);
          iconParams.tintAlpha = 0;
          iconParams.scaleType = ScaleType.PLACE_ICON;
          row.rowIconParams = iconParams;
        }
      } else {
        // No place but task coordinates: a fixed coordinate label with the general location icon,
        // tinted and scaled like place icons.
        if (props.taskCoordinates != null) {
          row.mainText = newBuilder(string(R.string.create_task_place_coordinate_placeholder));
          ImageRequestBuilder iconParams = new ImageRequestBuilder();
          Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_general_location);
          iconParams.clearImageSource();
          iconParams.drawable = drawable;
          // theme attribute used to tint the icon
          TypedValue iconTintValue = RuntimeHelpersKt.newTypedValue(context, "context");
          context.getTheme().resolveAttribute(R.attr.source_emitter_sync_status_for_display_3, iconTintValue, true);
          iconParams.colorFilter = new PorterDuffColorFilter(iconTintValue.data, PorterDuff.Mode.SRC_ATOP);
          iconParams.tintAlpha = 0;
          iconParams.scaleType = ScaleType.PLACE_ICON;
          row.rowIconParams = iconParams;
        } else {
          // With neither a place nor coordinates, the icon is cleared and the main text is left
          // unset.
          row.rowIconParams = null;
        }
      }
    }

    return row;
  }
}
