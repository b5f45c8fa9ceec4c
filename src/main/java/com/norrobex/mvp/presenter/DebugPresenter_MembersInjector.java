/*
 * Sets DebugPresenter's localRepository field from a Provider, either through injectMembers, which
 * rejects a null instance, or through the static helper for a given instance. Each call asks the
 * provider for a value anew.
 */
package com.norrobex.mvp.presenter;

import com.norrobex.mvp.model.ILocalRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugPresenter_MembersInjector implements MembersInjector<DebugPresenter> {
  private final Provider<ILocalRepository> localRepositoryProvider;

  public DebugPresenter_MembersInjector(Provider<ILocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<DebugPresenter> create(
      Provider<ILocalRepository> localRepositoryProvider) {
    return new DebugPresenter_MembersInjector(localRepositoryProvider);
  }

  @Override
  public void injectMembers(DebugPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectLocalRepository(DebugPresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }
}
