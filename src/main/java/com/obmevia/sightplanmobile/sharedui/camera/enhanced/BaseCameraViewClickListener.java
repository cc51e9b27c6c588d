/*
 * Forwards a button click, with its CameraBinding, to one of two static handlers on
 * BaseCameraView.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced;

import android.view.View;

import app.databinding.CameraBinding;

public final class BaseCameraViewClickListener implements View.OnClickListener {
  public final int mode;

  public final CameraBinding target;

  public BaseCameraViewClickListener(CameraBinding cameraBinding, int i) {
    this.mode = i;
    this.target = cameraBinding;
  }

  @Override
  public final void onClick(View view) {
    // Mode 0 selects the init handler; every other value falls through to the control handler.
    switch (this.mode) {
      case 0:
        BaseCameraView.onInitButtonClick(this.target, view);
        return;
      default:
        BaseCameraView.onControlButtonClick(this.target, view);
        return;
    }
  }
}
