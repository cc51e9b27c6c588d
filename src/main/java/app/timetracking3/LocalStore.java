/*
 * A DocumentStoreBase built on a LocalDatabaseManager that only passes the manager to its
 * superclass.
 */
package app.timetracking3;

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager;

import app.attachments.DocumentStoreBase;

public final class LocalStore extends DocumentStoreBase {

    public LocalStore(LocalDatabaseManager ldm) {
        super(ldm);
    }
}
