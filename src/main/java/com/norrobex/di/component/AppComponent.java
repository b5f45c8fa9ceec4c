/*
 * Dagger component that joins four modules into one graph in which providers marked @Singleton are
 * built at most once per component instance. The provision methods hand out objects from the
 * graph. Each inject method fills the @Inject fields of one presenter type, and RegisterPresenter
 * calls it from its own constructor. The component must therefore exist before such a presenter is
 * created.
 */
package com.norrobex.di.component;

import android.content.Context;

import com.norrobex.di.module.AppModule;
import com.norrobex.di.module.DataModule;
import com.norrobex.di.module.DetectorModule;
import com.norrobex.di.module.NetModule;
import com.norrobex.mvp.model.ICameraManager;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.model.ISensorManager;
import com.norrobex.mvp.model.camera.PoseDetector;
import com.norrobex.mvp.model.camera.PoseProcessor;
import com.norrobex.mvp.presenter.DebugPresenter;
import com.norrobex.mvp.presenter.OpeningPresenter;
import com.norrobex.mvp.presenter.RegisterPresenter;
import com.norrobex.mvp.presenter.ScanPresenter;
import com.norrobex.mvp.presenter.SitePresenter;
import com.norrobex.mvp.presenter.UploadPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetModule.class, DataModule.class, DetectorModule.class})
public interface AppComponent {

    Context context();

    ILocalRepository localDataRepository();

    IRemoteRepository remoteDataRepository();

    ICameraManager cameraManager();

    ISensorManager sensorManager();

    PoseDetector detector();

    PoseProcessor processor();

    // Exposes the Retrofit built in NetModule, with its Gson converter, RxJava 2 adapter and
    // cached client.
    retrofit2.Retrofit retrofit();

    // Fills only fields marked @Inject; fields set in any other way are left untouched.
    void inject(ScanPresenter scanPresenter);

    void inject(RegisterPresenter registerPresenter);

    void inject(DebugPresenter debugPresenter);

    void inject(UploadPresenter uploadPresenter);

    void inject(OpeningPresenter openingPresenter);

    void inject(SitePresenter sitePresenter);
}
