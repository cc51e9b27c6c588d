/*
 * Binds one row of the place list: a radio button, name, icon, and indicators for a selected
 * descendant, a pin selection and a drill-down arrow. bindViewModel copies a PlaceRowViewModel
 * into these views, keeps its place id and picks the enabled, selected or disabled colours. Clicks
 * reach the listener only when it reports ready and a real id is bound; the row and the radio
 * button report a selection, while the arrow reports a sub-navigation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.StaticHelpers;
import com.obmevia.sightplanmobile.R;

import timber.log.Timber;

public class PlaceItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private final View mainView;
  private final PlaceAdapterListener clickListener;

  protected AppCompatRadioButton radioButton;


  private final ImageView selectionImageView;
  private final ImageView accessoryImageView;
  private final ImageView placeSelectedByPinImageView;
  private final TextView placeName;
  private final ImageView placeIcon;

  private final LinearLayout rippleLayout;

  /**
   * Set on each bind; null before the first bind and NO_ID for a placeholder row, and clicks are
   * ignored in both cases.
   */
  private String currentPlaceId;

  public PlaceItemRowHolder(View mainView, PlaceAdapterListener clickListener) {
    super(mainView);

    this.mainView = mainView;
    this.clickListener = clickListener;

    this.radioButton = mainView.findViewById(R.id.select_place_row_select_place);
    this.selectionImageView = mainView.findViewById(R.id.select_place_row_selected_prop_indicator);
    this.accessoryImageView = mainView.findViewById(R.id.select_place_row_sub_dir_imgview);
    this.placeSelectedByPinImageView = mainView.findViewById(R.id.select_place_row_area_selection_indicator);
    this.placeName = mainView.findViewById(R.id.select_place_row_place_name);
    this.placeIcon = mainView.findViewById(R.id.select_place_row_place_icon);
    this.rippleLayout = mainView.findViewById(R.id.select_place_row_ripple_layout);

    // All three views share this holder as listener and onClick tells them apart by view id, so
    // the root view needs one of the ids in that switch to count as a row click.
    mainView.setOnClickListener(this);
    accessoryImageView.setOnClickListener(this);
    radioButton.setOnClickListener(this);
  }

  private void updateRowColors(@ColorInt int iconColor, @ColorInt int textColor) {
    placeIcon.setColorFilter(iconColor);
    // The icon colour also tints the radio button, so both change together.
    radioButton.setButtonTintList(ColorStateList.valueOf(iconColor));
    placeName.setTextColor(textColor);
  }

  public void bindViewModel(PlaceRowViewModel placeRowViewModel) {
    Context context = placeName.getContext();

    accessoryImageView.setVisibility(placeRowViewModel.showChildNavigationButton ? View.VISIBLE : View.GONE);
    selectionImageView.setVisibility(placeRowViewModel.childIsSelected ? View.VISIBLE : View.GONE);
    // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
    // when it toggles.
    placeSelectedByPinImageView.setVisibility(placeRowViewModel.selectedPlaceFromPin ? View.VISIBLE : View.INVISIBLE);
    // The checked state is taken from the view model on every bind, which also undoes the
    // unchecking done in onClick.
    radioButton.setChecked(placeRowViewModel.isSelected);
    placeIcon.setImageURI(placeRowViewModel.placeIconUri);
    placeName.setText(placeRowViewModel.placeTitle);
    currentPlaceId = placeRowViewModel.placeId;
    boolean enabled = placeRowViewModel.isEnabled;
    radioButton.setEnabled(enabled);
    // Disabled rows drop the row and radio listeners, while the drill-down arrow keeps the
    // listener set in the constructor.
    radioButton.setOnClickListener(enabled ? this : null);
    // itemView is the mainView passed to the superclass constructor.
    itemView.setOnClickListener(enabled ? this : null);

    if (enabled) {
      TypedValue outValue = new TypedValue();
      // Resolves the theme's selectable-item background so enabled rows show touch feedback;
      // disabled rows get no background at all.
      context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
      rippleLayout.setBackgroundResource(outValue.resourceId);
      // Among enabled rows, selected ones get the accent colours and the rest the normal ones.
      if (placeRowViewModel.isSelected)
        setSelectedRowColors();
      else
        setNormalRowColors();
    } else {
      rippleLayout.setBackground(null);
      setDisabledRowColors();
    }
  }

  @Override
  public void onClick(@NonNull View v) {

    // Taps made while the listener reports not ready are dropped, not queued.
    if (!clickListener.isReady()) {
      return;
    }

    // Guards against an unbound holder and against the placeholder row built by
    // PlaceRowViewModel.notAvailable.
    if (currentPlaceId == null || PlaceRowViewModel.NO_ID.equals(currentPlaceId)) {
      Timber.e("No place id set on view holder! -> pos %d", getAdapterPosition());
      return;
    }

    switch (v.getId()) {
      case R.id.select_place_row_select_place:
      case R.id.select_place_row_place_row_layout:
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
        // and it is passed on unchanged.
        clickListener.onPlacesListItemClick(currentPlaceId, getAdapterPosition());
        // The button is unchecked right after reporting, so it shows checked again only when a
        // later bind sets isSelected.
        radioButton.setChecked(false);
        break;
      case R.id.select_place_row_sub_dir_imgview:
        clickListener.onPlacesListItemSubnavClick(currentPlaceId);
        break;
        // Any other view id is only logged.
        default:
          Timber.e("Didn't get the right clicked view!");
    }
  }

  /**
   * Each colour method resolves two theme attributes and reads TypedValue.data as the colour int
   * passed to updateRowColors.
   */
  public void setDisabledRowColors() {
    Context context = mainView.getContext();
    TypedValue iconColor = StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.pp_place_icon_disabled, iconColor, true);
    TypedValue textColor = StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.pp_place_text_disabled, textColor, true);
    updateRowColors(iconColor.data, textColor.data);
  }

  public void setNormalRowColors() {
    Context context = mainView.getContext();
    TypedValue iconColor = StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.pp_place_icon_normal, iconColor, true);
    TypedValue textColor = StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.pp_place_text_normal, textColor, true);
    updateRowColors(iconColor.data, textColor.data);
  }

  public void setSelectedRowColors() {
    Context context = mainView.getContext();
    TypedValue color = StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.colorAccent, color, true);
    // Selected rows use the theme accent for both icon and text.
    updateRowColors(color.data, color.data);
  }
}
