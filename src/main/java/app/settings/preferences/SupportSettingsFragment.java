/*
 * Preference screen for support settings whose click listeners read the session and state fields
 * kept here. On creation it takes the Intercom sync manager from the app session, derives the
 * environment data from it and subscribes to that data's subject; onDestroyView tears those
 * subscriptions down.
 */
package app.settings.preferences;

import app.timetracking.ResultConsumer;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import app.analytics.event.IntercomSyncManager;
import app.di2.AppSession;
import app.environment.EnvironmentDataProvider;
import app.packagedetails.ErrorLogConsumer;

public class SupportSettingsFragment extends PreferenceFragmentCompat {
    
    public CompositeDisposable disposables;
    public EnvironmentDataProvider state;
    public IntercomSyncManager session;
    
    @Override
    public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        IntercomSyncManager intercomClient = AppSession.getInstance().intercomClient;
        this.session = intercomClient;

        if(intercomClient != null){
            this.state = intercomClient.environmentDataProvider;
        }

        // The screen is created empty; no preferences are added in this method.
        this.setPreferenceScreen(this.getPreferenceManager().createPreferenceScreen(this.requireContext()));
        if(state != null){
            // Created lazily and set to null on destroy, because a disposed CompositeDisposable
            // immediately disposes anything added to it later.
            if (this.disposables == null) {
                this.disposables = new CompositeDisposable();
            }
            // Subscription work runs on a computation thread, values reach ResultConsumer on the
            // main thread where UI can be touched, and errors go to ErrorLogConsumer.
            disposables.add(((BehaviorSubject) state.behaviorSubject).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this,15), new ErrorLogConsumer(7)));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EnvironmentDataProvider environmentDataProvider = this.state;
        if(environmentDataProvider != null){
            // The provider's own subscription is disposed and cleared before the fragment's
            // composite.
            Disposable disposable = environmentDataProvider.subscription;
            if (disposable != null) {
                disposable.dispose();
                environmentDataProvider.subscription = null;
            }

        }
        CompositeDisposable currentDisposables = this.disposables;
        if (currentDisposables != null) {
            currentDisposables.dispose();
            this.disposables = null;
        }
    }
    
}
