/*
 * Hides the soft keyboard from a view as soon as it loses focus; gaining focus does nothing.
 */
package app.costlist;

import android.view.View;

import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper;

public final class CostItemFocusListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            SoftKeyboardHelper.hideKeyboard(view);
        }
    }
}
