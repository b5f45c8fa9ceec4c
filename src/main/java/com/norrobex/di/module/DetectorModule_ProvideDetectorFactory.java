/*
 * Calls DetectorModule.provideDetector with a Context taken from its provider each time get runs,
 * and returns the resulting PoseDetector.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.mvp.model.camera.PoseDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetectorModule_ProvideDetectorFactory implements Factory<PoseDetector> {
  private final DetectorModule module;

  private final Provider<Context> contextProvider;

  public DetectorModule_ProvideDetectorFactory(DetectorModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PoseDetector get() {  
    // Nothing is cached in this class, and the module method constructs a new PoseDetector, so
    // every get yields a new instance. A null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideDetector(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PoseDetector> create(DetectorModule module, Provider<Context> contextProvider) {  
    return new DetectorModule_ProvideDetectorFactory(module, contextProvider);
  }
};
