/*
 * Hosts a stack of Screen objects, routes the back button through it and relays the activity's
 * start, stop and destroy events to every stacked screen. Back presses are dropped while the
 * navigating flag is set or any screen reports busy. With at most one screen, the platform's
 * default back handling runs instead.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component;

import android.view.View;

import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase;
import com.obmevia.sightplanmobile.activities.viewNavigation.NavigationHelper;
import com.obmevia.sightplanmobile.activities.viewNavigation.Screen;

import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity that keeps a stack of navigation screens and forwards its
 * lifecycle events to them.
 */
public class BaseNavigationActivity extends ActionBarActivityBase implements NavigationHelper.Listener {
    /**
     * The top of the stack is the visible screen; the lifecycle loops walk it from index 0, the
     * bottom, upward.
     */
    public final Stack<Screen> screenStack = new Stack<>();
    /**
     * Keys are held weakly, so a screen with no other references drops out of this map together
     * with its view.
     */
    public final WeakHashMap<Screen, View> screenViews = new WeakHashMap<>();

    /**
     * Set just before a screen is popped; while it is true, onBackPressed returns at once.
     */
    public final AtomicBoolean navigating = new AtomicBoolean(false);

    public @Override void onBackPressed() {
        if (navigating.get()) return;

        if (!navigating.get()) {
            // Do nothing while any screen is busy
            for (int i = screenStack.size() - 1; i >= 0; i--) {
                if (screenStack.get(i).isBusy()) return;
            }

            if (screenStack.size() > 1) {
                if (navigating.get()) return;
                navigating.set(true);

                // Lets go back...
                Screen screen = screenStack.pop();

                // Get the next screen
                if (screenStack.size() != 0) {
                    Screen nextScreen = screenStack.peek();
                    View nextView = screenViews.get(nextScreen);
                    // Returning to a previous screen is not supported
                    throw null;
                } else {
                    screen.onExit();
                    finish();
                }
            } else {
                // Reached with zero or one screen, so a single remaining screen is never popped
                // here.
                super.onBackPressed();
            }
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();

        // The size is read once before the loop, and super runs first, matching onStart and
        // onStop.
        for (int i = 0, size = screenStack.size(); i < size; i++) {
            screenStack.get(i).onHostDestroy();
        }
    }

    @Override public final void onStart() {
        super.onStart();

        for (int i = 0, size = screenStack.size(); i < size; i++) {
            screenStack.get(i).onHostStart();
        }
    }

    @Override public final void onStop() {
        super.onStop();

        for (int i = 0, size = screenStack.size(); i < size; i++) {
            screenStack.get(i).onHostStop();
        }
    }
}
