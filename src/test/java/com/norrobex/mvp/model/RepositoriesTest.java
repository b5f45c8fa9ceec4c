/*
 * Robolectric tests of the local and remote repositories taken from the app component. The local
 * tests check that the user, the debug flag and the environment carry over into a newly built
 * LocalDataRepository. They also check how saved poses build the scan list and the scan ids. The
 * remote tests check the service's answers and the files it writes under the directory named by
 * the norrobex.service.data system property.
 */
package com.norrobex.mvp.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.norrobex.App;
import com.norrobex.model.ApiResponse;
import com.norrobex.model.Pose;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.util.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    /**
     * Both the pose id and the one-byte JPEG payload are id, and the pose is marked for saving;
     * pose(10) becomes frame_10.jpg holding {10}.
     */
    private static Pose pose(int id) {
        Pose pose = Pose.newBuilder().setPoseId(id).setJpegArray(new byte[]{(byte) id}).build();
        pose.setShouldSave(true);
        return pose;
    }

    /** The stored user is never null, outlives the repository and is cleared by null. */
    @Test
    public void userIsKeptAcrossRepositories() {
        ILocalRepository local = App.getAppComponent().localDataRepository();
        // Before any user is set, the getter returns an empty user rather than null.
        assertTrue(local.getSizerUser().isEmpty());
        local.setSizerUser(new Gson().fromJson("{\"userID\":\"u7\",\"name\":\"Ann\"}", SizerUser.class));
        local.setDebugMode(true);

        // A second repository on the same application context reads what the first one stored.
        ILocalRepository again = new LocalDataRepository(RuntimeEnvironment.getApplication());
        assertEquals("u7", again.getSizerUser().getUserID());
        assertEquals("Ann", again.getSizerUser().getName());
        assertTrue(again.isDebugMode());
        // Setting null clears the stored user, and the first repository then sees an empty user as
        // well.
        again.setSizerUser(null);
        assertTrue(local.getSizerUser().isEmpty());
        assertNull(local.getSiteData());
    }

    /** Saved poses fill the scan list under their frame names; a new scan gets a new id. */
    @Test
    public void scanListFrameInfoAndScanIds() {
        ILocalRepository local = App.getAppComponent().localDataRepository();
        local.savePose(pose(9));
        local.savePose(pose(10));
        // Both poses went into the same scan, whose id is read after they were saved.
        String firstScan = local.getScanData().getScanId();
        assertArrayEquals(new byte[]{10}, local.getScanList().get("frame_10.jpg"));
        assertEquals(2, local.getScanList().size());
        // The manual folder is the device id and the scan id joined by a slash.
        assertEquals(local.getUniqueDeviceId() + "/" + firstScan, local.getManualFolder());
        local.saveFrameInfo("{\"frames\":[]}");
        assertEquals("{\"frames\":[]}", new String(local.getFrameInfoBinary(), StandardCharsets.UTF_8));

        // Once the list is empty, the next saved pose starts a new scan with a new id and a single
        // entry.
        local.getScanList().clear();
        local.savePose(pose(3));
        assertNotEquals(firstScan, local.getScanData().getScanId());
        assertEquals(1, local.getScanList().size());
    }

    /** The environment switches the service and is applied again by the next repository. */
    @Test
    public void environmentSwitchesTheService() {
        try {
            App.getAppComponent().localDataRepository().setEnvironment(false);
            assertEquals(Constants.TEST_SERVICE, Constants.BASE_SERVICE);
            // Putting the field back by hand shows that building a repository applies the stored
            // environment again.
            Constants.BASE_SERVICE = Constants.PROD_SERVICE;
            new LocalDataRepository(RuntimeEnvironment.getApplication());
            assertEquals(Constants.TEST_SERVICE, Constants.BASE_SERVICE);
            App.getAppComponent().localDataRepository().setEnvironment(true);
            assertEquals(Constants.PROD_SERVICE, Constants.BASE_SERVICE);
        } finally {
            // BASE_SERVICE is static, so it is reset for the tests that follow.
            Constants.BASE_SERVICE = Constants.PROD_SERVICE;
        }
    }

    /** The service registers a full user with a new id, answers "Error" without a password. */
    @Test
    public void registerWithTheService() throws Exception {
        IRemoteRepository remote = App.getAppComponent().remoteDataRepository();
        SizerUser user = SizerUser.newBuilder().setEmail("reg@example.com").setPassword("secret1")
                .setName("Reg").setGender("female").setHeight("170").build();
        ApiResponse<SizerUser> answer = remote.saveFullUserRx(user).blockingFirst();
        assertEquals("OK", answer.getResultCode());
        assertFalse(answer.getData().isEmpty());
        // The new user's id must appear in the users.json file the service writes.
        File users = new File(System.getProperty("norrobex.service.data"), "users.json");
        assertTrue(new String(Files.readAllBytes(users.toPath())).contains(answer.getData().getUserID()));

        // The same fields without a password: the service answers with result code Error and a
        // message.
        ApiResponse<SizerUser> refused = remote.saveFullUserRx(SizerUser.newBuilder().setEmail("x@example.com")
                .setName("X").setGender("male").setHeight("180").build()).blockingFirst();
        assertEquals("Error", refused.getResultCode());
        assertEquals("password is required", refused.getMessage());
    }

    /** An uploaded file is stored by the service under the device id and scan id. */
    @Test
    public void uploadIsStoredByTheService() throws Exception {
        byte[] data = "{\"frames\":[1]}".getBytes(StandardCharsets.UTF_8);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "frameinfo.json",
                RequestBody.create(MediaType.parse("multipart/form-data"), data));
        // blockingAwait waits until the upload completes, or rethrows its error.
        App.getAppComponent().remoteDataRepository().uploadScan(part, "frameinfo.json", "device1", "scan1").blockingAwait();
        // The file is stored under uploads, then the device id, the scan id and the file name, and
        // its bytes must match exactly.
        File stored = new File(System.getProperty("norrobex.service.data"), "uploads/device1/scan1/frameinfo.json");
        assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
    }
}
