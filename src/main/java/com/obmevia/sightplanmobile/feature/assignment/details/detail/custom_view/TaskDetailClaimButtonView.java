/*
 * Claim button that inflates its own layout into itself and shows a claim label with a progress
 * bar. Each constructor inflates only outside edit mode, so layout previews render without the
 * child views.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view;

import app.tasklist2.TaskListClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevia.sightplanmobile.R;

public class TaskDetailClaimButtonView extends RelativeLayout {

    public TextView claimText;
    public ProgressBar progressBar;
    public OnClickListener claimOnClick;

    public TaskDetailClaimButtonView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initViews();
        }
    }

    public TaskDetailClaimButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initViews();
        }
    }

    public TaskDetailClaimButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initViews();
        }
    }


    public final void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below work on the returned group.
        ViewGroup view = (ViewGroup)inflate(getContext(), R.layout.view_task_detail_claim_button, this);

        claimText = view.findViewById(R.id.claimText);
        progressBar = view.findViewById(R.id.progressBar);

        claimText.setOnClickListener(new TaskListClickListener(this, 5));
    }

    /**
     * Only stores the listener; nothing here attaches it to a child view.
     */
    public void setClaimOnClick(OnClickListener claimOnClick) {
        this.claimOnClick = claimOnClick;
    }
}
