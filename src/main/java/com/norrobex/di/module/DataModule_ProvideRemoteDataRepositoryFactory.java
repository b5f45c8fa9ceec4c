/*
 * Produces an IRemoteRepository on each get call by taking a Retrofit instance from its provider
 * and passing it to DataModule.provideRemoteDataRepository.
 */
package com.norrobex.di.module;

import com.norrobex.mvp.model.IRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideRemoteDataRepositoryFactory implements Factory<IRemoteRepository> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideRemoteDataRepositoryFactory(DataModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IRemoteRepository get() {  
    // Retrofit is requested before the module method runs, so an exception from its provider
    // propagates from here. A null result is rejected with this message.
    return Preconditions.checkNotNull(
        module.provideRemoteDataRepository(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRemoteRepository> create(DataModule module, Provider<Retrofit> retrofitProvider) {  
    return new DataModule_ProvideRemoteDataRepositoryFactory(module, retrofitProvider);
  }
};
