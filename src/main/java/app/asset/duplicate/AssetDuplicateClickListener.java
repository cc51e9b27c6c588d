package app.asset.duplicate;

import android.view.View;

import com.obmevia.sightplanmobile.assets.duplicate.AssetDuplicateActivity;

public final class AssetDuplicateClickListener implements View.OnClickListener {
    public final int action;
    public final AssetDuplicateActivity activity;

    public AssetDuplicateClickListener(AssetDuplicateActivity assetDuplicateActivity, int i) {
        this.action = i;
        this.activity = assetDuplicateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 is the close icon, every other value the back arrow: both run the activity's
        // back press, as its toolbar's own navigation listeners do.
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.onBackPressed();
                return;
        }
    }
}
