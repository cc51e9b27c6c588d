/*
 * Retrofit declarations for listing a site's project templates and creating a project from one,
 * each returning an RxJava Single.
 */
package com.obmevia.sightplanlib.network.service

import com.obmevia.sightplanlib.model.project.ProjectFromTemplateInstance
import com.obmevia.sightplanlib.model.project.ProjectTemplatesResponseBody
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ProjectFromTemplateCreationService {
    /**
     * The response is typed Any, so whatever the converter produces is passed through without a
     * model.
     */
    @Headers("Accept: application/json")
    @POST("/api/v1/sites/{location_id}/templates/project_template/{template_id}/instantiate")
    fun createNewProjectFromTemplate(
        @Path("location_id") locationId: String,
        @Path("template_id") templateId: String,
        @Body projectTemplateProjectFromTemplateInstanceBody: ProjectFromTemplateInstance
    ): Single<Any>

    /**
     * The site id is declared nullable even though it fills a path segment.
     */
    @Headers("Accept: application/json")
    @GET("/api/v1/sites/{siteId}/templates/project_template/mobile_list")
    fun getAllTemplates(@Path("siteId") siteId: String?): Single<ProjectTemplatesResponseBody>
}
