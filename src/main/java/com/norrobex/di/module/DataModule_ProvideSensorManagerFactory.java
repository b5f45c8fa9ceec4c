/*
 * Creates an ISensorManager on each get call from a Context supplied by the provider, leaving the
 * actual construction to DataModule.provideSensorManager.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.mvp.model.ISensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSensorManagerFactory implements Factory<ISensorManager> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideSensorManagerFactory(DataModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ISensorManager get() {  
    // A null returned by the module method throws a NullPointerException here, so callers of get
    // never receive a null manager.
    return Preconditions.checkNotNull(
        module.provideSensorManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISensorManager> create(DataModule module, Provider<Context> contextProvider) {  
    return new DataModule_ProvideSensorManagerFactory(module, contextProvider);
  }
};
