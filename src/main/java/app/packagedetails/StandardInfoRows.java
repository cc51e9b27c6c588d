/*
 * Row item keyed "standard-info-rows" holding a Context and a place querier.
 * NavigationClickListener uses the Context to start the map screen.
 */
package app.packagedetails;

import android.content.Context;

import app.database2.DatabaseManager;
import app.epoxy.rows.MaterialTwoLineViewModel;

import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier;

import app.rows.BaseRowItem;

public final class StandardInfoRows extends BaseRowItem {
    public final Context context;
    public final PlaceAssociationQuerier placeQuerier;

    public StandardInfoRows(Context context) {
        super("standard-info-rows");
        this.context = context;
        // The querier reads the database held by DatabaseManager's single instance at
        // construction, and every StandardInfoRows builds its own querier over it.
        this.placeQuerier = new PlaceAssociationQuerier(DatabaseManager.getInstance().database);
    }

    /**
     * The id is the fixed prefix plus section, so "address" gives
     * "package-details-standard-info-address".
     */
    public static MaterialTwoLineViewModel createInfoSection(String section) {
        MaterialTwoLineViewModel materialTwoLineViewModel = new MaterialTwoLineViewModel();
        materialTwoLineViewModel.setIdFromText("package-details-standard-info-".concat(section));
        return materialTwoLineViewModel;
    }
}
