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
        // Action 0 takes the close path. Every other value, including unknown ones, falls back to
        // the plain back-press handler.
        switch (this.action) {
            case 0:
                AssetDuplicateActivity.invokeBackPressedOnClose(this.activity);
                return;
            default:
                AssetDuplicateActivity.invokeBackPressed(this.activity);
                return;
        }
    }
}
