/*
 * Supplies the App instance given at construction as the graph's single Context.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.App;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return app;
    }
}
