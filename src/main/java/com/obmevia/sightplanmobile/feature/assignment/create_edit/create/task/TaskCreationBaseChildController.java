/*
 * Base for the child controllers of the task creation flow, which locate their sibling controllers
 * through it. When the grandparent controller is a TaskCreationPhotoScanTabController, lookups go
 * through its adapter, by tab or by current position. Otherwise the controller falls back to its
 * target controller, which only counts for the photo tab. getRootCreationController and
 * getScanRootCreationController build on getControllerForTab and throw when the controller found
 * is not of the expected type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationPhotoScanTabController;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationScanController;

public abstract class TaskCreationBaseChildController extends BaseSearchController {

    public TaskCreationBaseChildController(@Nullable Bundle args) {
        super(args);
    }
    
    /**
     * Looks the handler up through the hosting activity on every call instead of caching it.
     */
    public TaskCreationHandler getCreationHandler() {
        return TaskCreationActivity.acquireFrom(getActivity())
                .creationHandler();
    }

    
    public Controller getControllerForTab(TaskCreationTab tab) {
        // A null parent throws NullPointerException before the null check is reached. A non-null
        // grandparent of any other type throws ClassCastException.
        final TaskCreationPhotoScanTabController tabController =
                (TaskCreationPhotoScanTabController) getParentController().getParentController();
        if (tabController != null) {
            return tabController.getAdapter().getControllerForTab(tab);
        } else {
            // Without the tab host only PHOTO can resolve, and only when the target controller is
            // a TaskCreationRootController. SCAN always yields null on this path.
            if (tab == TaskCreationTab.PHOTO) {
                final Controller target = getTargetController();
                if (target instanceof TaskCreationRootController) {
                    return target;
                }
            }
            return null;
        }
    }

    public TaskCreationRootController getRootCreationController() {
        final Controller controller = getControllerForTab(TaskCreationTab.PHOTO);
        if (controller instanceof TaskCreationRootController) {
            return (TaskCreationRootController) controller;
        } else {
            throw new IllegalStateException(String.format(
                    "Target controller was not set to TaskCreationRootController! :: %s", controller));
        }
    }

    /**
     * Throws whenever there is no tab host, because getControllerForTab returns null for SCAN in
     * that case.
     */
    public TaskCreationScanController getScanRootCreationController() {
        final Controller controller = getControllerForTab(TaskCreationTab.SCAN);
        if (controller instanceof TaskCreationScanController) {
            return (TaskCreationScanController) controller;
        } else {
            throw new IllegalStateException(String.format(
                    "Target controller was not set to TaskCreationScanRootController! :: %s", controller));
        }
    }

    public Controller getCurrentDisplayedController() {
        final TaskCreationPhotoScanTabController controller =
                (TaskCreationPhotoScanTabController) getParentController().getParentController();
        if (controller != null) {
            int position = controller.getCurrentPosition();
            return controller.getAdapter().getControllerForPosition(position);
        } else {
            // Without the tab host the target controller counts as the displayed one, whatever its
            // type.
            return getTargetController();
        }
    }
}
