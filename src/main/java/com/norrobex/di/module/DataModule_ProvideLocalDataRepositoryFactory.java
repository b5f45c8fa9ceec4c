/*
 * Builds an ILocalRepository on demand by taking a Context from its provider and handing it to
 * DataModule.provideLocalDataRepository. Construction only stores the module and the provider.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.mvp.model.ILocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideLocalDataRepositoryFactory implements Factory<ILocalRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideLocalDataRepositoryFactory(DataModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocalRepository get() {  
    // The Context is fetched anew on every get. A null repository from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocalDataRepository(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocalRepository> create(DataModule module, Provider<Context> contextProvider) {  
    return new DataModule_ProvideLocalDataRepositoryFactory(module, contextProvider);
  }
};
