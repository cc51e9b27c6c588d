/*
 * Accept and decline buttons with a countdown and a progress ring for a time-limited offer.
 * updateCountdown compares the current time with acceptEndTime, writes the remaining time as m:ss,
 * and sets the ring drawable's progress to the elapsed share of totalEscalationTime. Once the end
 * time passes, it clears the handler's queue and fills the ring. initViews creates the handler and
 * the tick runnable. onLayout posts a setup runnable while no ring drawable exists, and
 * onDetachedFromWindow drops queued work and the drawable.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevia.sightplanmobile.R;

import app.media2.AppDate;

import app.ui.ringimage.RingBitmapDrawable;

import app.ui.span.UrgencyClickListener;

import app.ui.span.UrgencyRunnable;

import java.util.Date;
import java.util.Locale;

public class TaskDetailUrgencyButtonView extends RelativeLayout {

    public Handler handler;
    public UrgencyRunnable tickRunnable;
    public Runnable expiredTimerRunnable;
    public boolean detached;

    public TextView acceptText;
    public TextView declineText;

    public ImageView progressRing;

    public TextView countdownText;

    public ProgressBar acceptProgress;
    public ProgressBar declineProgress;

    public OnClickListener acceptOnClick;
    public OnClickListener declineOnClick;

    /**
     * Ring drawable whose progress field, from 0 to 100, drives the ring. It is null after detach,
     * and onLayout treats null as needing setup.
     */
    public RingBitmapDrawable progressState;

    /**
     * Full countdown length in milliseconds; it must be positive, since the progress calculation
     * divides by it.
     */
    public long totalEscalationTime;
    public AppDate acceptEndTime;

    public TaskDetailUrgencyButtonView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initViews();
        }
    }

    public TaskDetailUrgencyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initViews();
        }
    }

    public TaskDetailUrgencyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initViews();
        }
    }

    public final void resetLabels() {
        acceptText.setText(getResources().getString(R.string.accept_btn_label));
        declineText.setText(getResources().getString(R.string.decline_btn_label));

        acceptProgress.setVisibility(GONE);
        declineProgress.setVisibility(GONE);
    }

    /**
     * Does nothing until acceptEndTime has been set.
     */
    public static void updateCountdown(TaskDetailUrgencyButtonView detailView) {
        if (detailView.acceptEndTime != null) {
            Date now = new AppDate();

            // Absolute gap in milliseconds; the comparison below decides whether it is time left
            // or time overdue.
            long range = Math.abs(now.getTime() - detailView.acceptEndTime.getTime());

            // Once past the end, queued ticks are removed and the ring is drawn full, while the
            // countdown text keeps its last value.
            if (now.getTime() > detailView.acceptEndTime.getTime()) {
                if (detailView.handler != null) {
                    detailView.handler.removeCallbacksAndMessages(null);

                    detailView.progressState.progress = 100;
                    detailView.progressRing.invalidate();
                }
            } else {
                // Integer division drops the milliseconds first, so 125,999 ms becomes 125
                // seconds, which is 2 minutes and 5 seconds.
                int rangeInSeconds = Math.round(range / 1000);
                int rangeInMinutes = 0;

                if (rangeInSeconds >= 60) {
                    int minutes = (int) Math.floor(rangeInSeconds / 60f);
                    rangeInSeconds -= minutes * 60;
                    rangeInMinutes = minutes;
                }

                // Minutes followed by zero-padded seconds, so the example gives 2:05.
                // Locale.ENGLISH keeps the digits ASCII.
                detailView.countdownText.setText(String.format(Locale.ENGLISH, "%d:%02d", rangeInMinutes, rangeInSeconds));

                if (detailView.progressState != null) {
                    // Progress is the elapsed fraction: 120,000 ms left of 300,000 gives 1 - 0.4 =
                    // 0.6, stored as 60.
                    float progressInMillis = 1f - ((float) range / (float) detailView.totalEscalationTime);
                    detailView.progressState.progress = Math.round(progressInMillis * 100);
                    detailView.progressRing.invalidate();
                }
            }
        }
    }

    public final void initViews() {
        ViewGroup view = (ViewGroup)inflate(getContext(), R.layout.view_task_detail_urgency_button, this);

        acceptText = view.findViewById(R.id.acceptText);
        declineText = view.findViewById(R.id.declineText);

        countdownText = view.findViewById(R.id.countdownText);

        progressRing = view.findViewById(R.id.progressRing);

        acceptProgress = view.findViewById(R.id.acceptProgress);
        declineProgress = view.findViewById(R.id.declineProgress);

        // The handler is bound to the looper of the thread that creates the view.
        handler = new Handler();
        tickRunnable = new UrgencyRunnable(this, 0);

        acceptText.setOnClickListener(new UrgencyClickListener(this, 0));
        declineText.setOnClickListener(new UrgencyClickListener(this, 1));
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;

        // Removing all callbacks stops pending ticks, so no update runs against a detached view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        progressState = null;
    }

    @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass while the ring drawable is missing posts a new UrgencyRunnable in mode
        // 1, so it runs after the current layout finishes.
        if (!isInEditMode() && progressState == null) {
            Handler handler = new Handler();
            handler.post(new UrgencyRunnable(this, 1));
        }
    }

    public void setAcceptEndTime(AppDate acceptEndTime) {
        this.acceptEndTime = acceptEndTime;
    }

    public void setAcceptOnClick(OnClickListener acceptOnClick) {
        this.acceptOnClick = acceptOnClick;
    }

    public void setDeclineButtonEnabled(boolean isEnabled) {
        // The guard is needed because initViews is skipped in edit mode, which leaves declineText
        // null.
        if (declineText != null) {
            declineText.setEnabled(isEnabled);
        }
    }

    public void setDeclineOnClick(OnClickListener declineOnClick) {
        this.declineOnClick = declineOnClick;
    }

    public void setExpiredTimerRunnable(Runnable expiredTimerRunnable) {
        this.expiredTimerRunnable = expiredTimerRunnable;
    }

    public void setTotalEscalationTime(long totalEscalationTime) {
        this.totalEscalationTime = totalEscalationTime;
    }

}
