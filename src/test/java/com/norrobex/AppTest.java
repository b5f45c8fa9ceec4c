package com.norrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrobex.ui.activity.OpeningActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The manifest starts App, whose graph is built, and names the opening screen as the launcher. */
    @Test
    public void manifestStartsAppAndTheOpeningScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertEquals(app, App.getAppComponent().context());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OpeningActivity.class.getName(), launcher.getComponent().getClassName());
    }

    /** An uncaught exception shows the toast, writes its trace to the log file and ends the process. */
    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                    new IllegalStateException("scan crashed"));
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unhandled), ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt").toPath()));
        assertTrue(log.contains("IllegalStateException: scan crashed"));
    }
}
