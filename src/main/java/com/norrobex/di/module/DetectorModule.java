/*
 * Declares how to build the pose detector, which needs a Context, and the pose processor, which
 * needs nothing. Both are singleton-scoped, so a component of that scope builds each one once and
 * then shares it.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DetectorModule {
    @Provides
    @Singleton
    public PoseDetector provideDetector(Context context) {
        return new PoseDetector(context);
    }

    @Provides
    @Singleton
    public PoseProcessor provideProcessor() {
        return new PoseProcessor();
    }
}
