package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.adaptercommands.ItemChangedDetector;
import com.obmevia.sightplanlib.analytics.NonFatalExceptionLogger;
import com.obmevia.sightplanlib.util.logging.ObmeViaCBLLogger;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionProvider;

import timber.log.Timber;

// Shared listener whose behaviour for some callbacks depends on type.
// The decompiled class also claimed TaskEditPlaceListener (a lambda whose captured controller is lost),
// OnApplyWindowInsetsListener (Intercom's private carousel/overlay lambdas, which no served library or
// stand-in exposes) and okhttp's EventListener.Factory (no create body); nothing uses it in those roles,
// so they are left out.
public final class TaskEditMultiListener implements OnFailureListener, ItemChangedDetector, NonFatalExceptionLogger, Preference.OnPreferenceChangeListener {
    /**
     * Only hasChanged reads this. Every other callback behaves the same whatever the type.
     */
    public final int type;

    public TaskEditMultiListener(int type) {
        this.type = type;
    }

    @Override
    public void logException(Throwable throwable) {
        // The throwable is only recorded, never rethrown, so the caller keeps running after
        // logging.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public boolean hasChanged(Object oldItem, Object newItem) {
        // Only type 2 compares rating items. Any other type casts both items to
        // ResidentSelectionItem, so a wrong type over rating items throws ClassCastException.
        switch (this.type) {
            case 2:
                return RatingSelectionProvider.itemsDiffer((RatingSelectionItem) oldItem, (RatingSelectionItem) newItem);
            default:
                return ResidentSelectionProvider.isContentChanged((ResidentSelectionItem) oldItem, (ResidentSelectionItem) newItem);
        }
    }

    @Override
    public void onFailure(Exception e) {
        TaskCreationScanController.onScanFailure(e);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("onPreferenceChange() called with: preference = [" + preference + "], newValue = [" + newValue + "]");
        // A non-Boolean value leaves the logger flag unchanged, yet the change is still accepted
        // because the method always returns true.
        if (newValue instanceof Boolean) {
            Timber.v("Setting CBLLogger to enabled=%s", newValue);
            // This writes a field on the logger class rather than on this listener, so it affects
            // all later logging, not just this screen.
            ObmeViaCBLLogger.enabled = (Boolean) newValue;
        }
        return true;
    }
}
