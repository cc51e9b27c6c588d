/*
 * Builds the Dagger-style dependency graph for the authentication screens on top of a parent
 * AppComponentImpl. The constructor chains factories together, drawing the shared service,
 * session, repository, Moshi and Retrofit providers from the parent. viewModelFactory exposes the
 * graph by mapping each view model class to its factory. requestAuthUseCase builds one
 * password-login use case directly from concrete objects instead of through those factories.
 */
package app.di2;

import app.attachments.AttachmentIdParser;
import app.credentials.migration.UserCredentialsSourceWrapper;
import app.display.AuthenticationBinderForwarder;
import app.display.ClientDeploymentIdRetriever;
import app.display.LocaleUtil;
import app.biometrics.PreferencesDataSource;
import app.inject.DaggerProviderUtil;
import app.modes.ApiClient;
import app.session2.DelegatingAppSessionSource;
import app.support.FileOperations;
import biometrics.usecase.GetUserBiometricsStateUseCaseImpl;

import com.google.common.collect.ImmutableMap;
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;
import com.obmevia.sightplanmobile.authentication.components.AuthenticationComponent;
import com.obmevia.sightplanmobile.authentication.components.AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory;
import com.obmevia.sightplanmobile.authentication.components.AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory;
import com.obmevia.sightplanmobile.authentication.components.AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory;
import com.obmevia.sightplanmobile.authentication.data.AuthenticationService;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationBiometricsFlagRetriever;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationBiometricsFlagRetriever_Factory;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationFragmentUIStateBuilder_Factory;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationNotificationUIActionTransformer_Factory;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationResponseDeserializer_Factory;
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationUIResultCreator_Factory;
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCaseImpl;
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordResultCreator_Factory;
import com.obmevia.sightplanmobile.authentication.domain.HttpExceptionToResponseBodyJsonTransformer_Factory;
import com.obmevia.sightplanmobile.authentication.domain.LookupOrganizationUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.OrganizationLookupUIResultCreator_Factory;
import com.obmevia.sightplanmobile.authentication.domain.PasswordMatchUIResultCreator_Factory;
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCaseImpl;
import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.PostAuthenticationDestinationRetriever_Factory;
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase;
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCaseImpl;
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.RequestForgotPasswordUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.RequestSSOAuthenticationUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.domain.SPOrganizationIdentityProviderDeserializer_Factory;
import com.obmevia.sightplanmobile.authentication.domain.SamlParamsDeserializer_Factory;
import com.obmevia.sightplanmobile.authentication.domain.SingleSignOnLookupInputValidator_Factory;
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCaseImpl;
import com.obmevia.sightplanmobile.authentication.domain.ValidateAuthenticationResponseUseCaseImpl_Factory;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationActivityViewModel;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationActivityViewModel_Factory;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragment;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentViewModel;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentViewModel_Factory;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupFragment;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupViewModel;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnOrganizationLookupViewModel_Factory;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewFragment;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewViewModel;
import com.obmevia.sightplanmobile.authentication.ui.SingleSignOnWebViewViewModel_Factory;

import javax.inject.Provider;

/**
 * Each factory field is built once in the constructor and shared by every view model factory that
 * takes it. Later fields read earlier ones, so the assignments must stay in dependency order.
 */
public final class AuthenticationComponentImpl implements AuthenticationComponent {
    public final AppComponentImpl parent;
    public final AttachmentIdParser authComponentModule;
    public final Provider authenticationService;
    public final AuthenticationBiometricsFlagRetriever_Factory biometricsFlagRetriever;
    public final BuildAuthenticationRequestBodyUseCaseImpl_Factory buildRequestBodyUseCase;
    public final PersistAuthenticationResponseUseCaseImpl_Factory persistResponseUseCase;
    public final RequestAuthenticationUseCaseImpl_Factory requestAuthenticationUseCase;
    public final AuthenticationNotificationUIActionTransformer_Factory notificationActionTransformer;
    public final Provider responseJsonAdapter;
    public final AuthenticationResponseDeserializer_Factory responseDeserializer;
    public final AuthenticationUIResultCreator_Factory uiResultCreator;
    public final RequestForgotPasswordUseCaseImpl_Factory forgotPasswordUseCase;
    public final CheckForPasswordMatchUseCaseImpl_Factory passwordMatchUseCase;
    public final AuthenticationFragmentUIStateBuilder_Factory uiStateBuilder;
    public final AuthenticationFragmentViewModel_Factory authViewModelFactory;
    public final LookupOrganizationUseCaseImpl_Factory organizationLookupUseCase;
    public final OrganizationLookupUIResultCreator_Factory organizationLookupResultCreator;
    public final SingleSignOnOrganizationLookupViewModel_Factory ssoLookupViewModelFactory;
    public final BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory ssoRequestBodyUseCase;
    public final RequestSSOAuthenticationUseCaseImpl_Factory requestSsoUseCase;
    public final Provider samlParamsAdapter;
    public final SingleSignOnWebViewViewModel_Factory ssoWebViewViewModelFactory;

    public AuthenticationComponentImpl(AppComponentImpl parent, AttachmentIdParser moduleContainer) {
        this.parent = parent;
        this.authComponentModule = moduleContainer;
        // The Retrofit-backed service provider is wrapped by DaggerProviderUtil.provider. The
        // password login, forgot-password, organization lookup and SSO request factories all take
        // this one wrapped provider.
        this.authenticationService = DaggerProviderUtil.provider(AuthenticationNetworkingModule_Companion_ProvideAuthenticationServiceFactory.create((Provider) parent.retrofitProvider));
        this.biometricsFlagRetriever = AuthenticationBiometricsFlagRetriever_Factory.create((Provider) parent.activeUserSessionProvider, (Provider) parent.biometricsStateFactory);
        AuthenticationDeserializer secondaryDispatcher = AuthenticationBinderForwarder.secondaryFactory;
        AuthenticationDeserializer primaryDispatcher = AuthenticationBinderForwarder.primaryFactory;
        this.buildRequestBodyUseCase = BuildAuthenticationRequestBodyUseCaseImpl_Factory.create(secondaryDispatcher, primaryDispatcher, this.biometricsFlagRetriever);
        this.persistResponseUseCase = PersistAuthenticationResponseUseCaseImpl_Factory.create((Provider) parent.userRepositoryProvider, (Provider) parent.sessionSourceProvider, (Provider) parent.apiClientWrapperProvider);
        Provider providerAuthenticationService = this.authenticationService;
        Object validateAuthenticationResponseUseCase = ValidateAuthenticationResponseUseCaseImpl_Factory.create();
        Object buildRequestBodyUseCase = this.buildRequestBodyUseCase;
        Object persistAuthenticationResponseUseCase = this.persistResponseUseCase;
        // Argument order is service, validator, body builder, persister. requestAuthUseCase
        // assembles the same four parts in the same order by hand.
        this.requestAuthenticationUseCase = RequestAuthenticationUseCaseImpl_Factory.create(providerAuthenticationService, (Provider) validateAuthenticationResponseUseCase, (Provider) buildRequestBodyUseCase, (Provider) persistAuthenticationResponseUseCase);
        // The post-login destination is derived from the parent's active user session provider,
        // then wrapped by the notification UI action transformer.
        this.notificationActionTransformer = AuthenticationNotificationUIActionTransformer_Factory.create(PostAuthenticationDestinationRetriever_Factory.create((Provider) parent.activeUserSessionProvider));
        this.responseJsonAdapter = DaggerProviderUtil.provider(AuthenticationNetworkingModule_Companion_ProvideAuthenticationResponseJsonAdapterFactory.create((Provider) parent.moshiProvider));
        this.responseDeserializer = AuthenticationResponseDeserializer_Factory.create(this.responseJsonAdapter);
        this.uiResultCreator = AuthenticationUIResultCreator_Factory.create(this.notificationActionTransformer, this.responseDeserializer, HttpExceptionToResponseBodyJsonTransformer_Factory.create());
        // Forgot-password gets a fresh request-body factory with no dependencies, but sends
        // through the shared authentication service provider.
        this.forgotPasswordUseCase = RequestForgotPasswordUseCaseImpl_Factory.create((Provider) BuildForgotPasswordRequestBodyUseCaseImpl_Factory.create(), this.authenticationService);
        this.passwordMatchUseCase = CheckForPasswordMatchUseCaseImpl_Factory.create((Provider) parent.activeUserSessionProvider);
        this.uiStateBuilder = AuthenticationFragmentUIStateBuilder_Factory.create((Provider) parent.activeUserSessionProvider);
        RequestAuthenticationUseCaseImpl_Factory requestAuthenticationUseCase = this.requestAuthenticationUseCase;
        RequestForgotPasswordUseCaseImpl_Factory passwordResultCreator = this.forgotPasswordUseCase;
        // The login fragment view model gets nine inputs. These are the login and forgot-password
        // requests, the password-match check, their three result creators, the UI state builder, a
        // ConstantFactory built with 3, and a restart-sync-session factory.
        this.authViewModelFactory = AuthenticationFragmentViewModel_Factory.create((Provider) requestAuthenticationUseCase, this.uiResultCreator, (Provider) passwordResultCreator, (Provider) this.passwordMatchUseCase, ForgotPasswordResultCreator_Factory.create(), PasswordMatchUIResultCreator_Factory.create(), this.uiStateBuilder, (Provider) new ConstantFactory(3), (Provider) RestartSyncSessionUseCaseImpl_Factory.create());
        this.organizationLookupUseCase = LookupOrganizationUseCaseImpl_Factory.create(this.authenticationService);
        // The lookup result creator deserializes the identity provider data through its own
        // deserializer factory, built here with no dependencies.
        this.organizationLookupResultCreator = OrganizationLookupUIResultCreator_Factory.create(SPOrganizationIdentityProviderDeserializer_Factory.create());
        LookupOrganizationUseCaseImpl_Factory organizationLookupUseCase = this.organizationLookupUseCase;
        OrganizationLookupUIResultCreator_Factory lookupResultCreator = this.organizationLookupResultCreator;
        // The organization lookup view model validates user input with a validator built from the
        // static tertiary factory before calling the lookup use case.
        this.ssoLookupViewModelFactory = SingleSignOnOrganizationLookupViewModel_Factory.create((Provider) organizationLookupUseCase, lookupResultCreator, SingleSignOnLookupInputValidator_Factory.create(AuthenticationBinderForwarder.tertiaryFactory));
        this.ssoRequestBodyUseCase = BuildSSOAuthenticationRequestBodyUseCaseImpl_Factory.create(this.biometricsFlagRetriever, AuthenticationBinderForwarder.primaryFactory);
        this.requestSsoUseCase = RequestSSOAuthenticationUseCaseImpl_Factory.create(this.authenticationService, (Provider) ValidateAuthenticationResponseUseCaseImpl_Factory.create(), (Provider) this.ssoRequestBodyUseCase, (Provider) this.persistResponseUseCase);
        this.samlParamsAdapter = DaggerProviderUtil.provider(AuthenticationNetworkingModule_Companion_ProvideSamlParamsJsonAdapterFactory.create((Provider) parent.moshiProvider));
        SamlParamsDeserializer_Factory samlParamsDeserializer = SamlParamsDeserializer_Factory.create(this.samlParamsAdapter);
        // The web view model also takes the parent API client wrapper provider and both the shared
        // UI result creator and response deserializer. It is therefore built last, after all of
        // them exist.
        this.ssoWebViewViewModelFactory = SingleSignOnWebViewViewModel_Factory.create((Provider) parent.apiClientWrapperProvider, (Provider) this.requestSsoUseCase, this.uiResultCreator, samlParamsDeserializer, this.responseDeserializer, (Provider) RestartSyncSessionUseCaseImpl_Factory.create());
    }

    @Override
    public final void inject(AuthenticationFragment fragment) {
    }

    @Override
    public final RequestAuthenticationUseCase requestAuthUseCase() {
        // Each call builds a new use case graph. Only the service and the parent-held session,
        // repository, session source and API client come from providers.
        AppComponentImpl parent = this.parent;
        AuthenticationService service = (AuthenticationService) this.authenticationService.get();
        // The validator, locale helper and deployment id retriever take no arguments, so they are
        // created directly rather than fetched.
        ValidateAuthenticationResponseUseCaseImpl validateUseCase = new ValidateAuthenticationResponseUseCaseImpl();
        LocaleUtil localeUtil = new LocaleUtil();
        ClientDeploymentIdRetriever clientDeploymentIdRetriever = new ClientDeploymentIdRetriever();
        // Encrypted preferences are opened from the application object on every call and wrapped
        // in a preferences data source. That source backs the biometrics state lookup.
        GetUserBiometricsStateUseCaseImpl biometricsStateUseCase = new GetUserBiometricsStateUseCaseImpl(new PreferencesDataSource(PreferencesFactory.Companion.createEncryptedPreferences(this.parent.appModule.app), new FileOperations(7)));
        // The active user session is read from the parent provider at call time. The biometrics
        // flag therefore reflects whichever session that provider returns at that moment.
        AuthenticationBiometricsFlagRetriever biometricsFlagRetriever = new AuthenticationBiometricsFlagRetriever((ActiveUserSession) parent.activeUserSessionProvider.get(), biometricsStateUseCase);
        BuildAuthenticationRequestBodyUseCaseImpl buildUseCase = new BuildAuthenticationRequestBodyUseCaseImpl(localeUtil, clientDeploymentIdRetriever, biometricsFlagRetriever);
        PersistAuthenticationResponseUseCaseImpl persistUseCase = new PersistAuthenticationResponseUseCaseImpl((UserCredentialsSourceWrapper) parent.userRepositoryProvider.get(), (DelegatingAppSessionSource) parent.sessionSourceProvider.get(), (ApiClient) parent.apiClientWrapperProvider.get());
        return new RequestAuthenticationUseCaseImpl(service, validateUseCase, buildUseCase, persistUseCase);
    }

    @Override
    public final ViewModelProviderFactory viewModelFactory() {
        // Four distinct view model classes map to their factories. ImmutableMap.of rejects
        // duplicate keys, so adding a class already in the map would throw at this call. The
        // activity view model factory is created fresh on each call.
        ImmutableMap viewModels = ImmutableMap.of(AuthenticationFragmentViewModel.class, this.authViewModelFactory, SingleSignOnOrganizationLookupViewModel.class, this.ssoLookupViewModelFactory, SingleSignOnWebViewViewModel.class, this.ssoWebViewViewModelFactory, AuthenticationActivityViewModel.class, AuthenticationActivityViewModel_Factory.create());
        AttachmentIdParser moduleContainer = this.authComponentModule;
        // The map is handed, together with the module object given to the constructor, to the
        // shared factory builder. Screens then look up their view model by class.
        return ViewModelFactoryModule.createViewModelFactory(moduleContainer, viewModels);
    }

    @Override
    public final void inject(SingleSignOnOrganizationLookupFragment fragment) {
    }

    @Override
    public final void inject(SingleSignOnWebViewFragment fragment) {
    }
}
