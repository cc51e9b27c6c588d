/*
 * Works out which place a user is associated with at a location, using the query that a
 * PlaceAssociationQuerier builds from the user and location ids and reading the placeId,
 * residentState, moveInDate and moveOutDate of its rows. getUserAssociatedPlaceId returns the
 * first active row with a place id, getUserAssociatedPlaceIdAllStates the first row with any place
 * id, and getPlaceAssociationMap the first row as a map. The getUserAssociatedPlace overloads turn
 * the id they find into an SPPlace through ModelProvider. Rows with no residentState are
 * classified from their dates against the current time, and query failures are logged and give
 * null.
 */
package com.obmevia.sightplanlib.model.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.media2.AppDate;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Result;
import com.couchbase.lite.ResultSet;
import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.SPPlace;

import com.obmevia.sightplanmobile.R;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

import timber.log.Timber;

public class UserPlaceAssociationHelper {

    /**
     * residentState values that mark a row inactive in getUserAssociatedPlaceId, which compares
     * the "move-out" literal directly.
     */
    public static final String PLACE_ASSOCIATION_DISABLED_VALUE = "disabled";
    public static final String PLACE_ASSOCIATION_MOVED_OUT_VALUE = "move-out";

    /**
     * Each state carries a string resource used to display it.
     */
    public enum AssociationState {
        FormerResident(R.string.user_place_association_helper_former_resident),
        CurrentResident(R.string.user_place_association_helper_current_resident),
        FutureResident(R.string.user_place_association_helper_future_resident),
        Unknown(R.string.user_place_association_helper_unknown);

        @StringRes
        public final int displayName;

        private AssociationState(int displayName) {
            this.displayName = displayName;
        }
    }

    @Nullable
    public static Map<String, Object> getPlaceAssociationMap(@Nullable String userId, @Nullable String locationId, @NonNull PlaceAssociationQuerier placeAssociationQuerier) {
        if (userId == null) {
            return null;
        }
        if (locationId == null) {
            return null;
        }
        Map<String, Object> map = null;
        ResultSet resultSet;
        try {
            resultSet = placeAssociationQuerier.residentPlaceAssociationQuery(userId, locationId).execute();
        } catch (CouchbaseLiteException e) {
            Timber.e(e, "An error occurred when attempting to run cbl query");
            return null;
        }
        Iterator it = resultSet.iterator();
        if (it.hasNext()) {
            map = ((Result) it.next()).toMap();
        } else {
            Timber.e("Could not find a place or valid association document for user [%s]", userId);
        }
        return map;
    }

    @Nullable
    public static SPPlace getUserAssociatedPlace(@Nullable String userId, String locationId, @NonNull PlaceAssociationQuerier placeAssociationQuerier) {
        return (SPPlace) ModelProvider.modelForId(getUserAssociatedPlaceId(userId, locationId, placeAssociationQuerier));
    }

    @Nullable
    public static SPPlace getUserAssociatedPlace(SPUser spUser, String locationId, @NonNull PlaceAssociationQuerier placeAssociationQuerier) {
        // spUser must not be null, since docId() is called on it.
        return (SPPlace) ModelProvider.modelForId(getUserAssociatedPlaceId(spUser.docId(), locationId, placeAssociationQuerier));
    }

    /**
     * Returns the placeId of the first active row whose id passes UiHelpers.hasText. Null when the ids are
     * missing, the query fails or no row qualifies.
     */
    @Nullable
    public static String getUserAssociatedPlaceId(@Nullable String userId, @Nullable String locationId, @NonNull PlaceAssociationQuerier placeAssociationQuerier) {
        if (userId == null) {
            Timber.e("User Id is null. Failed to get Place Id for user", new Object[0]);
            return null;
        } else if (locationId == null) {
            Timber.e("Current Location Id is null. Failed to get Place Id for user", new Object[0]);
            return null;
        } else {
            ResultSet resultSet;
            try {
                resultSet = placeAssociationQuerier.residentPlaceAssociationQuery(userId, locationId).execute();
            } catch (CouchbaseLiteException e) {
                Timber.e(e, "Failed to run query for Place Association");
                return null;
            }
            Iterator it = resultSet.iterator();
            while (it.hasNext()) {
                Result next = (Result) it.next();
                String residentState = next.getString("residentState");
                // Rows for moved-out, disabled or former residents are skipped
                boolean isInactive = false;
                // When residentState is present, only "move-out" and "disabled" count as inactive,
                // and any other value is accepted without checking dates. When it is absent, the
                // dates decide, and only FormerResident is skipped. For example, with no state, a
                // move-in last year and a move-out yesterday, the row is skipped, while Unknown
                // and FutureResident rows are accepted.
                if (residentState == null ? residentStateForMoveInMoveOutDates(next.toMap()) == AssociationState.FormerResident : residentState.equals("move-out") || residentState.equals(PLACE_ASSOCIATION_DISABLED_VALUE)) {
                    isInactive = true;
                }
                if (!isInactive) {
                    String placeId = next.getString("placeId");
                    // A row with an empty or missing placeId does not end the search; the loop
                    // moves on to the next row.
                    if (UiHelpers.hasText(placeId)) {
                        return placeId;
                    }
                }
            }
            Timber.e("Could not find a place or valid association document for user [%s]", userId);
            return null;
        }
    }

    @Nullable
    public static String getUserAssociatedPlaceIdAllStates(@Nullable String userId, @Nullable String locationId, @NonNull PlaceAssociationQuerier placeAssociationQuerier) {
        ResultSet resultSet;
        if (userId == null) {
            Timber.e("User Id is null. Failed to get Place Id for user", new Object[0]);
            return null;
        } else if (locationId == null) {
            Timber.e("Current Location Id is null. Failed to get Place Id for user", new Object[0]);
            return null;
        } else {
            try {
                resultSet = placeAssociationQuerier.residentPlaceAssociationQuery(userId, locationId).execute();
            } catch (CouchbaseLiteException e) {
                Timber.e(e, "CouchBase died again. <3");
                return null;
            }
            Iterator it = resultSet.iterator();
            while (it.hasNext()) {
                String placeId = ((Result) it.next()).getString("placeId");
                if (UiHelpers.hasText(placeId)) {
                    return placeId;
                }
            }
            Timber.e("Could not find a place or valid association document for user [%s]", userId);
            return null;
        }
    }

    @Nullable
    public static DateTime moveInDateForAssociationMap(@Nullable Map map) {
        if (map == null) {
            return null;
        }
        return AppDate.parseZonedDateTime((String) map.get("moveInDate"));
    }

    @Nullable
    public static DateTime moveOutDateForAssociationMap(@Nullable Map map) {
        if (map == null) {
            return null;
        }
        return AppDate.parseZonedDateTime((String) map.get("moveOutDate"));
    }

    @Nullable
    public static String placeIdForAssociationMap(Map map) {
        if (map == null) {
            return null;
        }
        return (String) map.get("placeId");
    }

    @NonNull
    public static AssociationState residentStateForMoveInMoveOutDates(Map map) {
        if (map == null) {
            return AssociationState.Unknown;
        }
        Object moveInValue = map.get("moveInDate");
        Object moveOutValue = map.get("moveOutDate");
        AbstractInstant moveOutDate = null;
        AbstractInstant moveInDate = moveInValue instanceof String ? AppDate.parseZonedDateTime((String) moveInValue) : null;
        if (moveOutValue instanceof String) {
            moveOutDate = AppDate.parseZonedDateTime((String) moveOutValue);
        }
        // now is read once, so every comparison uses the same instant.
        DateTime now = AppDate.now(null);
        if (moveInDate == null) {
            if (moveOutDate == null || !moveOutDate.isBefore(now)) {
                return AssociationState.Unknown;
            }
            return AssociationState.FormerResident;
        } else if (moveInDate.isBefore(now)) {
            if (moveOutDate == null || !moveOutDate.isBefore(now)) {
                return AssociationState.CurrentResident;
            }
            return AssociationState.FormerResident;
        } else {
            return AssociationState.FutureResident;
        }
    }
}
