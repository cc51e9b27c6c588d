/*
 * Dagger-generated members injector that fills AuthenticationActivity's linkHandler field. create
 * wraps a RedirectLinkHandler provider. injectMembers takes one handler from that provider and
 * passes it to the static injectLinkHandler, which assigns the field directly.
 */
package com.obmevia.sightplanmobile.authentication;

import linkredirect.RedirectLinkHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  private final Provider<RedirectLinkHandler> linkHandlerProvider;

  public AuthenticationActivity_MembersInjector(Provider<RedirectLinkHandler> linkHandlerProvider) {
    this.linkHandlerProvider = linkHandlerProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<RedirectLinkHandler> linkHandlerProvider) {
    return new AuthenticationActivity_MembersInjector(linkHandlerProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // get is called on every injection, so the provider's scope decides whether activities share
    // one handler.
    injectLinkHandler(instance, linkHandlerProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.authentication.AuthenticationActivity.linkHandler")
  public static void injectLinkHandler(AuthenticationActivity instance,
      RedirectLinkHandler linkHandler) {
    // This is a direct field write, so linkHandler must not be private and must be reachable from
    // this package.
    instance.linkHandler = linkHandler;
  }
}
