/*
 * Base activity that tracks whether it is still alive, picks a screen orientation from the screen
 * size and a stored preference, and turns soft keyboard changes into hook calls and EventBus
 * events. init must be called with the content view before any keyboard callbacks arrive, and
 * onDestroy detaches this activity from that helper again.
 */
package com.obmevia.sightplanlib.util.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import app.status.ActionRunnable;

import timber.log.Timber;

public class ActionBarActivityBase extends AppCompatActivity implements SoftKeyboard.SoftKeyboardListener
{
    /**
     * Set in onDestroy and never cleared, so once true the activity stays "not alive".
     */
    public boolean destroyed;
    public Toolbar toolbar;

    protected SoftKeyboardHelper softKeyboard;

    public boolean activityAlive()
    {
        return (! destroyed) && ! isFinishing();
    }

    /**
     * Returns UNSPECIFIED only for a large-or-bigger screen when the preference flag is false;
     * otherwise PORTRAIT. With allowForceHideTablet false the flag is false, so a large screen
     * gets UNSPECIFIED. With it true and the preference unset (default true), the result is
     * PORTRAIT.
     */
    public int determineOrientation(boolean allowForceHideTablet)
    {
        boolean tablet =
                allowForceHideTablet ?
                        PreferenceManager
                                .getDefaultSharedPreferences(this)
                                .getBoolean("obmevia_misc_preferences_tablet_layout", true) : false;

        return ((getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE))
                && ! tablet) ?
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public SoftKeyboardHelper getSoftKeyboard()
    {
        return softKeyboard;
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * Creates the keyboard helper for this content view and registers this activity, so
     * onKeyboardShown and onKeyboardHidden start to fire.
     */
    public void init(ViewGroup contentView)
    {
        softKeyboard = new SoftKeyboardHelper(contentView);
        softKeyboard.addSoftKeyboardListener(this);
    }

    @Override
    public void onDestroy()
    {
        // Marked before super so activityAlive is already false while teardown runs.
        this.destroyed = true;

        super.onDestroy();

        // Null when init was never called.
        if (softKeyboard != null)
            softKeyboard.removeSoftKeyboardListener(this);
    }

    @Override
    public void onKeyboardHidden()
    {
        onSoftKeyboardHide();

        // Posts only when something subscribes, after the subclass hook has run.
        if (EventBus.getDefault().hasSubscriberForEvent(EditorActionListener.class))
            EventBus.getDefault().post(new EditorActionListener(false, 0));
    }

    @Override
    public void onKeyboardShown()
    {
        onSoftKeyboardShow();

        if (EventBus.getDefault().hasSubscriberForEvent(EditorActionListener.class))
            EventBus.getDefault().post(new EditorActionListener(true, 0));
    }

    public void onSoftKeyboardHide()
    {
        // Do nothing
    }

    public void onSoftKeyboardShow()
    {
        // Do nothing
    }

    /**
     * Drops the action with a warning once the activity is destroyed or finishing; otherwise it is
     * wrapped and run on the UI thread.
     */
    public void runOnUiThread_safe(Runnable action)
    {
        if (! activityAlive())
            Timber.w("Dropping runnable action; activity is no more!");
        else
            runOnUiThread(new ActionRunnable(7, this, action));
    }

    public void setToolbar(Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }
}
