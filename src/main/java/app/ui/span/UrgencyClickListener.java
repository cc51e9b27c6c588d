/*
 * Click handler for the accept and decline buttons of a TaskDetailUrgencyButtonView; mode 0 acts
 * on accept and any other value on decline, and the click is passed on to the view's matching
 * listener.
 */
package app.ui.span;

import android.view.View;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.custom_view.TaskDetailUrgencyButtonView;

public final class UrgencyClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskDetailUrgencyButtonView view;

    public UrgencyClickListener(TaskDetailUrgencyButtonView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (mode) {
            case 0:
                // A click is ignored while the other button's progress is visible, so only one of
                // accept or decline can start at a time.
                if (view.declineProgress.getVisibility() != View.VISIBLE) {
                    // Text is cleared and the spinner shown before the listener runs, so progress
                    // shows even when no listener is set.
                    view.acceptText.setText(null);
                    view.acceptProgress.setVisibility(View.VISIBLE);
                    View.OnClickListener accept = view.acceptOnClick;
                    if (accept != null) {
                        accept.onClick(clickedView);
                    }

                }
                break;
            default:
                if (view.acceptProgress.getVisibility() != View.VISIBLE) {
                    view.declineText.setText(null);
                    view.declineProgress.setVisibility(View.VISIBLE);
                    View.OnClickListener decline = view.declineOnClick;
                    if (decline != null) {
                        decline.onClick(clickedView);
                    }

                }
                break;
        }
    }
}
