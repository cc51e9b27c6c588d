/*
 * Holds an email, phone and type read from a map, keeping the phone without separators and
 * formatting it again only when written back out.
 */
package com.obmevia.sightplanlib.model.location;

import android.telephony.PhoneNumberUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactInfo {
    public String email;
    public String phone;
    public String type;

    public ContactInfo(){}

    public HashMap<String,String> getProperties(){
        HashMap<String,String> map = new HashMap<>();
        map.put("email",email);
        // The phone written out is formatted by PhoneNumberUtils, so it can differ from the
        // stripped value held in phone.
        map.put("phone",PhoneNumberUtils.formatNumber(phone));
        map.put("type",type);

        return map;
    }

    public ContactInfo(Map map){
        this.email = (String) map.get("email");
        this.phone = PhoneNumberUtils.stripSeparators((String) map.get("phone"));
        this.type = (String) map.get("type");
    }



}
