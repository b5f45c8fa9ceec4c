/*
 * Supplies the OkHttp response Cache by passing a Context from its provider to
 * NetModule.provideHttpCache. There are two entry points. The get method, reached through the
 * Factory interface, checks the result for null. The static proxy method calls the module directly
 * with a Context from the caller and returns the result without a null check.
 */
package com.norrobex.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideHttpCacheFactory(NetModule module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {  
    return Preconditions.checkNotNull(
        module.provideHttpCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetModule module, Provider<Context> contextProvider) {  
    return new NetModule_ProvideHttpCacheFactory(module, contextProvider);
  }

  /** Proxies {@link NetModule#provideHttpCache(Context)}. */
  public static Cache proxyProvideHttpCache(NetModule instance, Context context) {  
    return instance.provideHttpCache(context);
  }
};
