/*
 * Builds the application-wide dependency component at startup, exposes it through a static getter,
 * and installs a process-wide crash handler that depends on that component. onCreate must build
 * the component before installing the handler, because the handler reads the context and local
 * repository from it.
 */
package com.norrobex;

import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.norrobex.di.component.AppComponent;
import com.norrobex.di.component.DaggerAppComponent;
import com.norrobex.di.module.AppModule;
import com.norrobex.di.module.DataModule;
import com.norrobex.di.module.DetectorModule;
import com.norrobex.di.module.NetModule;
import com.norrobex.util.Constants;

public class App extends MultiDexApplication {

  private  static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
  private static AppComponent appComponent;
  /**
   * Handles exceptions that no thread catches: it logs the thread name and stack trace, shows a
   * toast, saves the same text through the local repository, then ends the process with status 1.
   */
  private final Thread.UncaughtExceptionHandler exceptionHandler =
          new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
              String text =
                      "Thread: " +
                              thread.getName() +
                              "\n" +
                              "Stacktrace: " +
                              "\n";
              text+= android.util.Log.getStackTraceString(ex);
              android.util.Log.e("UNHANDLED EXCEPTION", text);
              // Shows the message via the component's context, so this only works after onCreate
              // has built the component. A toast needs a Looper, which a plain dying thread lacks.
              if (Looper.myLooper() == null) Looper.prepare();
              Toast.makeText(getAppComponent().context(),
                      R.string.error_unhandled,
                      Toast.LENGTH_LONG).show();
              // The process exits only after this write returns, so the crash text is stored
              // before it dies.
              appComponent.localDataRepository().writeLogToFS(text);
              System.exit(1);
            }
          };

  public static AppComponent getAppComponent() {
    return appComponent;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    appComponent = DaggerAppComponent.builder()
            .appModule(new AppModule(this))
            .detectorModule(new DetectorModule())
            .dataModule(new DataModule())
            .netModule(new NetModule(Constants.BASE_SERVICE, false))
            .build();
    // The handler is installed only after the component exists; a crash earlier in onCreate goes
    // to the platform's default handler.
    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    AppsFlyerLib.getInstance().startTracking(this, AF_DEV_KEY);
  }
}
