/*
 * UserModel subclass that passes its z_2 document reference straight to the superclass.
 */
package app.model;

import app.filtering.UserModel;

import com.couchbase.lite.z_2;

public final class ConfigurableWrapper extends UserModel {
    public ConfigurableWrapper(z_2 documentReference) {
        super(documentReference);
    }
}
