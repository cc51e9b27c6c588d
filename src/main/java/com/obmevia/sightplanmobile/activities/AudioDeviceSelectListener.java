/*
 * Applies a choice from the audio route dialog. The chosen route updates the call screen icon and
 * is sent to the voice connection service when a call id exists. It is then swapped to the list
 * front, where the next dialog's preselected item 0 finds it.
 */
package com.obmevia.sightplanmobile.activities;

import android.content.DialogInterface;

import app.display.AudioRoute;
import com.obmevia.sightplanmobile.util.VoiceConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public final class AudioDeviceSelectListener implements DialogInterface.OnClickListener {
    public final VOIPCallActivity activity;

    public AudioDeviceSelectListener(VOIPCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final ArrayList<AudioRoute> routes = activity.availableAudioRoutes;
        // The dialog lists routes in this list's order, so which indexes it directly, and it is
        // read before the swap reorders the list.
        final AudioRoute selectedRoute = routes.get(which);
        activity.updateAudioRouteIcon(selectedRoute);
        final UUID callId = activity.callId;
        if (callId != null) {
            VoiceConnectionService.selectAudioDevice(callId, selectedRoute);
        }
        // Keep the selected route first in the list
        Collections.swap(routes, 0, which);
    }
}
