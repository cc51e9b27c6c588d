package app.assets.viewmodel;

import android.view.View;

import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity;

public final class ReplaceAssetClickListener implements View.OnClickListener {
    public final int action;
    public final ReplaceAssetActivity activity;

    public ReplaceAssetClickListener(ReplaceAssetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes back through the navigation path; every other value takes the close path.
        switch (this.action) {
            case 0:
                ReplaceAssetActivity.navigateBackFromNav(this.activity);
                return;
            default:
                ReplaceAssetActivity.navigateBackFromClose(this.activity);
        }
    }
}
