/*
 * Routes a view click to one of four static handlers on TaskCreationTalkController, or to the info
 * sheet's openWalkAndTalkInfo, chosen by the index fixed at construction; the stored owner is cast
 * to whichever type the chosen branch needs.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/** Dispatches clicks to the talk controller or the info bottom sheet, selected by action index. */
public final class TaskCreationTalkClickListener implements View.OnClickListener {
  public final int actionIndex;
  public final LifecycleOwner owner;

  public TaskCreationTalkClickListener(
      LifecycleOwner lifecycleOwner, int actionIndex) {
    this.actionIndex = actionIndex;
    this.owner = lifecycleOwner;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Indices 0 to 3 cast the owner to TaskCreationTalkController, so any other owner type fails
    // with ClassCastException at click time; every other index, negatives included, takes the
    // default branch.
    switch (this.actionIndex) {
      case 0:
        TaskCreationTalkController.onRecordClick((TaskCreationTalkController) this.owner, view);
        return;
      case 1:
        TaskCreationTalkController.onHowItWorksClick((TaskCreationTalkController) this.owner, view);
        return;
      case 2:
        TaskCreationTalkController.onOpenSettingsClick((TaskCreationTalkController) this.owner, view);
        return;
      case 3:
        TaskCreationTalkController.onToolbarNextClick((TaskCreationTalkController) this.owner, view);
        return;
      default:
        // the sheet's title click
        ((TaskCreationTalkInfoBottomSheetFragment) this.owner).openWalkAndTalkInfo(view);
        return;
    }
  }
}
