/*
 * Pairs network calls with a local list of recent template ids. The network calls list templates,
 * create a project from a template and fetch residents for a place. The recent list is kept per
 * location in the document "recent:templates:document". The recent-list methods read that
 * document, extract the ids for one location through ProjectTemplateParser, change the list and
 * write it back with saveDocCurrentThread, so they block the calling thread. The network methods
 * pass straight through to the services and return Singles that nothing here subscribes to.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template

import app.templates.ProjectTemplateParser
import app.templates.ProjectTemplateRepository
import com.obmevia.sightplanlib.model.prior_documentation.ResidentsForPlaceResponse
import com.obmevia.sightplanlib.model.project.ProjectFromTemplateInstance
import com.obmevia.sightplanlib.model.project.ProjectTemplate
import com.obmevia.sightplanlib.model.project.ProjectTemplatesResponseBody
import com.obmevia.sightplanlib.network.service.PrideZaRetrofitService
import com.obmevia.sightplanlib.network.service.ProjectFromTemplateCreationService
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class ProjectCreationFromTemplateRepository @Inject constructor(
    private val projectFromTemplateCreationService: ProjectFromTemplateCreationService,
    private val projectTemplateLocalStore: ProjectTemplateRepository,
    private val prideZaRetrofitService: PrideZaRetrofitService
) {

    /**
     * Moves the template's id to the front and keeps at most three ids. With [a, b, c], adding d
     * gives [d, a, b, c] and then [d, a, b]; adding b gives [b, a, c]. A null locationId makes
     * this a no-op.
     */
    fun addTemplateToRecent(projectTemplate: ProjectTemplate, locationId: String?) {
        with(projectTemplateLocalStore) {
            locationId?.let { locationId ->
                var doc = getDocument("recent:templates:document")

                val recentTemplates =
                    ProjectTemplateParser.getProjectTemplates(doc, locationId).toMutableList().apply {
                        // Removing the existing id before inserting it keeps each template at most
                        // once in the list.
                        if (this.contains(projectTemplate.id)) {
                            remove(projectTemplate.id)
                        }
                        add(0, projectTemplate.id)
                    }.let { projectTemplates ->
                        if (projectTemplates.size > 3) {
                            projectTemplates.take(3)
                        } else {
                            projectTemplates
                        }
                    }

                // The document has to exist before the templates can be stored in it
                if (doc == null) {
                    // Seeds the document with an empty projectTemplates map and reads it back, so
                    // saveProjectTemplates is handed the stored document.
                    saveDocCurrentThread(
                        "recent:templates:document",
                        mapOf("projectTemplates" to emptyMap<String, Any>())
                    )
                    doc = getDocument("recent:templates:document")
                }

                saveDocCurrentThread(
                    "recent:templates:document",
                    ProjectTemplateParser.saveProjectTemplates(doc, locationId, recentTemplates)
                )
            }
        }
    }

    fun createNewProjectFromTemplate(locationId: String, templateId: String, body: ProjectFromTemplateInstance): Single<Any> {
        return projectFromTemplateCreationService.createNewProjectFromTemplate(locationId,templateId,body)
    }

    /**
     * Removes every occurrence of the given ids for the location, ignores ids that are not
     * present, and does nothing when locationId is null.
     */
    fun deleteFromRecentTemplates(idsToBeDeleted: List<String>, locationId: String?) {
        with(projectTemplateLocalStore) {
            locationId?.let { locationId ->
                val doc = getDocument("recent:templates:document")

                val recentTemplates =
                    ProjectTemplateParser.getProjectTemplates(doc, locationId).toMutableList().apply {
                        removeAll(idsToBeDeleted)
                    }

                saveDocCurrentThread(
                    "recent:templates:document",
                    ProjectTemplateParser.saveProjectTemplates(doc, locationId, recentTemplates)
                )
            }
        }
    }

    fun getAllTemplates(siteId: String?): Single<ProjectTemplatesResponseBody> {
        return projectFromTemplateCreationService.getAllTemplates(siteId)
    }

    /**
     * Passes locationId to the parser even when it is null, and casts the result to a list of ids
     * without a check.
     */
    fun getRecentTemplates(locationId: String?): List<String> {
        with(projectTemplateLocalStore) {
            val doc = getDocument("recent:templates:document")
            @Suppress("UNCHECKED_CAST")
            return ProjectTemplateParser.getProjectTemplates(doc, locationId) as List<String>
        }
    }

    fun getResidentsForPlace(placeId: String, date: String): Single<ResidentsForPlaceResponse> {
        return prideZaRetrofitService.getResidentsForPlace(placeId,date)
    }

}
