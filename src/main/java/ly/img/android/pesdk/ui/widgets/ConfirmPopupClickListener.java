package ly.img.android.pesdk.ui.widgets;

import android.view.View;

/** Routes a click to the cancel or agree handler of the popup, depending on the type. */
public final class ConfirmPopupClickListener implements View.OnClickListener {

  public final int         type;
  public final ConfirmPopupView view;

  public ConfirmPopupClickListener(ConfirmPopupView view, int type) {
    this.type = type;
    this.view = view;
  }

  @Override
  public final void onClick(View clickedView) {
    // Only type 0 cancels. Any other value, not just 1, is handled as agree.
    switch (type) {
      case 0:
        ConfirmPopupView.onCancelClick(view, clickedView);
        return;
      default:
        ConfirmPopupView.onAgreeClick(view, clickedView);
    }
  }
}
