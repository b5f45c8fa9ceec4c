/*
 * Checks that a failed upload closes the registration screen, running the whole app under
 * Robolectric with its service base pointed somewhere unreachable. The test saves a pose and frame
 * info locally, opens RegisterActivity, then starts UploadService. Once the sticky UploadingEvent
 * is gone and a snackbar shows, it checks the error text and that the screen closes only after 2 s
 * of main-looper time.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.TestSupport;
import com.norrobex.event.UploadingEvent;
import com.norrobex.model.Pose;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.service.UploadService;
import com.norrobex.util.Constants;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = UploadServiceTest.OfflineApp.class)
public class UploadServiceTest {

    /** The app started while its service cannot be reached. */
    public static class OfflineApp extends App {
        @Override
        public void onCreate() {
            // The value is set before super.onCreate(), so it is already in place when the app's
            // own start-up runs.
            Constants.BASE_SERVICE = "http://127.0.0.1:9/bp/";
            super.onCreate();
        }
    }

    @After
    public void restoreService() {
        // Constants.BASE_SERVICE is static and outlives this test, so it is put back for later
        // tests in the same JVM.
        Constants.BASE_SERVICE = Constants.PROD_SERVICE;
    }

    /** A failed upload makes the registration screen show the error and close after 2 s. */
    @Test
    public void failedUploadClosesRegistration() throws Exception {
        // A sticky UploadingEvent left by an earlier test could make the wait condition below pass
        // or fail too early.
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.freshPresenters();
        ILocalRepository repository = App.getAppComponent().localDataRepository();
        // A pose and frame info are stored before the service starts, so the service has data to
        // send.
        repository.savePose(Pose.newBuilder().setPoseId(9).setJpegArray(new byte[]{1, 2}).build());
        repository.saveFrameInfo("{\"frames\":[]}");
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(UploadService.class, new Intent()).create().startCommand(0, 1);
        // The wait ends only when both are true: the service has removed its sticky UploadingEvent
        // and the activity has shown a snackbar.
        TestSupport.waitFor(() -> EventBus.getDefault().getStickyEvent(UploadingEvent.class) == null
                && register.get().findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView snackbar = register.get().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(register.get().getString(R.string.error_occured), snackbar.getText().toString());
        // The screen is still open at this point; the close is scheduled on the main looper.
        assertFalse(register.get().isFinishing());
        // Advancing the main looper by 2 s runs the delayed close.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(register.get().isFinishing());
    }
}
