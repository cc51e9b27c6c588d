/*
 * Performs the call screen's voice service work once the service is handed in. The work is one of
 * these: registering or unregistering the activity as an observer, toggling mute, ending the call,
 * or refreshing the shown call state. Every branch does nothing when service is null. Codes 1, 2,
 * 5, 6, 7, 9 and 10, and any unlisted code, all do the same refresh. Codes 0 and 8 are a matched
 * pair for removing and adding the observer.
 */
package com.obmevia.sightplanmobile.activities;

import app.media2.CallState;
import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.twilio.voice.Call;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

// Runs one of the call screen's voice service actions, selected by the action code.
public final class VoiceTaskRunner implements ObmeViaMobileApp.VoiceServiceTask {
    public final VOIPCallActivity activity;
    /**
     * Fixed at construction; CallClickListener passes 3 for mute and 4 for end call.
     */
    public final int action;

    public VoiceTaskRunner(VOIPCallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void execute(VoiceService service) {
        final VOIPCallActivity activity = this.activity;
        switch (action) {
            case 0:
                if (service != null) {
                    service.observers.remove(activity);
                }
                break;
            case 1:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 2:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 3:
                // Toggle mute on the current call and notify the observers
                if (service != null) {
                    // callId is read when the task runs, not at construction, so the id that is
                    // current at that moment is used.
                    UUID callId = activity.callId;
                    CallState cs = service.calls.get(callId);
                    // If calls has nothing for this id, this throws NullPointerException before
                    // any mute change.
                    Objects.requireNonNull(cs);
                    Call call = cs.call;
                    // Flips the current state: a muted call is unmuted, and an unmuted call is
                    // muted.
                    call.mute(!call.isMuted());

                    // Observers get the same id, and once action 8 has registered the activity, it
                    // is among them.
                    for (VoiceService.Observer o : service.observers) {
                        o.onCallUpdated(callId);
                    }
                }
                break;
            case 4:
                if (service != null) {
                    service.endCall(activity.callId);
                }
                break;
            case 5:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 6:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 7:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 8:
                if (service != null) {
                    ArrayList<VoiceService.Observer> observerList = service.observers;
                    // The contains check means repeated registrations still leave one entry, so
                    // each callback reaches the activity once.
                    if (!observerList.contains(activity)) {
                        observerList.add(activity);
                    }
                }
                break;
            case 9:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            case 10:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
            default:
                if (service != null) {
                    activity.showCallState(service.getCallState());
                }
                break;
        }
    }
}
