/*
 * Sets the single @Inject field of SitePresenter, the local repository, from a provider, either
 * through injectMembers or through the static injectLocalRepository.
 */
package com.norrobex.mvp.presenter;

import com.norrobex.mvp.model.ILocalRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitePresenter_MembersInjector implements MembersInjector<SitePresenter> {
  private final Provider<ILocalRepository> localRepositoryProvider;

  public SitePresenter_MembersInjector(Provider<ILocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<SitePresenter> create(
      Provider<ILocalRepository> localRepositoryProvider) {
    return new SitePresenter_MembersInjector(localRepositoryProvider);
  }

  @Override
  public void injectMembers(SitePresenter instance) {
    // A null instance is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, so the field takes whatever the provider returns at that
    // moment.
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectLocalRepository(SitePresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }
}
