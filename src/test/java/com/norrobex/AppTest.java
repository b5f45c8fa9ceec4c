/*
 * Robolectric tests of the application as the manifest sets it up. One checks the application
 * class, its component's context and the launcher activity. The other checks what happens to an
 * uncaught exception on a plain thread and on a looper thread.
 */
package com.norrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.norrobex.ui.activity.OpeningActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** An uncaught exception, on a thread without a Looper or with one, shows the toast, writes the
     * thread and its trace to the log file and ends the process. */
    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
        // Exits are recorded, not performed: the replacement SecurityManager stores each status
        // and throws, so System.exit cannot end the test JVM.
        List<Integer> exits = new CopyOnWriteArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            // Left empty so that every other permission check passes, including the one for
            // putting the previous manager back in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            Thread plain = new Thread(() -> {
                throw new IllegalStateException("frame crashed");
            }, "frame thread");
            plain.start();
            // The uncaught handler runs on the dying thread, so after join the first crash has
            // been fully handled.
            plain.join();
            HandlerThread looping = new HandlerThread("camera thread");
            looping.start();
            new Handler(looping.getLooper()).post(() -> {
                throw new IllegalStateException("camera crashed");
            });
            // The exception from the posted task ends the looper thread, which lets this join
            // return.
            looping.join();
        } finally {
            System.setSecurityManager(previous);
        }
        // Both crashes asked to exit with status 1 and each showed a toast; the latest toast has
        // the unhandled-error text.
        assertEquals(Arrays.asList(1, 1), exits);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unhandled), ShadowToast.getTextOfLatestToast());
        // The log lives in the app's files directory, and each entry names the thread and then
        // gives the trace, starting with the exception line.
        String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt").toPath()));
        assertTrue(log.contains("Thread: frame thread\nStacktrace: \njava.lang.IllegalStateException: frame crashed"));
        assertTrue(log.contains("Thread: camera thread\nStacktrace: \njava.lang.IllegalStateException: camera crashed"));
    }
}
