/*
 * Supplies a PoseProcessor by calling DetectorModule.provideProcessor. That method takes no
 * dependencies, so only the module is held and no providers are consulted.
 */
package com.norrobex.di.module;

import com.norrobex.mvp.model.camera.PoseProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetectorModule_ProvideProcessorFactory implements Factory<PoseProcessor> {
  private final DetectorModule module;

  public DetectorModule_ProvideProcessorFactory(DetectorModule module) {  
    this.module = module;
  }

  @Override
  public PoseProcessor get() {  
    // Each call yields a fresh PoseProcessor, and a null result is rejected with this message.
    return Preconditions.checkNotNull(
        module.provideProcessor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PoseProcessor> create(DetectorModule module) {  
    return new DetectorModule_ProvideProcessorFactory(module);
  }
};
