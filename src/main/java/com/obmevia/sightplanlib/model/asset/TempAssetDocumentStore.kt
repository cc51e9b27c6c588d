/*
 * Gives temporary asset documents their own injectable store; all of its behaviour comes from
 * DocumentStoreBase.
 */
package com.obmevia.sightplanlib.model.asset

import app.attachments.DocumentStoreBase
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import javax.inject.Inject

class TempAssetDocumentStore @Inject constructor(
    manager: LocalDatabaseManager
) : DocumentStoreBase(manager)
