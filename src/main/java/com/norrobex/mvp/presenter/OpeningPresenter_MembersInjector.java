/*
 * Sets OpeningPresenter's localRepository and remoteRepository fields from two Providers.
 * injectMembers fills both fields and throws NullPointerException on a null instance, while the
 * static helpers each set one field on a given instance without that check. Each field assignment
 * asks its provider for a value anew.
 */
package com.norrobex.mvp.presenter;

import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpeningPresenter_MembersInjector implements MembersInjector<OpeningPresenter> {
  private final Provider<ILocalRepository> localRepositoryProvider;

  private final Provider<IRemoteRepository> remoteRepositoryProvider;

  public OpeningPresenter_MembersInjector(
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  public static MembersInjector<OpeningPresenter> create(
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    return new OpeningPresenter_MembersInjector(localRepositoryProvider, remoteRepositoryProvider);
  }

  @Override
  public void injectMembers(OpeningPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Local repository is set before the remote one.
    instance.localRepository = localRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, a null instance here fails on the field write itself.
   */
  public static void injectLocalRepository(OpeningPresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectRemoteRepository(OpeningPresenter instance,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    instance.remoteRepository = remoteRepositoryProvider.get();
  }
}
