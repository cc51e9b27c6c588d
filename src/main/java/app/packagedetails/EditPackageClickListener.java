/*
 * Click handler that opens EditPackageActivity for one package, passing a mode string chosen by
 * type. The activity is started from the context held by the given PackageInfoRows.
 */
package app.packagedetails;

import android.view.View;

import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity;

public final class EditPackageClickListener implements View.OnClickListener {
    // Selects which package field is edited.
    public final int type;
    public final String packageId;
    public final PackageInfoRows rows;

    public EditPackageClickListener(PackageInfoRows rows, String packageId, int type) {
        this.type = type;
        this.rows = rows;
        this.packageId = packageId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PackageInfoRows trackingRows = this.rows;
                EditPackageActivity.start(trackingRows.context, this.packageId, "EDIT_TRACKING");
                return;
            case 1:
                PackageInfoRows carrierRows = this.rows;
                EditPackageActivity.start(carrierRows.context, this.packageId, "EDIT_CARRIER");
                return;
            // Any type other than 0 or 1 lands here, negatives included, so type 5 still opens the
            // condition editor.
            default:
                PackageInfoRows conditionRows = this.rows;
                EditPackageActivity.start(conditionRows.context, this.packageId, "EDIT_CONDITION");
                return;
        }
    }
}
