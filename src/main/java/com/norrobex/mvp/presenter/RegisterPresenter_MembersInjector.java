/*
 * Sets RegisterPresenter's localRepository, remoteRepository and cameraManager fields from three
 * Providers. injectMembers fills all three in that order and throws NullPointerException on a null
 * instance. The static helpers each set a single field on a given instance, with no null check, so
 * one dependency can be replaced without touching the others. Each assignment calls its provider's
 * get anew.
 */
package com.norrobex.mvp.presenter;

import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<ILocalRepository> localRepositoryProvider;

  private final Provider<IRemoteRepository> remoteRepositoryProvider;

  private final Provider<ICameraManager> cameraManagerProvider;

  /**
   * Providers are kept, not their values, so values are fetched only at injection time.
   */
  public RegisterPresenter_MembersInjector(
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider,
      Provider<ICameraManager> cameraManagerProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.cameraManagerProvider = cameraManagerProvider;
  }

  public static MembersInjector<RegisterPresenter> create(
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider,
      Provider<ICameraManager> cameraManagerProvider) {
    return new RegisterPresenter_MembersInjector(localRepositoryProvider, remoteRepositoryProvider, cameraManagerProvider);
  }

  /**
   * Throws before any field is set, so a null instance leaves no provider called.
   */
  @Override
  public void injectMembers(RegisterPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.localRepository = localRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.cameraManager = cameraManagerProvider.get();
  }

  public static void injectLocalRepository(RegisterPresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectRemoteRepository(RegisterPresenter instance,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    instance.remoteRepository = remoteRepositoryProvider.get();
  }

  /**
   * Sets only cameraManager; the repository fields are left as they are.
   */
  public static void injectCameraManager(RegisterPresenter instance,
      Provider<ICameraManager> cameraManagerProvider) {
    instance.cameraManager = cameraManagerProvider.get();
  }
}
