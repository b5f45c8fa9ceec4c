/*
 * Sets the three @Inject fields of UploadPresenter, context, local repository and remote
 * repository, from providers: injectMembers fills all three, and each static inject method fills
 * one.
 */
package com.norrobex.mvp.presenter;

import android.content.Context;

import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPresenter_MembersInjector implements MembersInjector<UploadPresenter> {
  /**
   * Providers are kept and called only when injecting, not when this object is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ILocalRepository> localRepositoryProvider;

  private final Provider<IRemoteRepository> remoteRepositoryProvider;

  public UploadPresenter_MembersInjector(Provider<Context> contextProvider,
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  /**
   * Static factory that forwards its arguments in order to the constructor.
   */
  public static MembersInjector<UploadPresenter> create(Provider<Context> contextProvider,
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    return new UploadPresenter_MembersInjector(contextProvider, localRepositoryProvider, remoteRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadPresenter instance) {
    // A null instance fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs per injection, so every injected presenter receives whatever instance the
    // providers return at that time.
    instance.context = contextProvider.get();
    instance.localRepository = localRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
  }

  public static void injectContext(UploadPresenter instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectLocalRepository(UploadPresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectRemoteRepository(UploadPresenter instance,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    instance.remoteRepository = remoteRepositoryProvider.get();
  }
}
