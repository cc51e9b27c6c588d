/*
 * Adapts three callback interfaces (toolbar menu clicks, description text changes and RxJava
 * Flowable subscription) onto static handlers, each taking the stored target as its first
 * argument. One instance only works for the callback that matches its target's type, because every
 * other callback's cast would throw ClassCastException.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditView;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

public final class EditCallbackRouter implements FlowableOnSubscribe, Toolbar.OnMenuItemClickListener, DescriptionEditView.EditListener {
    /**
     * Typed as Object so one class can carry a TaskEditActivity, a TaskEditDetailsRootController
     * or a FullEditCreationHandler, and each method casts it to the type it needs.
     */
    public final Object target;

    public EditCallbackRouter(Object target) {
        this.target = target;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return TaskEditActivity.onToolbarMenuItemClick((TaskEditActivity) this.target, menuItem);
    }

    @Override // com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditView.EditListener
    public final void onTextChanged(String text) {
        TaskEditDetailsRootController.postDescriptionEditEvent((TaskEditDetailsRootController) this.target, text);
    }

    @Override // io.reactivex.rxjava3.core.FlowableOnSubscribe
    public final void subscribe(FlowableEmitter emitter) {
        // Runs each time a subscriber attaches to a Flowable built from this instance, and the
        // emitter is handed on unchanged.
        FullEditCreationHandler.runSavePendingTask((FullEditCreationHandler) this.target, emitter);
    }
}
