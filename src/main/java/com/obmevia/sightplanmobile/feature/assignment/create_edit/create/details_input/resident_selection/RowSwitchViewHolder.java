/*
 * Binds a RowSwitchViewModel to an inflated switch row: header, main and secondary text, a main
 * switch, an urgent switch and an optional icon. The layout differs for info rows, PTE rows and
 * regular rows. bind stores the model in currentModel, and the click, switch and offset callbacks
 * read it later, so bind must run before any of them fire. Row taps and switch changes go to the
 * ClickListener with the bound model's id, and getTopOffset passes the model's offset to
 * SimpleOffsetDecoration.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection;

import app.scaling.ScaleType;

import app.ui.ContextColorResolver;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.remotefetch.ImageRequestBuilder;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration;

public class RowSwitchViewHolder<Z extends RowSwitchViewModel>
	extends RecyclerView.ViewHolder
	implements
	View.OnClickListener,
	SimpleOffsetDecoration.OffsetMarker,
	CompoundButton.OnCheckedChangeListener
{

	private final TextView headerTextView;
	private final TextView mainTextView;
	private final TextView secondaryTextView;
	private final SwitchCompat switchCompat;
	private final SwitchCompat switchCompatUrgent;

	private final ViewGroup textContentContainer;

	private final ViewGroup imageContainerLayout;
	private final FetchingDraweeView fetchingDraweeView;
	private final View rippleLayout;

	private final ClickListener clickListener;

	private Z currentModel;

	/**
	 * Dimension sizes in pixels, read from resources once per holder in the constructor and reused
	 * on every bind.
	 */
	private final int MIN_ROW_HEIGHT_TWO_LINE;
	private final int MIN_ROW_HEIGHT_ONE_LINE;
	private final int NO_HEIGHT_ONE_LINE;
	private final int PADDING_TOP_BOTTOM;

	/**
	 * Callbacks for the list owner: a switch change with its new state and row id, a tap on a row
	 * with no visible switch, and a tap on a PTE row.
	 */
	public interface ClickListener {
		void switchToggled(boolean switchIsOn, String id);
		void nonSwitchRowClicked(String ID);

		void pteRowClicked();
	}

	public RowSwitchViewHolder(View itemView, ClickListener clickListener) {
		super(itemView);

		Resources resources = itemView.getContext().getResources();

		MIN_ROW_HEIGHT_TWO_LINE = resources.getDimensionPixelSize(R.dimen.miniumRowHeightTwoLine);
		MIN_ROW_HEIGHT_ONE_LINE = resources.getDimensionPixelSize(R.dimen.miniumRowHeightOneLine);
		NO_HEIGHT_ONE_LINE = resources.getDimensionPixelSize(R.dimen.zeroRowHeightOneLine);
		PADDING_TOP_BOTTOM = resources.getDimensionPixelSize(R.dimen.paddingInRowTopBottom);

		// The whole row is clickable; onClick uses the bound model to decide whether a tap toggles
		// a switch or goes to the listener.
		itemView.setOnClickListener(this);
		this.clickListener = clickListener;

		textContentContainer = itemView.findViewById(R.id.textLayout);
		headerTextView = itemView.findViewById(R.id.header_text);
		mainTextView = itemView.findViewById(R.id.main_text);
		secondaryTextView = itemView.findViewById(R.id.secondary_text);
		switchCompat = itemView.findViewById(R.id.switchCompat);
		switchCompatUrgent = itemView.findViewById(R.id.switchCompatUrgent);
		imageContainerLayout = itemView.findViewById(R.id.image_container);
		fetchingDraweeView = itemView.findViewById(R.id.drawee);
		rippleLayout = itemView.findViewById(R.id.rippleLayout);

		// The urgent switch listener is attached here and reattached in bind after its state is set.
		// The main switch gets its listener in bind only while visible. Both report through
		// switchToggled with the bound model's id.
		switchCompatUrgent.setOnCheckedChangeListener(this);
	}

	/**
	 * Inflates row_layout_switch without attaching it to the parent, because RecyclerView attaches
	 * item views itself.
	 */
	public static RowSwitchViewHolder create(
		ViewGroup parent, ClickListener clickListener
	) {
		View itemView = LayoutInflater
			.from(parent.getContext())
			.inflate(
				R.layout.row_layout_switch,
				parent,
				false
			);
		return new RowSwitchViewHolder(itemView, clickListener);
	}

	public void bind(Z model) {
		currentModel = model;

		mainTextView.setText(model.displayText);
		mainTextView.setHint(model.textHint);

		// When the secondary text is null or zero length, its view is set to GONE rather than just
		// emptied, so it takes no space.
		boolean hasSecText = model.secondaryText != null && model.secondaryText.length() > 0;
		if (hasSecText) {
			secondaryTextView.setVisibility(View.VISIBLE);
			secondaryTextView.setText(model.secondaryText);
		} else {
			secondaryTextView.setVisibility(View.GONE);
		}

		final CharSequence headerText = model.headerText;
		// The header shows only on plain rows; an info row or a row with either switch visible
		// hides it. For example, a row with urgentSwitchVisible true and both other flags false
		// hides the header.
		final boolean shouldShowHeader = !(
			model.isInfoModel ||
				model.switchVisible ||
				model.urgentSwitchVisible
		);
		if (shouldShowHeader) {
			headerTextView.setVisibility(View.VISIBLE);

			headerTextView.setText(headerText);
		} else {
			headerTextView.setVisibility(View.GONE);
		}

		int visibility = model.switchVisible ? View.VISIBLE : View.GONE;
		switchCompat.setVisibility(visibility);
		if (model.switchVisible) {
			// The listener is removed while setChecked restores the model's state, so rebinding a
			// recycled row does not report a toggle the user never made.
			switchCompat.setOnCheckedChangeListener(null);
			switchCompat.setChecked(model.switchEnabled);
			switchCompat.setOnCheckedChangeListener(this);
		}

		int urgentVisibility = model.urgentSwitchVisible ? View.VISIBLE : View.GONE;
		switchCompatUrgent.setVisibility(urgentVisibility);
		// Unlike the main switch, the urgent switch is reset on every bind, whether it is visible
		// or not.
		switchCompatUrgent.setOnCheckedChangeListener(null);
		switchCompatUrgent.setChecked(model.urgentSwitchEnabled);
		switchCompatUrgent.setOnCheckedChangeListener(this);

		// Info rows look static: transparent background, no ripple, vertical padding of 8dp (0 for
		// PTE rows), a one-line minimum height (the zero-row height for PTE rows) and a 16dp text
		// margin (72dp for PTE rows).
		if (model.isInfoModel) {
			// No click info text feel
			itemView.setBackgroundColor(
				ContextColorResolver.resolveColor(
					itemView.getContext(),
					android.R.color.transparent
				)
			);
			rippleLayout.setBackground(null);

			int paddingTop = Device.simpleDpToPx(itemView.getContext(), model.isPTERow ? 0 : 8);
			rippleLayout.setPadding(
				rippleLayout.getPaddingLeft(),
				paddingTop,
				rippleLayout.getPaddingRight(),
				paddingTop
			);

			rippleLayout.setMinimumHeight(model.isPTERow ? NO_HEIGHT_ONE_LINE  : MIN_ROW_HEIGHT_ONE_LINE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainTextView.getLayoutParams();
			layoutParams.leftMargin = Device.simpleDpToPx(itemView.getContext(), model.isPTERow ? 72 : 16);
			mainTextView.setLayoutParams(layoutParams);
		} else {
			// Regular rows use the theme's colorWindow as background and a ripple from
			// ContextColorResolver to show they can be tapped.
			Context context = itemView.getContext();
			TypedValue windowColorValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
			context.getTheme().resolveAttribute(R.attr.colorWindow, windowColorValue, true);
			itemView.setBackgroundColor(windowColorValue.data);

			rippleLayout.setBackgroundResource(ContextColorResolver.resolveRippleResource(itemView.getContext()));

			// Rows with a switch get no vertical padding and a one-line minimum height; rows
			// without a switch get the padding and a two-line minimum height.
			final int clickViewPadding = !(model.switchVisible || model.urgentSwitchVisible) ? PADDING_TOP_BOTTOM : 0;

			rippleLayout.setPadding(
				rippleLayout.getPaddingLeft(),
				clickViewPadding,
				rippleLayout.getPaddingRight(),
				clickViewPadding
			);

			// PTE rows keep their existing minimum height and image gravity here.
			if (!model.isPTERow) {
				rippleLayout.setMinimumHeight(
					(model.switchVisible || model.urgentSwitchVisible) ?  MIN_ROW_HEIGHT_ONE_LINE : MIN_ROW_HEIGHT_TWO_LINE
				);

				LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) imageContainerLayout.getLayoutParams();
				imageContainerParams.gravity = Gravity.CENTER_VERTICAL;
				imageContainerLayout.setLayoutParams(imageContainerParams);
			}

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainTextView.getLayoutParams();
			// The text sits flush after an icon; without an icon it gets a 16dp left margin.
			layoutParams.leftMargin = Device.simpleDpToPx(itemView.getContext(), model.iconDrawable != null ? 0 : 16);
			mainTextView.setLayoutParams(layoutParams);
		}

		// User rows show a 40dp image, and all other rows a 26dp icon.
		if (model.isUserRow) {
			ViewGroup.LayoutParams layoutParams = fetchingDraweeView.getLayoutParams();
			layoutParams.width = Device.simpleDpToPx(itemView.getContext(), 40);
			layoutParams.height = Device.simpleDpToPx(itemView.getContext(), 40);
			fetchingDraweeView.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = fetchingDraweeView.getLayoutParams();
			layoutParams.width = Device.simpleDpToPx(itemView.getContext(), 26);
			layoutParams.height = Device.simpleDpToPx(itemView.getContext(), 26);
			fetchingDraweeView.setLayoutParams(layoutParams);
		}

		// With no icon, both the container and the image view are GONE, so the text takes that
		// space.
		if (model.iconDrawable == null) {
			imageContainerLayout.setVisibility(View.GONE);
			fetchingDraweeView.setVisibility(View.GONE);
		} else {
			imageContainerLayout.setVisibility(View.VISIBLE);
			fetchingDraweeView.setVisibility(View.VISIBLE);

			ImageRequestBuilder iconRequestBuilder = new ImageRequestBuilder();
			Drawable iconDrawable = model.iconDrawable;
			iconRequestBuilder.clearSource();
			iconRequestBuilder.drawable = iconDrawable;
			iconRequestBuilder.scaleType = ScaleType.CENTER_INSIDE;
			fetchingDraweeView.applyAttachment(iconRequestBuilder);
		}
	}

	@Override
	public int getTopOffset() {
		// Returns 0 until a model has been bound.
		return this.currentModel != null ? this.currentModel.topOffset : 0;
	}

	@Override
	public void onCheckedChanged(
		CompoundButton compoundButton,
		boolean switchIsOn
	) {
		// Fires for both switches, so the listener can tell them apart only by the row id.
		if (clickListener != null) {
			clickListener.switchToggled(switchIsOn, currentModel.id);
		}
	}

	@Override
	public void onClick(View view) {
		ClickListener listener = clickListener;

		if (listener == null) {
			// Ignore clicks if nothing is listening to it currently
			return;
		}

		final Z model = this.currentModel;

		// Precedence: info rows ignore taps, then PTE rows are handled, then the main switch, then
		// the urgent switch. Only a row with none of these reports nonSwitchRowClicked.
		if (model.isInfoModel) {
			// No on click action for the info section
		} else if (model.isPTERow) {
			listener.pteRowClicked();
		} else {
			if (model.switchVisible) {
				// performClick toggles the switch, which fires onCheckedChanged and so
				// switchToggled, so a tap anywhere on the row acts as a tap on the switch.
				this.switchCompat.performClick();
			} else if (model.urgentSwitchVisible) {
				this.switchCompatUrgent.performClick();
			} else {
				listener.nonSwitchRowClicked(currentModel.id);
			}
		}
	}
}
