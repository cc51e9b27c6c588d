/*
 * Holds an optional postal address and converts it to and from a string map keyed street, city,
 * state, country and zip.
 */
package com.obmevia.sightplanlib.model.location;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.util.HashMap;
import java.util.Map;

public class Address {

    @Nullable
    public String street;
    @Nullable
    public String city;
    @Nullable
    public String state;
    @Nullable
    public String country;
    @Nullable
    public String zip;


    public Address(){}

    public HashMap<String,String> getProperties(){
        // Always writes all five keys, with null values for unset parts, since HashMap accepts
        // null values.
        HashMap<String,String> map = new HashMap<>();
        map.put("street",street);
        map.put("city",city);
        map.put("state",state);
        map.put("country",country);
        map.put("zip",zip);
        return map;
    }

    public Address(Map map){

        // A null map leaves every field null, the same as the empty constructor.
        if(map == null) return;

        street = ModelValueUtils.safeCastString(map.get("street"));
        city = ModelValueUtils.safeCastString(map.get("city"));
        state = ModelValueUtils.safeCastString(map.get("state"));
        country = ModelValueUtils.safeCastString(map.get("country"));
        zip = ModelValueUtils.safeCastString(map.get("zip"));
    }
}
