package app.melnevel;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPPlaceNames;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase;

/**
 * Declares no fields of its own. Looks up a place's short name on the site of the given location.
 */
public final class AssetRequestUseCase implements BaseRequestArgUseCase<RequestValues, String> {
    /**
     * Every missing link returns null: no location model, a model that isn't an SPLocation, a site
     * that isn't an SPSite, or a site without place names.
     */
    @Override
    public String invoke(RequestValues request) {
        BaseModel locationModel = ModelProvider.modelForId(request.getLocationId());
        if (!(locationModel instanceof SPLocation)) {
            return null;
        }
        BaseModel siteModel = ModelProvider.modelForId(((SPLocation) locationModel).getSiteId());
        if (!(siteModel instanceof SPSite)) {
            return null;
        }
        SPPlaceNames placeNames = ((SPSite) siteModel).getSitePlaceNames();
        return placeNames == null ? null : placeNames.shortNameForPlace(request.getPlaceId());
    }
}
