/*
 * Supplies the project-creation bindings. The database, current location and user come in through
 * the constructor and feed TaskCreationHandler, while the Retrofit-backed service and the template
 * store take their inputs as method parameters that the component resolves. The parser, the
 * template store and the handler are marked ProjectCreationScope, and the store is built from the
 * parser.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger

import android.content.Context
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.network.service.ProjectFromTemplateCreationService
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import dagger.Module
import dagger.Provides
import app.database2.DatabaseManager
import retrofit2.Retrofit
import app.templates.ProjectTemplateParser
import app.templates.ProjectTemplateRepository

@Module
class ProjectCreationModule(
    val context: Context,
    val database: DatabaseManager,
    val currentLocation: SPLocation?,
    val currentUser: SPUser?
) {
    /**
     * Unscoped: every request makes Retrofit build a new proxy for the service interface.
     */
    @Provides
    fun provideProjectCreationFromTemplateService(retrofit: Retrofit): ProjectFromTemplateCreationService =
            retrofit.create<ProjectFromTemplateCreationService>(ProjectFromTemplateCreationService::class.java)

    @ProjectCreationScope
    @Provides
    fun provideProjectTemplateParser(): ProjectTemplateParser = ProjectTemplateParser()

    @ProjectCreationScope
    @Provides
    fun provideProjectTemplatesLocalStore(localDatabaseManager: LocalDatabaseManager, projectTemplateParser: ProjectTemplateParser): ProjectTemplateRepository =
            ProjectTemplateRepository(localDatabaseManager, projectTemplateParser)

    @ProjectCreationScope
    @Provides
    fun provideCreationHandler(): TaskCreationHandler = TaskCreationHandler(database, currentLocation, currentUser)
}
