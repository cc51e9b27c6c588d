/*
 * Empty-state panel for a list: bindEmptyState copies the title and subtitle from an
 * EmptyListState and shows each of up to four icons whose resource id is set. Child views,
 * including a progress bar this class never touches after lookup, are resolved in onFinishInflate,
 * so bindEmptyState must run after inflation. Icons are only ever switched to VISIBLE here, so
 * their hidden state comes from the layout.
 */
package com.obmevia.sightplanmobile.sharedui.listComponents;

import app.emptystate.EmptyListState;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmevia.sightplanmobile.R;

public class EmptyListView extends ConstraintLayout {

    public EmptyListView(Context context) {
        super(context);
    }

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageView quaternaryIconView;
    public ImageView tertiaryIconView;
    public ImageView secondaryIconView;
    public ImageView primaryIconView;
    public ProgressBar progressView;
    public TextView subtitleView;
    public TextView titleView;

    /**
     * The state must be non-null, because its fields are read directly.
     */
    public final void bindEmptyState(EmptyListState appComponents) {
        // A null text becomes an empty string, so an old title is cleared rather than kept.
        titleView.setText(appComponents.titleText != null ? appComponents.titleText : "");
        subtitleView.setText(appComponents.subtitleText != null ? appComponents.subtitleText : "");
        // 0 is Android's no-resource id. For example, primaryIconResId 0 leaves the view as it
        // was, while any other value shows it and loads that drawable.
        if (appComponents.primaryIconResId != 0) {
            primaryIconView.setVisibility(VISIBLE);
            primaryIconView.setImageResource(appComponents.primaryIconResId);
        }
        if (appComponents.secondaryIconResId != 0) {
            secondaryIconView.setVisibility(VISIBLE);
            secondaryIconView.setImageResource(appComponents.secondaryIconResId);
        }
        if (appComponents.tertiaryIconResId != 0) {
            tertiaryIconView.setVisibility(VISIBLE);
            tertiaryIconView.setImageResource(appComponents.tertiaryIconResId);
        }
        if (appComponents.quaternaryIconResId != 0) {
            quaternaryIconView.setVisibility(VISIBLE);
            quaternaryIconView.setImageResource(appComponents.quaternaryIconResId);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.titleView);
        subtitleView = (TextView) findViewById(R.id.subtitleView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        primaryIconView = (ImageView) findViewById(R.id.primaryIconView);
        secondaryIconView = (ImageView) findViewById(R.id.secondaryIconView);
        tertiaryIconView = (ImageView) findViewById(R.id.tertiaryIconView);
        quaternaryIconView = (ImageView) findViewById(R.id.quaternaryIconView);
    }
}
