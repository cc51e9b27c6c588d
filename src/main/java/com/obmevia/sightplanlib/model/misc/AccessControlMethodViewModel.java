/*
 * Holds one access-control method read from a JSONObject: its id, soft-delete flag, type and
 * subtype, place and location ids, and an optional value taken from a nested "details" object.
 * displayName turns the subtype into a localized label.
 */
package com.obmevia.sightplanlib.model.misc;

import android.content.res.Resources;

import com.obmevia.sightplanlib.R;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AccessControlMethodViewModel {
    public String id;
    public boolean softDelete;
    public String type;
    public String subType;
    public String placeId;
    public String locationId;
    public String value;

    public static final String
            PROPERTY_ID = "id",
            PROPERTY_SOFT_DELETE = "softDelete",
            PROPERTY_TYPE = "type",
            PROPERTY_SUBTYPE = "subType",
            PROPERTY_PLACE_ID = "place",
            PROPERTY_LOCATION_ID = "location",
            DETAILS_MAP = "details",
            DETAILS_MAP_VALUE = "value",
            SUBTYPE_KEYPAD = "keypad",
            SUBTYPE_ALARM_CODE = "alarm-code",
            SUBTYPE_COMBINATION_LOCK = "combination-lock",
            SUBTYPE_KEY_FOB = "key-fob",
            SUBTYPE_KEY = "key",
            SUBTYPE_OTHER = "other",
            SUBTYPE_KEY_CARD = "key-card",
            SUBTYPE_REMOTE_CONTROL = "remote-control";

    @SuppressWarnings({"SwitchIntDef", "StringEquality"})
    public String displayName(Resources r){
        // A null subtype and an unrecognized one both give the "unknown" label.
        if (subType == null) return r.getString(R.string.access_control_unknown);
        switch (subType){
            case SUBTYPE_KEY: return r.getString(R.string.access_control_key);
            case SUBTYPE_ALARM_CODE: return r.getString(R.string.access_control_alarm_code);
            case SUBTYPE_COMBINATION_LOCK: return r.getString(R.string.access_control_combination_lock);
            case SUBTYPE_KEY_CARD: return r.getString(R.string.access_control_key_card);
            case SUBTYPE_KEY_FOB: return r.getString(R.string.access_control_key_fob);
            case SUBTYPE_KEYPAD: return r.getString(R.string.access_control_keypad);
            case SUBTYPE_REMOTE_CONTROL: return r.getString(R.string.access_control_remote_control);
            case SUBTYPE_OTHER: return r.getString(R.string.access_control_other);
            default: return r.getString(R.string.access_control_unknown);
        }
    }

    /**
     * Private, so code outside this class can only create instances from JSON.
     */
    private AccessControlMethodViewModel(){}

    public AccessControlMethodViewModel(JSONObject val) {
        // getString and getBoolean throw JSONException when a key is missing. Parsing therefore
        // stops at the first missing field: if "place" is absent, id, softDelete, type and subType
        // are set, while placeId, locationId and value stay null.
        try {
            id = val.getString(PROPERTY_ID);
            softDelete = val.getBoolean(PROPERTY_SOFT_DELETE);
            type = val.getString(PROPERTY_TYPE);
            subType = val.getString(PROPERTY_SUBTYPE);
            placeId = val.getString(PROPERTY_PLACE_ID);
            locationId = val.getString(PROPERTY_LOCATION_ID);

            // "details" is optional. value is set only when "details" contains "value", and it is
            // cast directly to String.
            if (val.has(DETAILS_MAP)){
                JSONObject details = val.getJSONObject(DETAILS_MAP);
                if (details != null && details.has(DETAILS_MAP_VALUE)){
                    value = (String) details.get(DETAILS_MAP_VALUE);
                }
            }

        } catch (JSONException e) {
            Timber.e(e, "Could not parse AccessMethod!");
        }
    }
}
