/*
 * A DocumentStoreBase over the given LocalDatabaseManager that also holds a ProjectTemplateParser
 * as a property.
 */
package app.templates

import app.attachments.DocumentStoreBase
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager

class ProjectTemplateRepository(
    localDatabaseManager: LocalDatabaseManager,
    val projectTemplateParser: ProjectTemplateParser
) : DocumentStoreBase(localDatabaseManager)
