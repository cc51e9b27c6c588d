/*
 * Work posted for a TaskDetailUrgencyButtonView: mode 0 is the once-a-second countdown tick, and
 * any other mode builds the progress-ring drawable and then updates the countdown. The tick
 * reposts the view's tickRunnable until the accept deadline passes or the view is detached, then
 * runs the expiry callback.
 */
package app.ui.span;

import app.media2.AppDate;
import app.ui.ringimage.RingBitmapDrawable;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailUrgencyButtonView;

public final class UrgencyRunnable implements Runnable {
    public final TaskDetailUrgencyButtonView view;
    public final int mode;

    public UrgencyRunnable(TaskDetailUrgencyButtonView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TaskDetailUrgencyButtonView.updateCountdown(view);
                // Reposts only while the current time is before acceptEndTime and the view is
                // attached; otherwise the chain stops and expiredTimerRunnable, if set, runs once
                // from this tick.
                if (new AppDate().getTime() < view.acceptEndTime.getTime() && !view.detached) {
                    view.handler.postDelayed(view.tickRunnable, 1000L);
                }
                else {
                    Runnable timeUp = view.expiredTimerRunnable;
                    if (timeUp != null) {
                        timeUp.run();
                    }

                }
                break;
            default:
                Object bitmapCache = RingBitmapDrawable.bitmapCache;
                // The ring matches progressRing's size with a radius of half its width, halved as
                // an int first: a width of 101 gives 50, then 50.0f.
                view.progressState = new RingBitmapDrawable(view.getContext(), view.progressRing.getWidth(),
                        view.progressRing.getHeight(), (float)(view.progressRing.getWidth() / 2));
                RingBitmapDrawable ring = view.progressState;
                ring.hasRing = true;
                ring.progress = 0;
                ring.innerInset = 2;
                ring.outerInset = 2;

                // Background and fill are transparent, so only the white progress arc and the
                // colored stroke show.
                ring.backgroundPaint.setColor(view.getResources().getColor(android.R.color.transparent));
                view.progressState.fillPaint.setColor(view.getResources().getColor(android.R.color.transparent));
                view.progressState.progressPaint.setColor(view.getResources().getColor(android.R.color.white));
                view.progressState.progressPaint.setStrokeWidth((float)Device.dpToPx(10));
                view.progressState.strokePaint.setColor(view.getResources().getColor(R.color.urgency_runnable));
                view.progressState.strokePaint.setStrokeWidth((float)Device.dpToPx(2.7D));
                view.progressRing.setImageDrawable(view.progressState);
                // Called after setImageDrawable, so the countdown update sees the new
                // progressState.
                TaskDetailUrgencyButtonView.updateCountdown(view);
                break;
        }

    }
}
