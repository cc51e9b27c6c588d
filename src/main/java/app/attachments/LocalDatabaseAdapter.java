/*
 * Wraps a LocalDatabaseManager as a document store by handing it unchanged to the
 * DocumentStoreBase constructor.
 */
package app.attachments;

import androidx.annotation.NonNull;

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager;

public final class LocalDatabaseAdapter extends DocumentStoreBase {

    /* ## Constructors ## */

    public LocalDatabaseAdapter(@NonNull final LocalDatabaseManager database) {
        super(database);
    }
}
