/*
 * Builds and holds the application's object graph: a context, local and remote repositories, the
 * HTTP stack behind the remote repository, a pose detector and processor that feed the camera
 * manager, and a sensor manager. The Builder collects four modules, then the constructor wires one
 * lazily created, cached provider per object, each fed the providers it depends on. Accessor
 * methods hand those single instances to callers, and the inject methods pass them into the six
 * presenter types. Objects are created on first request, not when the component is built.
 */
package com.norrobex.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.norrobex.di.module.AppModule;
import com.norrobex.di.module.AppModule_ProvideContextFactory;
import com.norrobex.di.module.DataModule;
import com.norrobex.di.module.DataModule_ProvideCameraManagerFactory;
import com.norrobex.di.module.DataModule_ProvideLocalDataRepositoryFactory;
import com.norrobex.di.module.DataModule_ProvideRemoteDataRepositoryFactory;
import com.norrobex.di.module.DataModule_ProvideSensorManagerFactory;
import com.norrobex.di.module.DetectorModule;
import com.norrobex.di.module.DetectorModule_ProvideDetectorFactory;
import com.norrobex.di.module.DetectorModule_ProvideProcessorFactory;
import com.norrobex.di.module.NetModule;
import com.norrobex.di.module.NetModule_ProvideGsonFactory;
import com.norrobex.di.module.NetModule_ProvideHttpCacheFactory;
import com.norrobex.di.module.NetModule_ProvideOkhttpClientFactory;
import com.norrobex.di.module.NetModule_ProvideRetrofitFactory;
import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.model.ISensorManager;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;
import com.norrobex.mvp.presenter.DebugPresenter;
import com.norrobex.mvp.presenter.DebugPresenter_MembersInjector;
import com.norrobex.mvp.presenter.OpeningPresenter;
import com.norrobex.mvp.presenter.OpeningPresenter_MembersInjector;
import com.norrobex.mvp.presenter.RegisterPresenter;
import com.norrobex.mvp.presenter.RegisterPresenter_MembersInjector;
import com.norrobex.mvp.presenter.ScanPresenter;
import com.norrobex.mvp.presenter.ScanPresenter_MembersInjector;
import com.norrobex.mvp.presenter.SitePresenter;
import com.norrobex.mvp.presenter.SitePresenter_MembersInjector;
import com.norrobex.mvp.presenter.UploadPresenter;
import com.norrobex.mvp.presenter.UploadPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field holds a DoubleCheck wrapper. Within one component each type is therefore
   * built at most once, on its first get(), and that instance is returned from then on.
   */
  private Provider<Context> provideContextProvider;

  private Provider<ILocalRepository> provideLocalDataRepositoryProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<IRemoteRepository> provideRemoteDataRepositoryProvider;

  private Provider<PoseDetector> provideDetectorProvider;

  private Provider<PoseProcessor> provideProcessorProvider;

  private Provider<ICameraManager> provideCameraManagerProvider;

  private Provider<ISensorManager> provideSensorManagerProvider;

  /**
   * Each members injector pairs a presenter type with the providers whose values it writes into
   * that presenter's fields.
   */
  private MembersInjector<ScanPresenter> scanPresenterMembersInjector;

  private MembersInjector<RegisterPresenter> registerPresenterMembersInjector;

  private MembersInjector<DebugPresenter> debugPresenterMembersInjector;

  private MembersInjector<UploadPresenter> uploadPresenterMembersInjector;

  private MembersInjector<OpeningPresenter> openingPresenterMembersInjector;

  private MembersInjector<SitePresenter> sitePresenterMembersInjector;

  /**
   * The constructor is reachable only through Builder.build(), which has already checked or
   * defaulted every module, so initialize never sees a null module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory receives the provider fields as they stand at that
   * moment, so every dependency is assigned before anything that uses it. Context comes first
   * because the local repository, HTTP cache, OkHttp client, detector and sensor manager all take
   * it. Gson and the client precede Retrofit, Retrofit precedes the remote repository, and the
   * detector and processor precede the camera manager. Moving a line above its dependency would
   * hand a null provider to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideLocalDataRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideLocalDataRepositoryFactory.create(
                builder.dataModule, provideContextProvider));
    this.provideGsonProvider =
        DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
    this.provideHttpCacheProvider =
        DoubleCheck.provider(
            NetModule_ProvideHttpCacheFactory.create(builder.netModule, provideContextProvider));
    this.provideOkhttpClientProvider =
        DoubleCheck.provider(
            NetModule_ProvideOkhttpClientFactory.create(
                builder.netModule, provideHttpCacheProvider, provideContextProvider));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                builder.netModule, provideGsonProvider, provideOkhttpClientProvider));
    this.provideRemoteDataRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideRemoteDataRepositoryFactory.create(
                builder.dataModule, provideRetrofitProvider));
    this.provideDetectorProvider =
        DoubleCheck.provider(
            DetectorModule_ProvideDetectorFactory.create(
                builder.detectorModule, provideContextProvider));
    this.provideProcessorProvider =
        DoubleCheck.provider(DetectorModule_ProvideProcessorFactory.create(builder.detectorModule));
    // The camera manager is the only object here built from the detector and processor. It
    // receives the same instances that detector() and processor() return.
    this.provideCameraManagerProvider =
        DoubleCheck.provider(
            DataModule_ProvideCameraManagerFactory.create(
                builder.dataModule, provideDetectorProvider, provideProcessorProvider));
    this.provideSensorManagerProvider =
        DoubleCheck.provider(
            DataModule_ProvideSensorManagerFactory.create(
                builder.dataModule, provideContextProvider));
    // Presenters take their members from the shared providers, so a ScanPresenter and an
    // UploadPresenter see the same local and remote repository objects.
    this.scanPresenterMembersInjector =
        ScanPresenter_MembersInjector.create(
            provideCameraManagerProvider,
            provideLocalDataRepositoryProvider,
            provideRemoteDataRepositoryProvider,
            provideSensorManagerProvider);
    this.registerPresenterMembersInjector =
        RegisterPresenter_MembersInjector.create(
            provideLocalDataRepositoryProvider,
            provideRemoteDataRepositoryProvider,
            provideCameraManagerProvider);
    this.debugPresenterMembersInjector =
        DebugPresenter_MembersInjector.create(provideLocalDataRepositoryProvider);
    this.uploadPresenterMembersInjector =
        UploadPresenter_MembersInjector.create(
            provideContextProvider,
            provideLocalDataRepositoryProvider,
            provideRemoteDataRepositoryProvider);
    this.openingPresenterMembersInjector =
        OpeningPresenter_MembersInjector.create(
            provideLocalDataRepositoryProvider, provideRemoteDataRepositoryProvider);
    this.sitePresenterMembersInjector =
        SitePresenter_MembersInjector.create(provideLocalDataRepositoryProvider);
  }

  /**
   * Accessors call get() on the cached providers. The first call builds the object and any
   * dependencies not yet built; later calls return the stored instance. DoubleCheck serialises
   * concurrent first calls, so only one instance is kept.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public ILocalRepository localDataRepository() {
    return provideLocalDataRepositoryProvider.get();
  }

  @Override
  public IRemoteRepository remoteDataRepository() {
    return provideRemoteDataRepositoryProvider.get();
  }

  @Override
  public ICameraManager cameraManager() {
    return provideCameraManagerProvider.get();
  }

  @Override
  public ISensorManager sensorManager() {
    return provideSensorManagerProvider.get();
  }

  @Override
  public PoseDetector detector() {
    return provideDetectorProvider.get();
  }

  @Override
  public PoseProcessor processor() {
    return provideProcessorProvider.get();
  }

  /**
   * Requesting Retrofit first also builds Gson, the HTTP cache and the client if nothing has asked
   * for them yet.
   */
  @Override
  public Retrofit retrofit() {
    return provideRetrofitProvider.get();
  }

  /**
   * Writes the presenter's injectable members from the providers. Injecting the same presenter
   * again rewrites them with the same instances.
   */
  @Override
  public void inject(ScanPresenter scanPresenter) {
    scanPresenterMembersInjector.injectMembers(scanPresenter);
  }

  @Override
  public void inject(RegisterPresenter registerPresenter) {
    registerPresenterMembersInjector.injectMembers(registerPresenter);
  }

  @Override
  public void inject(DebugPresenter debugPresenter) {
    debugPresenterMembersInjector.injectMembers(debugPresenter);
  }

  @Override
  public void inject(UploadPresenter uploadPresenter) {
    uploadPresenterMembersInjector.injectMembers(uploadPresenter);
  }

  @Override
  public void inject(OpeningPresenter openingPresenter) {
    openingPresenterMembersInjector.injectMembers(openingPresenter);
  }

  @Override
  public void inject(SitePresenter sitePresenter) {
    sitePresenterMembersInjector.injectMembers(sitePresenter);
  }

  /**
   * Collects modules before construction. Each call to build() makes a new component with its own
   * provider caches, so two components do not share instances.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private DataModule dataModule;

    private DetectorModule detectorModule;

    private Builder() {}

    public AppComponent build() {
      // appModule and netModule have no default because they take constructor arguments, as App
      // shows. A missing one stops build() with an IllegalStateException that names the module
      // class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // DataModule and DetectorModule are created here with their no-argument constructors when
      // unset, so passing them explicitly as App does has the same effect.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      if (detectorModule == null) {
        this.detectorModule = new DetectorModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null at once through checkNotNull rather than at build(). A later call
     * replaces the module set earlier.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder detectorModule(DetectorModule detectorModule) {
      this.detectorModule = Preconditions.checkNotNull(detectorModule);
      return this;
    }
  }
}
