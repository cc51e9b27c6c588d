/*
 * Wraps a stored user document as a model. Both constructors hand the document, or its id, to
 * BaseModel and then run parseDocument, which copies each known property into a typed field and
 * clears the caches built from earlier data. Tags, teams and the location root are resolved from
 * their stored ids on first access and kept after that. Permission lookups, location roles and the
 * system-user checks all read the parsed locations map, organizationId or the backing document,
 * while the user status mode is kept as a transient property.
 */
package com.obmevia.sightplanlib.model.user;

import dallaRix.MultiCallbackHandler;

import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.AppDate;

import com.couchbase.lite.z_2;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.BooleanAttributes;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.SafeCastAttributesKt;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.tags.SPTag;
import com.obmevia.sightplanlib.model.teams.SPTeam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ui.ringimage.UserStatusViewMode;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class SPUser extends BaseModel {
    /**
     * Keys read from the user document; ROLE is looked up inside each per-location entry of the
     * locations map rather than at the top level.
     */
    public static final String COMMUNICATION_EMAIL_KEY = "communicationEmail";
    public static final String COMMUNICATION_SMS_KEY = "communicationSMS";
    public static final String DISPLAY_NAME = "displayName";
    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String FULL_NAME = "fullName";
    public static final String LAST_NAME = "lastName";
    public static final String NAME = "name";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String RESIDENT = "resident";
    public static final String ROLE = "role";
    public static final String TAGS = "tags";
    public static final String TEAMS = "teams";
    public static final String TEMPORARY_USER_NAME = "temporaryUserName";
    public static final String TITLE = "title";
    public static final String TYPE = "user";
    public static final String UNASSIGNED = "unassigned";
    public static final String UNFILTERABLE = "unfilterable";
    public static final String UNSELECTABLE = "unselectable";
    public Boolean administrator;
    public Boolean communicationEmail;
    public Boolean communicationSms;
    public Map deviceNotificationPreferences;
    private String displayName;
    public String email;
    private String firstName;
    private String fullName;
    public Boolean isVendor;
    public AppDate lastLogIn;
    private String lastName;
    private SPLocation locationRoot;
    private String locationRootId;
    /**
     * Keyed by location id, each value is expected to be a map holding a ROLE entry (see
     * roleForLocationId); the whole map is also passed to the permission helper.
     */
    public Map locations;
    public String managementCompany;
    public String name;
    public String organizationId;
    public String password;
    public String passwordReset;
    public String passwordResetConfirmation;
    public String passwordResetEmail;
    public String phoneNumber;
    public String phoneNumberCountryCode;
    public String resetPasswordToken;
    public AppDate resetPasswordTokenSentAt;
    public Boolean resident;
    private Map<String, Object> tags;
    private Map<String, Object> teamsMap;
    public Boolean temporaryUserName;
    private String timeZoneId;
    public String title;
    private Boolean unfilterable;
    private Boolean unselectable;
    public String vendorCompany;
    /**
     * Starts as false and is overwritten by parseDocument only when the stored value is a real
     * Boolean, so a missing or non-Boolean value keeps the previous one.
     */
    public Boolean phoneConfirmedWrong = false;
    /**
     * Its permission cache is cleared on every parseDocument so that results never come from an
     * older locations map.
     */
    private final UserPermissionHelper permissionHelper = new UserPermissionHelper();
    /**
     * Null means not built yet: getTags and getTeams fill these on first call, and parseDocument
     * resets them to null so they are rebuilt from the new ids.
     */
    private List<SPTag> tagList = null;
    private List<SPTeam> teams = null;

    /**
     * parseDocument has to run after super so that getDocumentProperties reads the document
     * BaseModel has just loaded.
     */
    public SPUser(@Nullable String docId) {
        super(docId);
        parseDocument(getDocumentProperties());
    }

    @Nullable
    public static SPUser getByDoc(@Nullable z_2 doc) {
        // A user object is built even when doc is null; this returns null instead when no document
        // backs it, so callers need only a null check.
        SPUser user = new SPUser(doc);
        if (user.getDocument() == null) {
            return null;
        }
        return user;
    }

    public static SPUser getById(String docId) {
        SPUser user = new SPUser(docId);
        if (user.getDocument() == null) {
            return null;
        }
        return user;
    }

    @Nullable
    public Permission getCurrentPermissions(@Nullable SPLocation location) {
        if (location == null) {
            return null;
        }
        return getCurrentPermissions(location.docId());
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    /**
     * The location is loaded on first call and cached. If the lookup yields null, it is tried
     * again on the next call.
     */
    public SPLocation getLocationRoot() {
        if (locationRoot == null) {
            locationRoot = SPLocation.getById(SafeCastAttributesKt.safeCastString(locationRootId));
        }
        return locationRoot;
    }

    @NonNull
    public Map getProperties() {
        // Returns an immutable empty map when no document is attached.
        z_2 doc = getDocument();
        if (doc == null) {
            return Collections.<String,Object>emptyMap();
        }
        return  doc.o();
    }

    @NonNull
    public Map<String, Object> getRawTags() {
        return tags == null ? Collections.<String, Object>emptyMap() : tags;
    }

    @NonNull
    public List<SPTag> getTags() {
        if (tagList == null) {
            tagList = new ArrayList<>();
            if (tags != null) {
                for (String tagId : tags.keySet()) {
                    tagList.add(SPTag.Companion.getById(tagId));
                }
            }
        }
        return tagList;
    }

    @NonNull
    public List<SPTeam> getTeams() {
        if (teams == null) {
            teams = new ArrayList<>();
            if (teamsMap != null) {
                for (String teamId : teamsMap.keySet()) {
                    teams.add(SPTeam.getById(teamId));
                }
            }
        }
        return teams;
    }

    @Nullable
    public AttachmentMetaModel.Block getThumbnailBlock() {
        return getAttachmentBlock("image", "profile", 0);
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public boolean getUnfilterable() {
        // A missing value counts as false.
        return unfilterable == null ? false : unfilterable;
    }

    @Nullable
    public String getUnsafeFullName() {
        return this.fullName;
    }

    public boolean getUnselectable() {
        return unselectable == null ? false : unselectable;
    }

    @NonNull
    public List<String> getUserLocationIds() {
        return UserLocationValidationHelper.INSTANCE.getUserLocationIdList(this);
    }

    @NonNull
    public List<SPLocation> getUserLocations() {
        return UserLocationValidationHelper.INSTANCE.getUserLocationList(this);
    }

    public UserStatusViewMode getUserStatusMode() {
        // When no mode is stored, or the stored object has another type, a new default mode is
        // returned on each call and is not saved.
        Object statusMode = getTransientProperty("userStatusMode");
        if (statusMode instanceof UserStatusViewMode) {
            return (UserStatusViewMode) statusMode;
        }
        return new UserStatusViewMode(2, false);
    }

    public boolean hasThumbnail() {
        // True only when the profile image block exists and yields an image thumbnail attachment.
        AttachmentMetaModel.Block imageBlock = getThumbnailBlock();
        return imageBlock != null && imageBlock.toAttachment(AttachmentType.IMAGE, ImageAttachmentType.THUMBNAIL.modelValue) != null;
    }

    public boolean isAnsweringServiceUser(SPLocation location) {
        // Gives false when the location, its document or this user's document is missing;
        // otherwise it compares this user's document against the location's IVR system user id.
        z_2 doc = getDocument();
        if (location != null && location.getDocument() != null && doc != null) {
            return doc.b.equals(location.getIvrSystemUserId());
        }
        return false;
    }

    public boolean isResident() {
        return resident != null && resident;
    }

    public boolean isSystemUser(SPLocation location) {
        z_2 doc = getDocument();
        if (location != null && location.getDocument() != null && doc != null) {
            return doc.b.equals(location.getSystemUserId());
        }
        return false;
    }

    @Override
    public void parseDocument(@NotNull Map<String, ?> props) {
        super.parseDocument(props);
        permissionHelper.clearPermissionCache();
        if (tagList != null) {
            tagList = null;
        }
        teams = null;
        administrator = BooleanAttributes.getBooleanAttribute(props, "administrator");
        email = SafeCastAttributesKt.safeCastString(props.get("email"));
        // The phone number is replaced only when a String is stored, so an absent value keeps the
        // old number. Separators are stripped, so "(555) 123-4567" becomes "5551234567".
        if (SafeCastAttributesKt.safeCastString(props.get(PHONE_NUMBER)) != null) {
            phoneNumber = PhoneNumberUtils.stripSeparators(SafeCastAttributesKt.safeCastString(props.get(PHONE_NUMBER)));
        }
        phoneNumberCountryCode = SafeCastAttributesKt.safeCastString(props.get("phoneNumberCountryCode"));
        firstName = SafeCastAttributesKt.safeCastString(props.get(FIRST_NAME));
        lastName = SafeCastAttributesKt.safeCastString(props.get(LAST_NAME));
        fullName = SafeCastAttributesKt.safeCastString(props.get(FULL_NAME));
        displayName = SafeCastAttributesKt.safeCastString(props.get(DISPLAY_NAME));
        isVendor = BooleanAttributes.getBooleanAttribute(props,"isVendor");
        // Lazily create the shared instance used to parse the date strings below
        MultiCallbackHandler instance = MultiCallbackHandler.instance;
        if (instance == null) {
            instance = new MultiCallbackHandler(13);
            MultiCallbackHandler.instance = instance;
        }
        // Unlike reset_password_token_sent_at below, last_login_at is converted even when absent,
        // so lastLogIn is overwritten on every parse.
        lastLogIn = instance.getOrCreateLocation(SafeCastAttributesKt.safeCastString(props.get("last_login_at")));
        locations = (Map) props.get("locations");
        managementCompany = SafeCastAttributesKt.safeCastString(props.get("managementCompany"));
        name = SafeCastAttributesKt.safeCastString(props.get(NAME));
        password = SafeCastAttributesKt.safeCastString(props.get("password"));
        passwordResetEmail = SafeCastAttributesKt.safeCastString(
                props.get("passwordResetEmail"));
        resetPasswordToken = SafeCastAttributesKt.safeCastString(
                props.get("reset_password_token"));
        // Set only when the key is present; otherwise the earlier value is kept.
        if (props.get("reset_password_token_sent_at") != null) {
            resetPasswordTokenSentAt = instance.getOrCreateLocation(
                    SafeCastAttributesKt.safeCastString(
                            props.get("reset_password_token_sent_at")));
        }
        title = SafeCastAttributesKt.safeCastString(props.get(TITLE));
        vendorCompany = SafeCastAttributesKt.safeCastString(props.get("vendorCompany"));
        resident = BooleanAttributes.getBooleanAttribute(props, RESIDENT);
        boolean isBoolean = true;
        temporaryUserName = BooleanAttributes.getBooleanAttribute(props, TEMPORARY_USER_NAME);
        passwordReset = SafeCastAttributesKt.safeCastString(props.get("passwordReset"));
        passwordResetConfirmation = SafeCastAttributesKt.safeCastString(
                props.get("passwordResetConfirmation"));
        deviceNotificationPreferences = (Map) props.get("deviceNotificationPreferences");
        unselectable = BooleanAttributes.getBooleanAttribute(props, UNSELECTABLE);
        unfilterable = BooleanAttributes.getBooleanAttribute(props, UNFILTERABLE);
        communicationSms = BooleanAttributes.getBooleanAttribute(props, COMMUNICATION_SMS_KEY);
        communicationEmail = BooleanAttributes.getBooleanAttribute(props, COMMUNICATION_EMAIL_KEY);
        locationRootId = SafeCastAttributesKt.safeCastString(props.get("locationRoot"));
        organizationId = SafeCastAttributesKt.safeCastString(props.get("organizationId"));
        // For example, true stores true, the String "yes" is ignored, and a missing key leaves the
        // field unchanged.
        Object boolObj = props.get("phoneConfirmedWrong");
        if (boolObj != null) {
            if (!(boolObj instanceof Boolean)) {
                isBoolean = false;
            }
            if (isBoolean) {
                phoneConfirmedWrong = (Boolean) boolObj;
            }
        }
        timeZoneId = SafeCastAttributesKt.safeCastString(props.get("timeZone"));
        // These are unchecked casts: a stored value that is not a Map throws ClassCastException,
        // as do locations and deviceNotificationPreferences above.
        tags = (Map) props.get(TAGS);
        teamsMap = (Map) props.get(TEAMS);
    }

    @Nullable
    public String roleForLocationId(@Nullable String locId) {
        if (locId != null && locId.length() != 0) {
            Map map = this.locations;
            if (map != null) {
                try {
                    Map locationMap = (Map) map.get(locId);
                    if (locationMap != null) {
                        return (String) locationMap.get(ROLE);
                    }
                    return null;
                } catch (Exception e) {
                    String message = "User [%s] - Unable to parse locations hash for role.";
                    Timber.e(e, message, getDocument().b);
                    return null;
                }
            }
        }
        return null;
    }

    public void setUserStatusMode(UserStatusViewMode userStatusViewMode) {
        setTransientProperty("userStatusMode", userStatusViewMode);
    }

    @Nullable
    public Permission getCurrentPermissions(@Nullable String locationId) {
        if (locationId == null) {
            return null;
        }
        return permissionHelper.getCurrentPermissions(this.locations, locationId, this.organizationId);
    }

    /**
     * The static variants check a bare document id, so a caller can test an id without loading an
     * SPUser.
     */
    public static boolean isSystemUser(SPLocation location, String docId) {
        if (location == null || location.getDocument() == null || docId == null) {
            return false;
        }
        return docId.equals(location.getSystemUserId());
    }

    public static boolean isAnsweringServiceUser(SPLocation location, String docId) {
        if (location == null || location.getDocument() == null || docId == null) {
            return false;
        }
        return docId.equals(location.getIvrSystemUserId());
    }

    /**
     * Like the id constructor, this parses right after BaseModel has taken the document.
     */
    public SPUser(@Nullable z_2 doc) {
        super(doc);
        parseDocument(getDocumentProperties());
    }
}
