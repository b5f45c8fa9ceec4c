/*
 * Builds an OkHttpClient from a Cache and a Context by delegating to
 * NetModule.provideOkhttpClient. The cache provider is asked first and the context provider
 * second, and both are asked again on every get.
 */
package com.norrobex.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideOkhttpClientFactory(NetModule module, Provider<Cache> cacheProvider, Provider<Context> contextProvider) {  
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {  
    // A null client from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideOkhttpClient(cacheProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider, Provider<Context> contextProvider) {  
    return new NetModule_ProvideOkhttpClientFactory(module, cacheProvider, contextProvider);
  }

  /** Proxies {@link NetModule#provideOkhttpClient(Cache, Context)}. */
  public static OkHttpClient proxyProvideOkhttpClient(NetModule instance, Cache httpCache, Context context) {  
    // Unlike get, this path applies no null check and uses the arguments as given instead of
    // fetching them from providers.
    return instance.provideOkhttpClient(httpCache, context);
  }
};
