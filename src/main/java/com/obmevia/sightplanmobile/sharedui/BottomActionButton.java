/*
 * Custom FrameLayout button that finds its child views in onFinishInflate and restyles them from
 * an ActionButtonState. bind posts an ActionRunnable to the view's queue, so updates apply on a
 * later UI pass. The static apply helpers forward to private setters that set the text, colors and
 * side views. Each setter compares state fields against the unset marker and falls back to white
 * text, no icon or a hidden view.
 */
package com.obmevia.sightplanmobile.sharedui;

import app.status.ActionButtonState;
import app.status.ActionRunnable;
import app.status.DebouncedClickListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagDialogRunnable;

/**
 * Action button layout with a text, a separator and optional side views.
 * A value of -2147481632 in <code>ActionButtonState</code> marks an unset attribute.
 */
public class BottomActionButton extends FrameLayout {
    /**
     * Found by the arrow_up id and tinted only in setSupplViewRight.
     */
    public ImageView icon;

    public TextView buttonText;
    public View separator;

    public View supplViewLeft;
    public View supplViewMiddle;
    public View supplViewRight;

    public ProgressBar progressBar;

    /**
     * Static entry points that forward to the private setters, so code outside the class can apply
     * one attribute of a state at a time.
     */
    public static void applyButtonText(BottomActionButton view, ActionButtonState state) {
        view.setButtonText(state);
    }

    public static void applySupplViewLeft(BottomActionButton view, ActionButtonState state) {
        view.setSupplViewLeft(state);
    }

    public static void applySepCol(BottomActionButton view, ActionButtonState state) {
        view.setSeparatorColor(state);
    }

    public static void applyMainCol(BottomActionButton view, ActionButtonState state) {
        view.setMainColor(state);
    }

    public static void applySupplViewRight(BottomActionButton view, ActionButtonState state) {
        view.setSupplViewRight(state);
    }

    private void setButtonText(ActionButtonState state) {
        Resources r = getContext().getResources();

        // Clear the text when no text resource is set
        if (state.subtitleResId == -2147481632) {
            buttonText.setText("");
        }

        // Set color first!
        if (state.backgroundResId != -2147481632) {
            // Color priority: backgroundResId as a color state list, then badgeResId as a plain
            // color, else white. For example, both unset gives white text.
            buttonText.setTextColor(getResources().getColorStateList(state.backgroundResId));
        } else if (state.badgeResId != -2147481632) {
            buttonText.setTextColor(r.getColor(state.badgeResId));
        } else {
            buttonText.setTextColor(r.getColor(android.R.color.white));
        }

        // Try to set the text
        if (state.subtitleResId != -2147481632) {
            // A text resource wins over label; label is used only when subtitleResId is unset.
            buttonText.setText(state.subtitleResId);
        } else if (state.label != null) {
            buttonText.setText(state.label);
        }

        if (state.iconResId != -2147481632) {
            // Puts the icon in the start slot. Zero in every slot removes any drawable left from
            // an earlier bind.
            buttonText.setCompoundDrawablesWithIntrinsicBounds(state.iconResId, 0, 0, 0);
        } else {
            buttonText.setCompoundDrawablesWithIntrinsicBounds(0,  0, 0, 0);
        }
    }

    //
    // Apply actual changes...
    //
    private void setMainColor(ActionButtonState state) {
        Resources r = getContext().getResources();

        // The background changes only when titleResId is set; otherwise the previous background
        // stays.
        if (state.titleResId != -2147481632)
            setBackgroundResource(state.titleResId);
    }

    private void setSeparatorColor(ActionButtonState state) {
        Resources r = getContext().getResources();

        // Always transparent, whatever the state holds.
        this.separator.setBackgroundColor(r.getColor(android.R.color.transparent));
    }

    private void setSupplViewLeft(ActionButtonState state) {
        // The left view is always hidden
        supplViewLeft.setVisibility(GONE);
        // Also disabled, not just hidden.
        supplViewLeft.setEnabled(false);
    }

    private void setSupplViewRight(ActionButtonState state) {
        // The right view is only shown when there is a detail action
        StatusTagDialogRunnable detailModel = state.detailModel;

        if (detailModel != null) {
            supplViewRight.setVisibility(VISIBLE);
            supplViewRight.setEnabled(true);

            // Wraps the state's detailModel in a debounced listener, replaced on every bind that
            // has one.
            supplViewRight.setOnClickListener(new DebouncedClickListener(detailModel));

            // Tint resource is subtextResId when set, else white. SRC_ATOP keeps the icon's alpha
            // shape and fills it with that solid color.
            int color = state.subtextResId
                            == -2147481632
                                    ? android.R.color.white : state.subtextResId;

            icon.setColorFilter(
                    new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), color, getContext().getTheme()), PorterDuff.Mode.SRC_ATOP)
            );
        } else {
            // Without a detail action, the right view is hidden and disabled; its earlier click
            // listener is left attached.
            supplViewRight.setVisibility(GONE);
            supplViewRight.setEnabled(false);
        }
    }

    public final void bind(final ActionButtonState state) {
        // Posting defers the update until the view's queue runs it, so bind can be called before
        // layout, and several binds apply in call order.
        post(new ActionRunnable(0, this, state));
    }

    @Override public final void onFinishInflate() {
        super.onFinishInflate();

        // Every setter and setEnabled rely on these fields, so they must not run before inflation
        // finishes and this lookup has filled them.
        supplViewMiddle = findViewById(R.id.middle_view);
        supplViewRight = findViewById(R.id.right_view);
        buttonText = (TextView) findViewById(R.id.button_text);
        icon = findViewById(R.id.arrow_up);
        separator = findViewById(R.id.separator);
        progressBar = findViewById(R.id.progress_bar);
        ImageView rightIcon = (ImageView) findViewById(R.id.right_icon);

        supplViewLeft = findViewById(R.id.left_view);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled state spreads to the right, middle and text views but not to the left view,
        // which setSupplViewLeft keeps disabled.
        supplViewRight.setEnabled(enabled);
        supplViewMiddle.setEnabled(enabled);
        buttonText.setEnabled(enabled);
    }

    public BottomActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionButton(Context context) {
        super(context);
    }
}
