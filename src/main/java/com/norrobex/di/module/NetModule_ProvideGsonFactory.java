/*
 * Dagger factory for Gson that depends only on the module.
 */
package com.norrobex.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for Gson, which needs nothing but the module.
 */
public final class NetModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetModule module;

  public NetModule_ProvideGsonFactory(NetModule module) {  
    this.module = module;
  }

  @Override
  public Gson get() {  
    // Each get calls provideGson, which builds a new Gson every time; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetModule module) {  
    return new NetModule_ProvideGsonFactory(module);
  }
};
