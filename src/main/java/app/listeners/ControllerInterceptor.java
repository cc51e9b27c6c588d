/*
 * Routes an Epoxy model-list interception to a static hook on one of three controllers, chosen by
 * the kind fixed at construction. Kind 0 goes to the task list controller, kind 1 to the people
 * detail task list controller, and any other value to the people list controller.
 */
package app.listeners;

import com.airbnb.epoxy.EpoxyController;

import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController;
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleDetailTaskListController;
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleListController;

import java.util.List;

public final class ControllerInterceptor implements EpoxyController.Interceptor {
    public final int kind;
    public final EpoxyController controller;

    public ControllerInterceptor(EpoxyController controller, int i) {
        this.kind = i;
        this.controller = controller;
    }

    @Override // com.airbnb.epoxy.EpoxyController.Interceptor
    public final void intercept(List list) {
        // The stored controller is cast to the class that matches the kind, so a mismatched
        // controller and kind throw ClassCastException here.
        switch (this.kind) {
            case 0:
                EpoxyTaskListController.interceptEpoxyModels((EpoxyTaskListController) this.controller, list);
                return;
            case 1:
                EpoxyPeopleDetailTaskListController.updateEpoxyModelList((EpoxyPeopleDetailTaskListController) this.controller, list);
                return;
            default:
                EpoxyPeopleListController.setEpoxyModelList((EpoxyPeopleListController) this.controller, list);
                return;
        }
    }
}
