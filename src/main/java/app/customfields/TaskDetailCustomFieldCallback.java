/*
 * Feeds the custom-field engine the data for one task's detail view. It resolves entity type names
 * to raw document maps taken from the task's progress item, and reports the access point, the
 * display language and the user's role at the task's location root. The constructor builds a
 * CustomFieldLookup from the root's definitions id and hands it this object as its owner.
 */
package app.customfields;

import android.content.Context;

import app.rows.BaseRowItem;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.customFields.lookup.CustomFieldEntityCallback;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class TaskDetailCustomFieldCallback extends BaseRowItem implements CustomFieldEntityCallback {
    public final Context context;
    public final CustomFieldLookup lookup;
    public SPUser user;
    public SPProgressItem progressItem;
    public SPLocation locationRoot;

    public TaskDetailCustomFieldCallback(SPProgressItem progressItem, SPUser user, SPLocation locationRoot, Context context) {
        super("custom-field-rows");
        this.context = context;
        this.user = user;
        this.progressItem = progressItem;
        // The field is read from the progress item, while the definitions id below comes from the
        // locationRoot argument; getUserRole later uses the field.
        this.locationRoot = progressItem.getLocationRoot();

        // The locationRoot argument must be non-null here, or construction throws.
        String customfieldsDefinitionId = locationRoot.getCustomFieldDefinitionsId();
        this.lookup = new CustomFieldLookup(customfieldsDefinitionId, this);
    }

    @Nullable
    @Override
    public Map entityMapForType(@Nullable String entityType) {
        String placeId;
        if (entityType == null) {
            return null;
        }

        // Matching is exact and case-sensitive; any unlisted string falls through to the final
        // null, just as null input returns early above.
        switch (entityType) {
            case "place":
                {
                    // Returns the place's document map through o(), or null when the task has no
                    // place.
                    BaseModel place = this.progressItem.getPlace();
                    if (place != null) {
                        return place.getDocument().o();
                    }
                    return null;
                }
                case "unit":
                {
                    // Climbs from the task's place to the first ancestor reporting isUnit. For
                    // example, a room under a floor under a unit returns the unit's map after two
                    // parent steps, and the place itself is returned if it is already a unit.
                    SPPlace selectedPlace = this.progressItem.getPlace();
                    if (selectedPlace != null) {
                        if (selectedPlace.isUnit()) {
                            return selectedPlace.getDocument().o();
                        }
                        // Without a navigator, no walk happens and a non-unit place yields null.
                        PlaceNavigator placeNavigator = this.progressItem.getLocationRoot().getSite().getPlaceNavigator();
                        if (placeNavigator != null) {
                            // Parents are looked up by the place's getDocument().b value.
                            placeId = placeNavigator.getParentId(selectedPlace.getDocument().b);
                            while (placeId != null) {
                                SPPlace parent = (SPPlace)ModelProvider.modelForId(placeId);
                                // An ancestor id with no loaded model ends the search with null
                                // instead of trying higher levels; the cast throws if that model
                                // is not an SPPlace.
                                if (parent == null) {
                                    return null;
                                }

                                if (parent.isUnit()) {
                                    return parent.getDocument().o();
                                }
                                // The loop stops, returning null, once the navigator reports no
                                // further parent.
                                placeId = placeNavigator.getParentId(placeId);
                            }
                        }
                    }

                    return null;
                }
                case "task":
                {
                    // The task's own document is returned directly, with no null check.
                    return this.progressItem.getDocument().o();
                }
                case "assignedTo":
                {
                    // Assignee and creator follow the same pattern, giving the model's document
                    // map or null when the model is absent.
                    BaseModel selectedAssignedTo = this.progressItem.getAssignedTo();
                    if (selectedAssignedTo != null) {
                        return selectedAssignedTo.getDocument().o();
                    }
                    return null;
                }
                case "createdBy":
                {
                    BaseModel selectedCreatedBy = this.progressItem.getCreatedByModel();
                    if (selectedCreatedBy != null) {
                        return selectedCreatedBy.getDocument().o();
                    }
                    return null;
                }

            }
        return null;
        }

    @Nullable
    @Override
    public String getAccessPoint() {
        // The same fixed identifier is returned on every call.
        return "com.obmevia.ui.task-detail";
    }

    @Nullable
    @Override
    public String getDisplayLocale() {
        // Reads the Configuration.locale field and keeps only the language code, so a US English
        // locale yields "en" and drops the country.
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    @Nullable
    @Override
    public String getUserRole() {
        // The role is keyed by the root's getDocument().b; the user field must be non-null, or
        // this throws.
        return this.user.roleForLocationId(this.locationRoot.getDocument().b);
    }
}
