/*
 * Routes taps on the call screen's buttons by action code. Code 0 opens a single-choice dialog of
 * the activity's audio routes. Code 1 queues VoiceTaskRunner action 4, which ends the call. Any
 * other code queues action 3, which toggles mute, but only while a call id is set.
 */
package com.obmevia.sightplanmobile.activities;

import android.app.AlertDialog;
import android.view.View;

import app.display.AudioRoute;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;

import java.util.ArrayList;

public final class CallClickListener implements View.OnClickListener {
    public final VOIPCallActivity activity;
    public final int action;

    public CallClickListener(VOIPCallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final VOIPCallActivity activity = this.activity;
        switch (action) {
            case 0:
                // Let the user pick one of the available audio routes
                final ArrayList<String> l = new ArrayList<>();
                for (AudioRoute route : activity.availableAudioRoutes) {
                    // Labels are the enum constant names in list order, so a dialog index maps
                    // straight back to availableAudioRoutes.
                    l.add(route.name());
                }

                int titleId = R.string.voip_call_select_audio_device;
                String[] routeNames = l.toArray(new String[0]);
                // Item 0 is preselected, and AudioDeviceSelectListener swaps each chosen route to
                // index 0, so after a pick this marks the last chosen route.
                int checkedItem = 0;

                // Tapping an item does not close the dialog; AudioDeviceSelectListener dismisses
                // it.
                AlertDialog.Builder adb = new AlertDialog.Builder(activity)
                        .setTitle(titleId)
                        .setSingleChoiceItems(
                                routeNames,
                                checkedItem,
                                new AudioDeviceSelectListener(activity)
                        );
                AlertDialog dialog = adb.create();
                dialog.show();

                break;
            case 1:
                AppAccess.dispatchVoiceTask(new VoiceTaskRunner(activity, 4));
                break;
            default:
                if (activity.callId != null) {
                    AppAccess.dispatchVoiceTask(new VoiceTaskRunner(activity, 3));
                }
                break;
        }
    }
}
