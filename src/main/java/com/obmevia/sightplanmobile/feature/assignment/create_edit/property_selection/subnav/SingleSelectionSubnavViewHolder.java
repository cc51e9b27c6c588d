/*
 * Holds one radio row of the selection list, inflated from either the two-line layout or the
 * picker layout. The constructor looks up every subview once and records the left icon's default
 * size; bind then maps an item's fields onto visibility, icon size, text and colors. Taps on the
 * row, its radio button or its right container all end in a single ClickListener call carrying the
 * item's click object and adapter position. The color and radio setters can also be called alone,
 * which the adapter uses for payload updates. The last bound item supplies header text and top
 * offset for SimpleOffsetDecoration.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import timber.log.Timber;

public class SingleSelectionSubnavViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleOffsetDecoration.HeaderOffsetMarker {

    /**
     * The adapter in this package passes itself here.
     */
    private final ClickListener<T> clickListener;
    private final View rippleLayout;
    private final FetchingDraweeView leftIconDraweeView;
    private final UserProfileView userProfileView;
    private final ViewGroup leftImageContainer;
    private final FetchingDraweeView enlargedLeftIconDraweeView;
    private final TextView mainTextBodyTextView;
    /**
     * Only this view is checked for null, so both layouts must contain every other id looked up in
     * the constructor.
     */
    private final @Nullable TextView subheadingTextView;
    private final ImageView rightSubnavChevron;
    private final ImageView rightSubnavEncircledChevron;
    private final ViewGroup rightSubnavContainer;
    private final AppCompatRadioButton radioButton;
    /**
     * Null until the first bind, which is why onClick and the header getters check it.
     */
    private SingleSelectionSubnavItem<T> currentViewModel;
    private final int defaultLeftIconWidth;
    private final int defaultLeftIconHeight;

    public static <T> SingleSelectionSubnavViewHolder<T> create(ViewGroup parent, ClickListener<T> clickListener,
                                                             boolean isTwoLineMaterialRow) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Must match the layout ids the adapter uses as view types.
        int layout = isTwoLineMaterialRow ? R.layout.view_standard_two_liner_radio : R.layout.view_radio_with_subnav_picker_content;
        View view = inflater.inflate(layout, parent, false);

        return new SingleSelectionSubnavViewHolder<>(view, clickListener);
    }

    public SingleSelectionSubnavViewHolder(View itemView, ClickListener<T> clickListener) {
        super(itemView);

        this.clickListener = clickListener;

        // The row, the radio button and the right container all share this one listener.
        itemView.setOnClickListener(this);

        radioButton = ((AppCompatRadioButton) itemView.findViewById(R.id.radio_button));
        radioButton.setOnClickListener(this);
        leftIconDraweeView = itemView.findViewById(R.id.left_image_view);
        // Captured before any bind, because bind changes these same layout params in place and a
        // recycled holder needs the original size back.
        defaultLeftIconWidth = leftIconDraweeView.getLayoutParams().width;
        defaultLeftIconHeight = leftIconDraweeView.getLayoutParams().height;
        userProfileView = itemView.findViewById(R.id.letter_left_image_view);
        leftImageContainer = itemView.findViewById(R.id.left_image_container);
        enlargedLeftIconDraweeView = itemView.findViewById(R.id.left_image_enlarged);
        mainTextBodyTextView = itemView.findViewById(R.id.main_body_text);
        subheadingTextView = itemView.findViewById(R.id.subheading_text);
        rightSubnavContainer = itemView.findViewById(R.id.container_right_subnav);
        rightSubnavContainer.setOnClickListener(this);
        rightSubnavEncircledChevron = itemView.findViewById(R.id.icon_right_subnav_circle);
        rightSubnavChevron = itemView.findViewById(R.id.icon_right_subnav);

        rippleLayout = itemView.findViewById(R.id.ripple_parent);
    }

    public void bind(SingleSelectionSubnavItem<T> viewModel) {
        currentViewModel = viewModel;

        radioButton.setChecked(viewModel.isSelected);

        if (viewModel.rowIconParams != null) {
            leftIconDraweeView.setVisibility(View.VISIBLE);
            leftIconDraweeView.applyAttachment(viewModel.rowIconParams);
        } else {
            leftIconDraweeView.setVisibility(View.GONE);
        }

        // The container stays visible when either an icon or a user display is present, and is
        // hidden only when both are missing.
        if (viewModel.rowIconParams != null || viewModel.userDisplayParams != null) {
            leftImageContainer.setVisibility(View.VISIBLE);
        } else {
            leftImageContainer.setVisibility(View.GONE);
        }

        if (viewModel.userDisplayParams != null) {
            userProfileView.setVisibility(View.VISIBLE);
            userProfileView.setSettings(viewModel.userDisplayParams);
        } else {
            // INVISIBLE keeps the profile view's space inside the container, unlike GONE.
            userProfileView.setVisibility(View.INVISIBLE);
        }

        // Example: two-line with the small flag gives 26 dp; two-line without it, or the large
        // flag alone, gives 40 dp; otherwise the layout's default size is restored. The small flag
        // without two-line has no effect.
        if (viewModel.isTwoLineMaterialRow && viewModel.isFalseMaterialRowIconSizeSmall) {
            ViewGroup.LayoutParams params = leftIconDraweeView.getLayoutParams();

            params.width = Device.simpleDpToPx(itemView.getContext(), 26);
            params.height = Device.simpleDpToPx(itemView.getContext(), 26);

            // Setting the params again triggers a new layout pass with the changed size.
            leftIconDraweeView.setLayoutParams(params);
        } else if (viewModel.isTwoLineMaterialRow || viewModel.isFalseMaterialRowIconSizeLarge) {
            ViewGroup.LayoutParams params = leftIconDraweeView.getLayoutParams();

            params.width = Device.simpleDpToPx(itemView.getContext(), 40);
            params.height = Device.simpleDpToPx(itemView.getContext(), 40);

            leftIconDraweeView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = leftIconDraweeView.getLayoutParams();

            params.width = defaultLeftIconWidth;
            params.height = defaultLeftIconHeight;

            leftIconDraweeView.setLayoutParams(params);
        }

        mainTextBodyTextView.setText(viewModel.mainTextDisplaySequence);

        // Only one of the two layouts is guaranteed to have a subheading view.
        if (subheadingTextView != null) {
            if (viewModel.subheadingTextDisplaySequence == null) {
                subheadingTextView.setVisibility(View.GONE);
            } else {
                subheadingTextView.setVisibility(View.VISIBLE);
                subheadingTextView.setText(viewModel.subheadingTextDisplaySequence);
            }
        }

        rightSubnavChevron.setVisibility(viewModel.showRightSubnavigation ? View.VISIBLE : View.GONE);
        rightSubnavEncircledChevron.setVisibility(viewModel.showEncircledRightSubnavigation ? View.VISIBLE : View.GONE);
        // The container follows only the encircled flag, not showRightSubnavigation.
        rightSubnavContainer.setVisibility(viewModel.showEncircledRightSubnavigation ? View.VISIBLE : View.GONE);

        if (viewModel.isSelected) {
            setSelectedRowColors();
        } else {
            setNormalRowColors();
        }
    }

    @Override
    public CharSequence getHeaderText() {
        // Reports the last bound item's values, or null and 0 before the first bind.
        return currentViewModel != null ? currentViewModel.headerDisplay : null;
    }

    @Override
    public int getTopOffset() {
        return currentViewModel != null ? currentViewModel.topOffset : 0;
    }

    @Override
    public void onClick(View v) {
        if (currentViewModel == null) {
            Timber.e("Current view model not set.");
            return;
        }

        if (clickListener == null) {
            Timber.e("Click listener is null.");
            return;
        }

        if (v == radioButton) {
            // performClick runs this listener again with itemView as the view, so a radio tap
            // reaches the ClickListener through the row branch, exactly once.
            itemView.performClick();
        } else if (v == itemView || v == rightSubnavContainer) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed
            // or layout is pending, and it is passed on unchanged.
            clickListener.onClick(currentViewModel.getOnClickEventObject(), getAdapterPosition());
        }
    }

    public void setNormalRowColors() {
        Context context = rippleLayout.getContext();
        TypedValue normalImageValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        // Passing true resolves theme references down to the final value, whose data field is then
        // used as a color int.
        context.getTheme().resolveAttribute(R.attr.grayDarkColor, normalImageValue, true);
        int normalImageColor = normalImageValue.data;
        TypedValue normalTextValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.textColorPrimary, normalTextValue, true);
        int normalTextColor = normalTextValue.data;

        leftIconDraweeView.setColorFilter(normalImageColor);
        mainTextBodyTextView.setTextColor(normalTextColor);
    }

    /**
     * Used by the payload path to change the radio button without a full bind.
     */
    public void setRadioButtonChecked(boolean isChecked) {
        radioButton.setChecked(isChecked);
    }

    public void setSelectedRowColors() {
        Context context = rippleLayout.getContext();
        TypedValue selectedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
        // The accent color tints both the left icon and the main text of the selected row.
        context.getTheme().resolveAttribute(R.attr.colorAccent, selectedValue, true);
        int selectedColor = selectedValue.data;

        leftIconDraweeView.setColorFilter(selectedColor);
        mainTextBodyTextView.setTextColor(selectedColor);
    }

    /**
     * Receives the item's click object and the holder's adapter position.
     */
    public interface ClickListener<T> {
        void onClick(T selectedModel, int position);
    }
}
