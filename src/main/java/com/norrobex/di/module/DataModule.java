/*
 * Binds the four model interfaces to concrete classes, each a singleton within the component. It
 * takes the Context and Retrofit from the other modules in the graph, and the detector and
 * processor from whichever module provides them.
 */
package com.norrobex.di.module;

import android.content.Context;

import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.model.ISensorManager;
import com.norrobex.mvp.model.LocalDataRepository;
import com.norrobex.mvp.model.RemoteDataRepository;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;
import com.norrobex.mvp.model.camera.SizerCameraManager;
import com.norrobex.mvp.model.sensor.SizerSensorManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class DataModule {
    @Provides
    @Singleton
    public ILocalRepository provideLocalDataRepository(Context context) {
        return new LocalDataRepository(context);
    }

    @Provides
    @Singleton
    public IRemoteRepository provideRemoteDataRepository(Retrofit retrofit) {
        return new RemoteDataRepository(retrofit);
    }

    @Provides
    @Singleton
    public ICameraManager provideCameraManager(PoseDetector detector, PoseProcessor processor) {
        return new SizerCameraManager(detector, processor);
    }

    @Provides
    @Singleton
    public ISensorManager provideSensorManager(Context context) {
        return new SizerSensorManager(context);
    }
}
