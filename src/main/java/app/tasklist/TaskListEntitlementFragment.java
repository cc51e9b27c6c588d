/*
 * Hosts one TaskListFragment child under the tag CURRENT_VIEW_FRAG_TAG and keeps its list mode in
 * line with the active location's ivrOnly flag. onCreateView picks the initial mode and registers
 * with AppSession. Location switches and location model changes are posted to the main thread as
 * ActionRunnable tasks. handleLocationUpdate swaps the child only when the mode disagrees with the
 * location. onResume re-applies the active location when pendingChange is set. Visibility
 * callbacks are forwarded to the child, and location listening runs only between onVisible or
 * onCreateView and onHidden or onDestroyView.
 */
package app.tasklist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.di2.AppSession;
import app.status.ActionRunnable;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ProvidedModelWrapper;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.application.AppEngine.LocationSwitchListener;
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class TaskListEntitlementFragment extends BaseFragment
        implements LocationSwitchListener, ProvidedModelWrapper.ChangeListener
{
    /**
     * Only created in onCreateView, so the posting callbacks depend on onCreateView having run
     * first.
     */
    public Handler mainHandler;

    /**
     * The same reference object must be passed to removeReference in onDestroyView, which is why
     * it is kept in a field.
     */
    public WeakReference selfRef;

    /**
     * Volatile, so a write on one thread is seen by the others; set in onSaveInstanceState and
     * reset only in onResume when a change is pending.
     */
    public volatile boolean stateSaved = false;

    /**
     * Cleared only in onResume, which then re-runs handleLocationUpdate with the current active
     * location.
     */
    public volatile boolean pendingChange = false;

    public TaskListEntitlementFragment()
    {
        ListMode listMode = ListMode.Standard;
    }

    @Override
    public void onLocationSwitched(final SPLocation newLoc)
    {
        // Kind 2 marks a location switch; the work runs on the main thread, whichever thread
        // reported the switch.
        mainHandler.post(new ActionRunnable(2, this, newLoc));
    }

    @Override
    public void modelChanged(BaseModel resource)
    {
        // Model changes that are not SPLocation instances are ignored; locations are posted as
        // kind 3.
        if (resource instanceof SPLocation)
        {
            mainHandler.post(new ActionRunnable(3, this, resource));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // location changes are posted through this handler to the main thread
        mainHandler = new Handler(Looper.getMainLooper());
        // Registered with AppSession here and removed in onDestroyView, so the session holds this
        // fragment only weakly while its view exists.
        selfRef = new WeakReference(this);
        AppSession.getInstance().addReference(selfRef);

        // Registered after mainHandler is created, so a callback arriving right away already has a
        // handler to post to.
        AppSession.addLocationListener(this);

        // and create a child fragment to hold the list initially
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_task_list_entitlement, container, false);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // On recreation the fragment manager restores the existing child, so a new one is added
        // only on first creation; adding it again would stack two children under the same tag.
        if (savedInstanceState == null)
        {
            TaskListFragment fragment;

            if (AppSession.getInstance().getActiveLocation().ivrOnly)
            {
                fragment = new TaskListFragment();
                Bundle bundle = new Bundle();
                // The mode is stored as the enum's name string, with an empty currentConstraint
                // added to the same arguments bundle.
                bundle.putString("FRAGMENT_ARG_LIST_MODE_KEY", ListMode.AnsweringServiceOnly.name());
                fragment.setArguments(bundle);
                Bundle arguments = fragment.getArguments();
                arguments.putCharSequence("currentConstraint", "");
                fragment.setArguments(arguments);
            }
            else
            {
                fragment = new TaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_ARG_LIST_MODE_KEY", ListMode.Standard.name());
                fragment.setArguments(bundle);
                Bundle arguments = fragment.getArguments();
                arguments.putCharSequence("currentConstraint", "");
                fragment.setArguments(arguments);
            }

            childFragmentManager.beginTransaction()
                    .add(R.id.task_list_entitlement_holder, fragment,
                            "CURRENT_VIEW_FRAG_TAG").commit();
        }
        else
        {
            // On recreation the restored child is only looked up; its mode is left to be corrected
            // by the next location update.
            Fragment fragment =
                    childFragmentManager.findFragmentByTag("CURRENT_VIEW_FRAG_TAG");

            if (fragment instanceof TaskListFragment)
            {
                ((TaskListFragment) fragment).getListMode();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Both registrations are removed before super.onDestroyView, mirroring their setup in
        // onCreateView.
        AppSession.getInstance().removeReference(selfRef);
        AppSession.removeLocationListener(this);

        super.onDestroyView();
    }

    @Override
    public void onHidden()
    {

        Timber.d("onHidden called - TaskListEntitlementFrag");
        super.onHidden();

        Fragment fragment =
                getChildFragmentManager().findFragmentByTag("CURRENT_VIEW_FRAG_TAG");

        // The child gets onHidden only after this fragment's own super call; a child that is not a
        // BaseFragment is skipped.
        if (fragment != null && fragment instanceof BaseFragment)
        {
            ((BaseFragment) fragment).onHidden();
        }

        // Stops location callbacks while hidden; onVisible registers again.
        AppSession.removeLocationListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Both flags are reset before the update, so the replacement transaction runs with the
        // fragment resumed.
        if (pendingChange)
        {
            pendingChange = false;
            stateSaved = false; // reset state saved
            handleLocationUpdate(AppSession.getInstance().getActiveLocation());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Set before super saves state; after this point the fragment framework rejects a plain
        // commit such as the one in handleLocationUpdate.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVisible()
    {

        Timber.d("onVisible called - TaskListEntitlementFrag");
        super.onVisible();

        Fragment fragment =
                getChildFragmentManager().findFragmentByTag("CURRENT_VIEW_FRAG_TAG");

        if (fragment != null && fragment instanceof BaseFragment)
        {
            ((BaseFragment) fragment).onVisible();
        }

        // Re-registers the listener removed in onHidden.
        AppSession.addLocationListener(this);

    }

    public final void handleLocationUpdate(SPLocation location)
    {
        Timber.d("handleLocationUpdate called");

        Fragment fragment =
                getChildFragmentManager().findFragmentByTag("CURRENT_VIEW_FRAG_TAG");

        TaskListFragment currentFragment;

        // A missing child (null) or one of another type logs an error and leaves the container
        // unchanged.
        if (fragment instanceof TaskListFragment)
        {
            currentFragment = (TaskListFragment) fragment;
        }
        else
        {
            Timber.e("Incorrect fragment used in entitlement container! [%s]", fragment);
            return;
        }

        TaskListFragment replacementFragment = null;

        // Example: an ivrOnly location with a Standard child gets an AnsweringServiceOnly
        // replacement; a non-ivrOnly location with an AnsweringServiceOnly child gets a Standard
        // one; every other pairing leaves replacementFragment null.
        if (location.ivrOnly && (currentFragment.getListMode() == ListMode.Standard))
        {

            replacementFragment = new TaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_ARG_LIST_MODE_KEY", ListMode.AnsweringServiceOnly.name());
            replacementFragment.setArguments(bundle);
            Bundle arguments = replacementFragment.getArguments();
            arguments.putCharSequence("currentConstraint", "");
            replacementFragment.setArguments(arguments);

        }
        else
        {
            if (!location.ivrOnly && (currentFragment.getListMode() == ListMode.AnsweringServiceOnly))
            {

                replacementFragment = new TaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_ARG_LIST_MODE_KEY", ListMode.Standard.name());
                replacementFragment.setArguments(bundle);
                Bundle arguments = replacementFragment.getArguments();
                arguments.putCharSequence("currentConstraint", "");
                replacementFragment.setArguments(arguments);

            }
        }

        Timber.v(
                "Location - ivrOnly = %s ; currentFragment = %s ; replacementFragment = %s",
                location.ivrOnly, currentFragment.getListMode(),
                replacementFragment != null ? replacementFragment.getListMode() : null);
        // When the mode already matches, the existing child and its state are kept.
        if (replacementFragment == null)
        {
            Timber.v("No fragment to replace on location change. Dropping.");
            return;
        }

        // replace removes the old child and installs the new one under the same tag, so later
        // lookups by CURRENT_VIEW_FRAG_TAG find the replacement.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.task_list_entitlement_holder, replacementFragment,
                        "CURRENT_VIEW_FRAG_TAG").commit();
    }
}
