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
        // Action 0 is the back arrow, every other value the close icon: both run the activity's
        // back press, as its toolbar's own navigation listeners do.
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.onBackPressed();
        }
    }
}
