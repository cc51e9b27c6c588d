/*
 * Empty interface that gives filter settings models, such as the asset model, a shared type.
 */
package com.obmevia.sightplanlib.db.local_store.filter

interface PersistentFilterSettingsModel {

}
