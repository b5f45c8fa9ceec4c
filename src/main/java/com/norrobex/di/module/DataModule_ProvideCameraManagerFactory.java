/*
 * Supplies an ICameraManager by taking a PoseDetector and a PoseProcessor from their providers and
 * passing both to DataModule.provideCameraManager. The constructor and the static create method
 * only store the module and the two providers. No work happens until get is called, and each get
 * calls the module method again.
 */
package com.norrobex.di.module;

import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideCameraManagerFactory implements Factory<ICameraManager> {
  private final DataModule module;

  private final Provider<PoseDetector> detectorProvider;

  private final Provider<PoseProcessor> processorProvider;

  public DataModule_ProvideCameraManagerFactory(DataModule module, Provider<PoseDetector> detectorProvider, Provider<PoseProcessor> processorProvider) {  
    this.module = module;
    this.detectorProvider = detectorProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public ICameraManager get() {  
    // Both providers are asked on every call. A null from the module method throws a
    // NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideCameraManager(detectorProvider.get(), processorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICameraManager> create(DataModule module, Provider<PoseDetector> detectorProvider, Provider<PoseProcessor> processorProvider) {  
    return new DataModule_ProvideCameraManagerFactory(module, detectorProvider, processorProvider);
  }
};
