/*
 * Pushes LiveData updates into views held by the drawer fragment. In sync mode it rebuilds the
 * account icon and label from a SyncStatusForDisplay, tinting the icon with a color looked up
 * through a sync-bar theme. In call mode it shows or hides the profile row and fills it with the
 * other party of the active call. The fragment's views must already be set and the fragment
 * attached, since both paths read its fields and mode 0 calls requireContext.
 */
package com.obmevia.sightplanmobile.fragments;

import app.media2.ActiveCall;
import app.voice.WebSocketCallState;
import app.models.UserAvatarFactory;
import app.sync2.SyncStatusForDisplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.UserProfileView;

import timber.log.Timber;

/**
 * One observer class serves two data sources. The mode decides how the untyped value is cast, so
 * it must match what is observed: 0 expects SyncStatusForDisplay, and any other value expects
 * the voice service's WebSocketCallState.
 */
public final class DrawerUpdateObserver implements Observer {

    public final int mode;
    public final DrawerContentFragment fragment;

    public DrawerUpdateObserver(final DrawerContentFragment fragment, final int mode) {

        this.mode     = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object object) {

        switch (this.mode) {

            case 0:
                final SyncStatusForDisplay status = (SyncStatusForDisplay) object;
                final Context c = this.fragment.requireContext();
                // The wrapper returned for R.style.Theme_App_UserProfileSyncBar is the context
                // that both the drawable and the tint color are resolved against.
                final ContextThemeWrapper contextThemeWrapper = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(c, "context",
                        c, R.style.Theme_App_UserProfileSyncBar);
                final Drawable icon = ContextCompat.getDrawable(contextThemeWrapper, status.imageResId);
                final TypedValue colorValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValueForWrapper(contextThemeWrapper, "context");
                // resolveAttribute with resolveRefs set to true follows references down to the
                // final value, which setTint then uses as a packed color.
                contextThemeWrapper.getTheme().resolveAttribute(status.imageColorThemeAttributeResId, colorValue, true);
                icon.setTint(colorValue.data);
                this.fragment.accountIcon.setImageDrawable(icon);
                // Icon and label come from the same status, so in this branch they change
                // together.
                this.fragment.accountText.setText(status.nameResId);
                break;
            default:
                final WebSocketCallState callState = (WebSocketCallState) object;
                // A state with a call counts as an active call. Otherwise the profile row is
                // hidden.
                if (callState != null && callState.getActiveCall() != null) {
                    Timber.v("Active VOIP call detected, updating UI.");
                    this.fragment.profileRow.setVisibility(View.VISIBLE);
                    final ActiveCall callEntity = callState.getActiveCall();
                    // The footer shows the other party of the call.
                    this.fragment.footerText.setText(callEntity.toUser.getDisplayName());
                    final UserProfileView userView = this.fragment.profileView;
                    final Context context = this.fragment.requireContext();
                    // The avatar style is built from the same toUser as the footer name, so the
                    // name and the picture describe one person.
                    userView.setSettings(UserAvatarFactory.buildUserStyle(callEntity.toUser, context));
                } else {
                    Timber.v("No active VOIP call detected, resetting UI.");
                    // GONE rather than INVISIBLE, so the hidden row takes no space in the drawer.
                    this.fragment.profileRow.setVisibility(View.GONE);
                }
        }
    }
}
