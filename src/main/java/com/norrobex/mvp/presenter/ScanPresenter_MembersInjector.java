/*
 * Sets the four @Inject fields of ScanPresenter from providers: injectMembers fills all of them on
 * one instance, and each static inject method fills a single field. A provider's get is called at
 * the moment of injection, so the field holds whatever that provider returns then. The fields are
 * package-private, which lets this class in the same package write them directly.
 */
package com.norrobex.mvp.presenter;

import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.model.ISensorManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanPresenter_MembersInjector implements MembersInjector<ScanPresenter> {
  /**
   * One provider per injected field; each is set once in the constructor and never replaced.
   */
  private final Provider<ICameraManager> cameraManagerProvider;

  private final Provider<ILocalRepository> localRepositoryProvider;

  private final Provider<IRemoteRepository> remoteRepositoryProvider;

  private final Provider<ISensorManager> sensorManagerProvider;

  public ScanPresenter_MembersInjector(Provider<ICameraManager> cameraManagerProvider,
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider,
      Provider<ISensorManager> sensorManagerProvider) {
    this.cameraManagerProvider = cameraManagerProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.sensorManagerProvider = sensorManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<ScanPresenter> create(
      Provider<ICameraManager> cameraManagerProvider,
      Provider<ILocalRepository> localRepositoryProvider,
      Provider<IRemoteRepository> remoteRepositoryProvider,
      Provider<ISensorManager> sensorManagerProvider) {
    return new ScanPresenter_MembersInjector(cameraManagerProvider, localRepositoryProvider, remoteRepositoryProvider, sensorManagerProvider);
  }

  @Override
  public void injectMembers(ScanPresenter instance) {
    // A null instance fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set camera manager first, then local repository, remote repository and sensor
    // manager; each get runs once per injection.
    instance.cameraManager = cameraManagerProvider.get();
    instance.localRepository = localRepositoryProvider.get();
    instance.remoteRepository = remoteRepositoryProvider.get();
    instance.sensorManager = sensorManagerProvider.get();
  }

  /**
   * Sets only this one field and leaves the others as they are.
   */
  public static void injectCameraManager(ScanPresenter instance,
      Provider<ICameraManager> cameraManagerProvider) {
    instance.cameraManager = cameraManagerProvider.get();
  }

  public static void injectLocalRepository(ScanPresenter instance,
      Provider<ILocalRepository> localRepositoryProvider) {
    instance.localRepository = localRepositoryProvider.get();
  }

  public static void injectRemoteRepository(ScanPresenter instance,
      Provider<IRemoteRepository> remoteRepositoryProvider) {
    instance.remoteRepository = remoteRepositoryProvider.get();
  }

  public static void injectSensorManager(ScanPresenter instance,
      Provider<ISensorManager> sensorManagerProvider) {
    instance.sensorManager = sensorManagerProvider.get();
  }
}
