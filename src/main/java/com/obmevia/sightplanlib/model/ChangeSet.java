/*
 * Holds a string-keyed model map, an optional changed model and the isInitial flag, in final
 * fields set once by the constructor.
 */
package com.obmevia.sightplanlib.model;

import androidx.annotation.Nullable;

import java.util.Map;

public class ChangeSet {
    public final Map<String, BaseModel> stringModelMap;
    @Nullable public final BaseModel changedModel;
    public final boolean isInitial;

    public ChangeSet(Map<String, BaseModel> stringModelMap, @Nullable BaseModel changedModel, boolean isInitial) {
        this.stringModelMap = stringModelMap;
        this.changedModel = changedModel;
        this.isInitial = isInitial;
    }
}
