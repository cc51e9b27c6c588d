/*
 * Represents a phone number as its stored text, a separator-stripped raw form, a country code, a
 * type key, and SMS and confirmed-wrong flags. An instance can be built from a string, a document
 * map or a Bundle, and toBundle and fromBundle carry it between screens. Equality and hashing use
 * only the raw form. The nested Type enum converts between stored type keys, enum values and
 * display string resources.
 */
package com.obmevia.sightplanlib.model.misc;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.R;

import java.util.Map;

public class PhoneNumber {
    public static final String
            COUNTRY_CODE = "countryCode",
            NUMBER_TYPE = "numberType",
            PHONE = "phone",
            PHONE_CONFIRMED_WRONG = "phoneConfirmedWrong",
            SMS = "SMS";

    /**
     * Each constant carries the key stored in documents; DEFAULT carries the empty string.
     */
    public enum Type{
        MOBILE(tMOBILE),
        OFFICE_1(tOFFICE1),
        OFFICE_2(tOFFICE2),
        HOME_1(tHOME1),
        HOME_2(tHOME2),
        PREFERRED(tPREFERRED),
        IVR(tIVR_CALLER_ID),
        DEFAULT("");

        public static String toValue(Type type){
            return type.val;
        }

        /**
         * Any key not listed, including the "UNKNOWN" the constructors store, maps to DEFAULT. A
         * null argument throws from the String switch.
         */
        public static Type forValue(@NonNull String typeVal){
            switch (typeVal){
                case tMOBILE: return MOBILE;
                case tOFFICE1: return OFFICE_1;
                case tOFFICE2: return OFFICE_2;
                case tHOME1: return HOME_1;
                case tHOME2: return HOME_2;
                case tPREFERRED: return PREFERRED;
                case tIVR_CALLER_ID: return IVR;
                default: return DEFAULT;
            }
        }

        @StringRes
        public int displayResourceId(){
            // DEFAULT's empty key falls to the default branch and the generic label.
            switch (this.val){
                case tMOBILE: return R.string.phone_number_mobile;
                case tOFFICE1: return R.string.phone_number_office_1;
                case tOFFICE2: return R.string.phone_number_office_2;
                case tHOME1: return R.string.phone_number_home_1;
                case tHOME2: return R.string.phone_number_home_2;
                case tPREFERRED: return R.string.phone_number_preferred;
                case tIVR_CALLER_ID: return R.string.phone_number_ivr;
                default: return R.string.phone_number_default;
            }
        }

        private final String val;
        Type(String val){
            this.val = val;
        }
    }

    private static final String
            tMOBILE = "mobile",
            tOFFICE1 = "office1",
            tOFFICE2 = "office2",
            tHOME1 = "home1",
            tHOME2 = "home2",
            tPREFERRED = "ivrPreferredCallbackNumber",
            tIVR_CALLER_ID = "ivrCallerId";

    /**
     * Holds the raw stored key, or "UNKNOWN" when none was given, and is only turned into a label
     * through Type.forValue.
     */
    private String numberType;
    public String docValue, rawNumber, countryCode;
    public Boolean isSMS = false,
            phoneConfirmedWrong = false;

    public boolean hasPhoneNumber = false;

    private static String toRaw(String docVal){
        // Strips formatting characters, so "(555) 123-4567" becomes "5551234567".
        return PhoneNumberUtils.stripSeparators(docVal);
    }

    private PhoneNumber(){ }

    /**
     * Both plain constructors leave hasPhoneNumber false; only the map constructor sets it.
     */
    public PhoneNumber(String val, String countryCode){
        this.docValue = val;
        this.rawNumber = toRaw(val);
        this.numberType = "UNKNOWN";
        this.countryCode = countryCode;
        this.isSMS = false;
    }

    public PhoneNumber(String val, String countryCode, Type type){
        this.docValue = val;
        this.rawNumber = toRaw(val);
        this.numberType = Type.toValue(type);
        this.countryCode = countryCode;
        this.isSMS = false;
    }

    public PhoneNumber(Map numberObj) {
        docValue = (String) numberObj.get(PHONE);
        rawNumber = toRaw(docValue);

        // Set true only when something remains after stripping, so a blank or punctuation-only
        // value leaves it false.
        if (!TextUtils.isEmpty(rawNumber))
            hasPhoneNumber = true;

        countryCode = (String) numberObj.get(COUNTRY_CODE);
        numberType = (String)numberObj.get(NUMBER_TYPE);
        Object wrongObj = numberObj.get(PHONE_CONFIRMED_WRONG);
        // Stays false unless the stored value is actually a Boolean.
        if(wrongObj != null && wrongObj instanceof Boolean)
            phoneConfirmedWrong = (Boolean) wrongObj;
        if(numberType == null)
            numberType = "UNKNOWN";
        // A missing key makes isSMS null, and a non-Boolean value throws ClassCastException;
        // toBundle later treats null as false.
        isSMS = (Boolean)numberObj.get(SMS);
    }

    public static PhoneNumber fromBundle(Bundle bundle){
        PhoneNumber number = new PhoneNumber();
        number.docValue = bundle.getString(PHONE);
        // The raw form travels under its own "RAW" key. hasPhoneNumber and phoneConfirmedWrong are
        // not restored and keep their defaults.
        number.rawNumber = bundle.getString("RAW");
        number.countryCode = bundle.getString(COUNTRY_CODE);
        number.numberType = bundle.getString(NUMBER_TYPE);
        // Bundle.getBoolean returns false when the key is absent.
        number.isSMS = bundle.getBoolean(SMS);
        return number;
    }

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, docValue);
        bundle.putString("RAW", rawNumber);
        bundle.putString(COUNTRY_CODE, countryCode);
        bundle.putString(NUMBER_TYPE, numberType);
        bundle.putBoolean(SMS, Boolean.TRUE.equals(isSMS));
        return bundle;
    }

    public Uri dialUri(){
        // Dials the stored text, not the stripped raw form.
        return dialUri(docValue);
    }

    public static Uri dialUri(String val){ return Uri.parse("tel:" + val);}

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof PhoneNumber))
            return false;

        // Only rawNumber is compared, so "555-1234" and "5551234" are equal whatever their type or
        // country code.
        return UiHelpers.areEqual(((PhoneNumber) obj).rawNumber, this.rawNumber);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing rawNumber alone, with -1 when it is null.
        return rawNumber != null ? rawNumber.hashCode() : -1;
    }

    public String getNumberType(Resources r){
        // A missing or "UNKNOWN" type resolves to DEFAULT and shows phone_number_default.
        return r.getString(Type.forValue(numberType).displayResourceId());
    }
}
