/*
 * Routes clicks from the palette dialog to one of three static handlers, chosen by the mode fixed
 * at construction, with the stored fragment as argument.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced;

import android.view.View;

public final class PaletteDialogClickListener implements View.OnClickListener {
  public final int mode;

  public final FlirCameraPaletteDialogFragment
      fragment;

  public PaletteDialogClickListener(FlirCameraPaletteDialogFragment flirCameraPaletteDialogFragment,
      int i) {
    this.mode = i;
    this.fragment = flirCameraPaletteDialogFragment;
  }

  @Override
  public final void onClick(View view) {
    // 0 selects the rainbow handler and 1 the coldest handler; any other value selects the hottest
    // handler.
    switch (this.mode) {
      case 0:
        FlirCameraPaletteDialogFragment.onRainbowClicked(this.fragment, view);
        return;
      case 1:
        FlirCameraPaletteDialogFragment.onColdestClicked(this.fragment, view);
        return;
      default:
        FlirCameraPaletteDialogFragment.onHottestClicked(this.fragment, view);
        return;
    }
  }
}
