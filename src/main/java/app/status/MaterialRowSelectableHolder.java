/*
 * Epoxy view holder for a selectable material row. bindView looks up the child views and wires
 * their clicks; bindModel then copies a row model's selection, image or user avatar, texts, colors
 * and trailing icons onto those views. The bound model is kept so that onClick can route taps to
 * it and the header and offset getters can answer for the item decoration. bindView must run
 * before bindModel, which uses the views it found.
 */
package app.status;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.remotefetch.ImageRequestBuilder;

import com.airbnb.epoxy.EpoxyHolder;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel;
import com.obmevia.sightplanmobile.sharedui.EpoxyHolderModelMaterialRowSelectable;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration.HeaderOffsetMarker;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration.OffsetMarker;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import app.ui.ContextColorResolver;

import timber.log.Timber;

public final class MaterialRowSelectableHolder extends EpoxyHolder implements View.OnClickListener, SimpleOffsetDecoration.HeaderOffsetMarker {
   public AppCompatRadioButton selectionRadio;
   public FetchingDraweeView avatarView;
   public UserProfileView userProfileView;
   public TextView titleText;
   public TextView subtitleText;
   public ImageView selectIcon;
   public ImageView drillInIcon;
   public View dividerView;
   public ViewGroup imageContainer;
   public ViewGroup subnavContainer;
   public View rootView;
   public EpoxyHolderModelMaterialRowSelectable viewModel;
   public SimpleOffsetDecoration.OffsetMarker offsetMarker;
   public SimpleOffsetDecoration.HeaderOffsetMarker headerOffsetMarker;

   @Override
   public final void bindView(View itemView) {
      // rootView, selectionRadio and subnavContainer share this holder as click listener; onClick
      // tells them apart by identity.
      rootView = itemView;
      itemView.setOnClickListener(this);
      this.selectionRadio = (AppCompatRadioButton)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_11);
      this.selectionRadio.setOnClickListener(this);
      this.avatarView = (FetchingDraweeView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_4);
      this.userProfileView = (UserProfileView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_5);
      this.imageContainer = (ViewGroup)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_3);
      FetchingDraweeView iconView = (FetchingDraweeView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_2);
      this.titleText = (TextView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_6);
      this.subtitleText = (TextView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_10);
      this.subnavContainer = (ViewGroup)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_7);
      this.subnavContainer.setOnClickListener(this);
      this.drillInIcon = (ImageView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id);
      this.selectIcon = (ImageView)itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_8);
      this.dividerView = itemView.findViewById(R.id.material_row_selectable_holder_find_view_by_id_9);
   }

   public final void bindModel(EpoxyHolderModelMaterialRowSelectable model) {
      this.viewModel = model;
      // Both markers are reset on each bind, so a recycled holder never keeps the previous model's
      // markers.
      this.offsetMarker = null;
      this.headerOffsetMarker = null;
      if (model instanceof SimpleOffsetDecoration.OffsetMarker) {
         this.offsetMarker = (SimpleOffsetDecoration.OffsetMarker)model;
         // This check sits inside the OffsetMarker test, so a model counts as a header only if it
         // is also an offset marker.
         if (model instanceof SimpleOffsetDecoration.HeaderOffsetMarker) {
            this.headerOffsetMarker = (SimpleOffsetDecoration.HeaderOffsetMarker)model;
         }
      }

      this.selectionRadio.setChecked(model.getIsSelected());
      ImageRequestBuilder imageParams = model.getImageParams();
      // The image container is hidden when the model has neither image params nor user params;
      // otherwise each child is shown or hidden on its own.
      if (imageParams == null && model.getUserDisplayParams() == null) {
         this.imageContainer.setVisibility(View.GONE);
      } else {
         this.imageContainer.setVisibility(View.VISIBLE);
         if (model.getUserDisplayParams() != null) {
            this.userProfileView.setVisibility(View.VISIBLE);
            this.userProfileView.setSettings(model.getUserDisplayParams());
         } else {
            // The profile view is made INVISIBLE, keeping its space, while the avatar uses GONE.
            this.userProfileView.setVisibility(View.INVISIBLE);
         }

         if (model.getImageParams() != null) {
            this.avatarView.setVisibility(View.VISIBLE);
            this.avatarView.applyAttachment(model.getImageParams());
         } else {
            this.avatarView.setVisibility(View.GONE);
         }
      }

      RowMode rowMode = model.getRowMode();
      RowIconSize rowIconSize = model.getRowIconSize();
      // TwoLine with FalseSmall gives a 26 dp square; any other TwoLine row, or a FalseLarge row,
      // gives 40 dp; a OneLine row with Normal or FalseSmall keeps whatever size its layout params
      // already hold.
      if (rowMode == RowMode.TwoLine && rowIconSize == RowIconSize.FalseSmall) {
         ViewGroup.LayoutParams layoutParams = this.avatarView.getLayoutParams();
         layoutParams.width = Device.simpleDpToPx(this.rootView.getContext(), 26);
         layoutParams.height = Device.simpleDpToPx(this.rootView.getContext(), 26);
         this.avatarView.setLayoutParams(layoutParams);
      } else if (rowMode == RowMode.TwoLine || rowIconSize == RowIconSize.FalseLarge) {
         ViewGroup.LayoutParams layoutParams = this.avatarView.getLayoutParams();
         layoutParams.width = Device.simpleDpToPx(this.rootView.getContext(), 40);
         layoutParams.height = Device.simpleDpToPx(this.rootView.getContext(), 40);
         this.avatarView.setLayoutParams(layoutParams);
      }

      this.titleText.setText(model.getMainTextDisplaySequence());
      // findViewById returns null when the layout has no such view, so subtitleText is checked; a
      // null subheading hides it.
      if (this.subtitleText != null) {
         if (model.getSubheadingTextDisplaySequence() == null) {
            this.subtitleText.setVisibility(View.GONE);
         } else {
            this.subtitleText.setVisibility(View.VISIBLE);
            this.subtitleText.setText(model.getSubheadingTextDisplaySequence());
         }
      }

      // User rows keep their own avatar colors, because the color filter is applied only to models
      // that are not user models.
      boolean isUserModel = model instanceof UserViewModel;
      // Selected rows resolve theme attributes directly; unselected rows go through
      // ContextColorResolver with a different title attribute and a separate icon color. Both
      // branches use the same subtitle and background attributes.
      if (model.getIsSelected()) {
         Context context = this.rootView.getContext();
         TypedValue titleValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
         context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, titleValue, true);
         int titleColor = titleValue.data;
         TypedValue subtitleValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
         context.getTheme().resolveAttribute(R.attr.task_row_builder_resolve_theme_color_4, subtitleValue, true);
         int subtitleColor = subtitleValue.data;
         TypedValue backgroundValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
         context.getTheme().resolveAttribute(R.attr.status_buttons_past_due_background_color, backgroundValue, true);
         int backgroundColor = backgroundValue.data;
         this.titleText.setTextColor(titleColor);
         this.rootView.setBackgroundColor(backgroundColor);
         if (!isUserModel) {
            // When the row is selected, the icon tint equals the title color.
            this.avatarView.setColorFilter(titleColor);
         }

         if (this.subtitleText != null) {
            this.subtitleText.setTextColor(subtitleColor);
         }
      } else {
         Context context = this.rootView.getContext();
         int iconColor = ContextColorResolver.resolveColor(context, R.attr.source_emitter_sync_status_for_display_3);
         int titleColor = ContextColorResolver.resolveColor(context, R.attr.pride_za_selection_fragment_resolve_attribute);
         int subtitleColor = ContextColorResolver.resolveColor(context, R.attr.task_row_builder_resolve_theme_color_4);
         int backgroundColor = ContextColorResolver.resolveColor(context, R.attr.status_buttons_past_due_background_color);
         this.titleText.setTextColor(titleColor);
         this.rootView.setBackgroundColor(backgroundColor);
         if (!isUserModel) {
            this.avatarView.setColorFilter(iconColor);
         }

         if (this.subtitleText != null) {
            this.subtitleText.setTextColor(subtitleColor);
         }
      }

      SubnavigationMode subnavigationMode = model.getSubnavigationMode();
      // DrillInOnly shows only the select icon, SelectableAndDrillIn shows only the drill-in icon,
      // and None shows neither.
      boolean showSelectIcon = true;
      boolean showDrillInIcon;
      switch(subnavigationMode) {
      case DrillInOnly:
         showDrillInIcon = false;
         break;
      case SelectableAndDrillIn:
         showDrillInIcon = true;
         showSelectIcon = false;
         break;
      default:
         showDrillInIcon = false;
         showSelectIcon = false;
         break;
      }

      this.selectIcon.setVisibility(showSelectIcon ? View.VISIBLE : View.GONE);
      this.drillInIcon.setVisibility(showDrillInIcon ? View.VISIBLE : View.GONE);
      // The trailing container is also a click target; it disappears when neither icon shows, so
      // onSubnavigationClicked can't fire then.
      this.subnavContainer.setVisibility(showSelectIcon || showDrillInIcon ? View.VISIBLE : View.GONE);
   }

   @Override
   public final CharSequence getHeaderText() {
      // Returns null when the bound model is not a header marker, just as getTopOffset falls back
      // to 0 without an offset marker.
      SimpleOffsetDecoration.HeaderOffsetMarker marker = this.headerOffsetMarker;
      return marker != null ? marker.getHeaderText() : null;
   }

   @Override
   public final int getTopOffset() {
      SimpleOffsetDecoration.OffsetMarker marker = this.offsetMarker;
      return marker != null ? marker.getTopOffset() : 0;
   }

   @Override
   public final void onClick(View view) {
      EpoxyHolderModelMaterialRowSelectable model = this.viewModel;
      // A click that comes before any bindModel has no model to notify, so it is logged and
      // ignored.
      if (model == null) {
         Timber.e("Current view model not set.", new Object[0]);
         return;
      }

      // A radio tap becomes a root click, which re-enters onClick with rootView and reaches
      // onRowClicked, so radio taps and row taps share one path.
      if (view == this.selectionRadio) {
         this.rootView.performClick();
      } else if (view == this.rootView) {
         model.onRowClicked();
      } else if (view == this.subnavContainer) {
         model.onSubnavigationClicked();
      }
   }
}
