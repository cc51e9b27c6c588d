/*
 * Wires the project-from-template creation screens to their dependencies. Builder collects a
 * required ProjectCreationModule and AppComponent, creates default SiloedReplicationModule and
 * AppComponents instances when none were given, and passes all four to
 * ProjectCreationComponentImpl. The constructor sets up the providers in a fixed order through
 * initialize. The inject methods then put a TaskCreationHandler and a newly built
 * ProjectCreationFromTemplateRepository into each controller. Retrofit services are made from the
 * AppComponent's Retrofit each time a repository is built, while the template store comes from a
 * provider that is set up once per component.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger

import android.app.Application
import checks.ComponentChecks
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.network.service.PrideZaRetrofitService
import com.obmevia.sightplanlib.network.service.ProjectFromTemplateCreationService
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController_MembersInjector
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController_MembersInjector
import app.credentials.migration.UserCredentialsSourceWrapper
import dagger.internal.DaggerGenerated
import app.inject.DaggerProviderUtil
import documentation.AppComponents
import app.cost.ProviderSwitchFactory
import javax.inject.Provider
import retrofit2.Retrofit
import sync.SyncModule as SiloedReplicationModule
import app.templates.ProjectTemplateParser
import app.templates.ProjectTemplateRepository

@DaggerGenerated
object DaggerProjectCreationComponent {
  @JvmStatic
  fun builder(): Builder = Builder()

  /**
   * Each setter stores its argument and returns the same Builder so calls can be chained; nothing
   * is checked until build().
   */
  class Builder {
    private var projectCreationModule: ProjectCreationModule? = null

    private var siloedReplicationModule: SiloedReplicationModule? = null

    private var prideZaModule: AppComponents? = null

    private var appComponent: AppComponent? = null

    fun projectCreationModule(projectCreationModule: ProjectCreationModule): Builder {
      this.projectCreationModule = projectCreationModule
      return this
    }

    // Only projectCreationModule and appComponent have no fallback; if either was never set, the
    // !! in the return below throws.
    fun build(): ProjectCreationComponent {
      ComponentChecks.checkBuilderRequirement(projectCreationModule, ProjectCreationModule::class.java)
      // A default module is created only when the caller supplied none, so a module set earlier is
      // kept.
      if(siloedReplicationModule == null) {
        this.siloedReplicationModule = SiloedReplicationModule()
      }
      if(prideZaModule == null) {
        this.prideZaModule = AppComponents()
      }
      ComponentChecks.checkBuilderRequirement(appComponent, AppComponent::class.java)
      return ProjectCreationComponentImpl(projectCreationModule!!, siloedReplicationModule!!,
          prideZaModule!!, appComponent!!)
    }

    fun siloedReplicationModule(siloedReplicationModule: SiloedReplicationModule): Builder {
      this.siloedReplicationModule = siloedReplicationModule
      return this
    }

    fun prideZaModule(prideZaModule: AppComponents): Builder {
      this.prideZaModule = prideZaModule
      return this
    }

    fun appComponent(appComponent: AppComponent): Builder {
      this.appComponent = appComponent
      return this
    }
  }

  class ProjectCreationComponentImpl(
    private val projectCreationModule: ProjectCreationModule,
    siloedReplicationModule: SiloedReplicationModule,
    private val prideZaModule: AppComponents,
    private val appComponent: AppComponent,
  ) : ProjectCreationComponent {
    private val projectCreationComponentImpl: ProjectCreationComponentImpl = this

    /**
     * These providers are lateinit: initialize assigns them from the init block, and reading any
     * of them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationProvider: Provider<Application>

    private lateinit var userCredsRepoProvider: Provider<UserCredentialsSourceWrapper>

    private lateinit var provideDataStoreManagerProvider: Provider<LocalDatabaseManager>

    private lateinit var provideProjectTemplateParserProvider: Provider<ProjectTemplateParser>

    private lateinit var provideProjectTemplatesLocalStoreProvider:
        Provider<ProjectTemplateRepository>

    private lateinit var provideCreationHandlerProvider: Provider<TaskCreationHandler>

    init {
      this.initialize(projectCreationModule, siloedReplicationModule, prideZaModule, appComponent)

    }

    /**
     * Reads appComponent.application on every get() instead of holding the value.
     */
    class ApplicationProvider(
      private val appComponent: AppComponent,
    ) : Provider<Application> {
      override fun `get`(): Application {
        return appComponent.application
      }
    }

    /**
     * Returns the AppComponent's database on each get(), first passing it through
     * checkNotNullFromComponent.
     */
    class UserCredsRepoProvider(
      private val appComponent: AppComponent,
    ) : Provider<UserCredentialsSourceWrapper> {
      override fun `get`(): UserCredentialsSourceWrapper {
        val userCredentialsRepository = appComponent.database
        ComponentChecks.checkNotNullFromComponent(userCredentialsRepository)
        return userCredentialsRepository
      }
    }

    /**
     * Assignment order matters here. The data-store provider takes applicationProvider and
     * userCredsRepoProvider, and the template store takes the data-store and parser providers.
     * Each provider must therefore be assigned before the one that uses it, or the lateinit read
     * throws. The creation handler depends only on the module, so it can go first.
     */
    private fun initialize(
      projectCreationModule: ProjectCreationModule,
      siloedReplicationModule: SiloedReplicationModule,
      prideZaModule: AppComponents,
      appComponent: AppComponent,
    ) {
      this.provideCreationHandlerProvider = DaggerProviderUtil.provider(ProjectCreationModule_ProvideCreationHandlerFactory.create(projectCreationModule))
      this.applicationProvider = ApplicationProvider(appComponent)
      this.userCredsRepoProvider = UserCredsRepoProvider(appComponent)
      // The switch factory gets the replication module and both AppComponent-backed providers; its
      // result is typed here as Provider<LocalDatabaseManager>.
      this.provideDataStoreManagerProvider =
          DaggerProviderUtil.provider(ProviderSwitchFactory(siloedReplicationModule, applicationProvider,
          userCredsRepoProvider, 6)) as Provider<LocalDatabaseManager>
      this.provideProjectTemplateParserProvider =
          DaggerProviderUtil.provider(ProjectCreationModule_ProvideProjectTemplateParserFactory.create(projectCreationModule))
      this.provideProjectTemplatesLocalStoreProvider =
          DaggerProviderUtil.provider(ProjectCreationModule_ProvideProjectTemplatesLocalStoreFactory.create(projectCreationModule,
          provideDataStoreManagerProvider, provideProjectTemplateParserProvider))
    }

    /**
     * Served from the same provider field that also feeds the details controller's injection.
     */
    override fun creationHandler(): TaskCreationHandler = provideCreationHandlerProvider.get()

    override fun inject(activity: ProjectCreationFromTemplateActivity) {
    }

    override fun inject(controller: ProjectCreationFromTemplateDetailsController) {
      injectProjectCreationFromTemplateDetailsController(controller)
    }

    override fun inject(controller: ProjectCreationFromTemplateSearchableController) {
      injectProjectCreationFromTemplateSearchableController(controller)
    }

    /**
     * Sets the creation handler and a new repository on the controller, then returns the instance;
     * inject ignores that return value.
     */
    @CanIgnoreReturnValue
    private fun injectProjectCreationFromTemplateDetailsController(instance:
        ProjectCreationFromTemplateDetailsController): ProjectCreationFromTemplateDetailsController
        {
      ProjectCreationFromTemplateDetailsController_MembersInjector.injectCreationHandler(instance, provideCreationHandlerProvider.get())
      ProjectCreationFromTemplateDetailsController_MembersInjector.injectRepository(instance, projectCreationFromTemplateRepository())
      return instance
    }

    /**
     * Asks the AppComponent for its Retrofit on each call and has Retrofit build a proxy for
     * PrideZaRetrofitService, so each repository gets its own service object.
     */
    private fun prideZaRetrofitService(): PrideZaRetrofitService {
      val retrofit: Retrofit = appComponent.getRetrofit()
      ComponentChecks.checkNotNullFromComponent(retrofit)
      val service: PrideZaRetrofitService = retrofit.create(PrideZaRetrofitService::class.java)
      ComponentChecks.checkNotNullFromProvides(service)
      return service
    }

    /**
     * Uses the same Retrofit lookup as above, but the service is made through the module's
     * provideProjectCreationFromTemplateService by way of its factory.
     */
    private fun projectFromTemplateCreationService(): ProjectFromTemplateCreationService {
      val retrofit: Retrofit = appComponent.getRetrofit()
      ComponentChecks.checkNotNullFromComponent(retrofit)
      return ProjectCreationModule_ProvideProjectCreationFromTemplateServiceFactory.provideProjectCreationFromTemplateService(projectCreationModule,
          retrofit)
    }

    /**
     * A new repository is built for every injection, each with new remote services; only the
     * template store comes from a provider shared across calls.
     */
    private fun projectCreationFromTemplateRepository(): ProjectCreationFromTemplateRepository =
        ProjectCreationFromTemplateRepository(projectFromTemplateCreationService(),
        provideProjectTemplatesLocalStoreProvider.get(), prideZaRetrofitService())

    @CanIgnoreReturnValue
    private fun injectProjectCreationFromTemplateSearchableController(instance:
        ProjectCreationFromTemplateSearchableController): ProjectCreationFromTemplateSearchableController
        {
      // Gets only a repository; unlike the details controller, this controller receives no
      // creation handler.
      ProjectCreationFromTemplateSearchableController_MembersInjector.injectRepository(instance, projectCreationFromTemplateRepository())
      return instance
    }
  }
}
