/*
 * Adds nothing to UserModel; its constructor hands the z_2 model straight to the superclass.
 */
package app.database;

import app.filtering.UserModel;

import com.couchbase.lite.z_2;

public final class DatabaseBackedCache extends UserModel {
    public DatabaseBackedCache(z_2 model) {
        super(model);
    }
}
