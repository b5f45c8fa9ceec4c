/*
 * Keeps settings, the user, site data and the device id in SharedPreferences as booleans or Gson
 * JSON, and the current scan's frames, scan id and frame info in fields. Preference writes use
 * apply, so they are committed to disk asynchronously. savePose and getScanData share the scan id.
 * The first pose saved into an empty list sets a new id, and getScanData creates one lazily if
 * none exists. The constructor reapplies any saved environment so that service calls use it after
 * a restart.
 */
package com.norrobex.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.norrobex.model.Pose;
import com.norrobex.model.ScanData;
import com.norrobex.model.SiteData;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.util.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the settings, the user, the site data and the device id in SharedPreferences, and the
 * current scan in memory.
 */
public class LocalDataRepository implements ILocalRepository {

    private static final String TAG = "LOCAL_REPOSITORY";
    private static final String PREFS = "sizer_prefs";
    private static final String KEY_USER = "user";
    private static final String KEY_DEBUG = "debug_mode";
    private static final String KEY_SITE_MODE = "site_mode";
    private static final String KEY_PROD = "environment_prod";
    private static final String KEY_SITE_DATA = "site_data";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String LOG_FILE = "log.txt";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * Frames are kept in save order. Saving a frame name again overwrites its bytes and keeps its
     * first position.
     */
    private final Map<String, byte[]> scanList = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Replaced by savePose at the start of each scan, or created on demand by getScanData.
     */
    private ScanData scanData;
    /**
     * Held only in memory; it is lost when this object is.
     */
    private String frameInfo;

    public LocalDataRepository(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Acts only when a choice was saved; otherwise Constants.BASE_SERVICE keeps its current
        // value.
        if (preferences.contains(KEY_PROD))
            setEnvironment(preferences.getBoolean(KEY_PROD, true));
    }

    @Override
    public void writeLogToFS(String text) {
        // Opens in append mode, so each call adds one line to log.txt in the files directory.
        // Try-with-resources closes the writer, and an IOException is only logged.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            Log.e(TAG, "log not written", e);
        }
    }

    @Override
    public boolean isDebugMode() {
        return preferences.getBoolean(KEY_DEBUG, false);
    }

    @Override
    public void setDebugMode(boolean mode) {
        preferences.edit().putBoolean(KEY_DEBUG, mode).apply();
    }

    @Override
    public SizerUser getSizerUser() {
        // With nothing stored, getString gives null and Gson returns null, so callers get an empty
        // SizerUser instead.
        SizerUser user = gson.fromJson(preferences.getString(KEY_USER, null), SizerUser.class);
        return user == null ? new SizerUser() : user;
    }

    @Override
    public void setSizerUser(SizerUser user) {
        // A null value passed to putString removes the key, so the next getSizerUser returns an
        // empty user.
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    @Override
    public boolean isInSiteMode() {
        return preferences.getBoolean(KEY_SITE_MODE, false);
    }

    @Override
    public void setSiteMode(boolean mode) {
        preferences.edit().putBoolean(KEY_SITE_MODE, mode).apply();
    }

    @Override
    public void setEnvironment(boolean isProd) {
        // Switches the shared base address immediately, so every call built afterwards uses the
        // new service. It also saves the choice for the next start.
        Constants.BASE_SERVICE = isProd ? Constants.PROD_SERVICE : Constants.TEST_SERVICE;
        preferences.edit().putBoolean(KEY_PROD, isProd).apply();
    }

    /**
     * The first frame saved into an empty scan list starts a new scan with a new id.
     */
    @Override
    public void savePose(Pose pose) {
        // Locks the map itself, the same lock synchronizedMap uses internally, so the empty check,
        // id change and put happen as one step.
        synchronized (scanList) {
            // After the caller clears the list from getScanList, the next saved pose starts a new
            // scan id.
            if (scanList.isEmpty())
                scanData = new ScanData(UUID.randomUUID().toString());
            // A pose without a name gets one from its id, for example id 3 gives "frame_3.jpg",
            // and it keeps that name.
            if (pose.getFrameName() == null)
                pose.setFrameName("frame_" + pose.getPoseID() + ".jpg");
            scanList.put(pose.getFrameName(), pose.getJpegArray());
        }
    }

    @Override
    public Map<String, byte[]> getScanList() {
        // Returns the live map, not a copy. Callers see later saves, and they must synchronize on
        // it while iterating.
        return scanList;
    }

    @Override
    public void saveFrameInfo(String frameInfo) {
        this.frameInfo = frameInfo;
    }

    @Override
    public byte[] getFrameInfoBinary() {
        // Returns the UTF-8 bytes of the last saved info, or an empty array if none was saved.
        return frameInfo == null ? new byte[0] : frameInfo.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The folder the service keeps this scan's files in: device id, then scan id.
     */
    @Override
    public String getManualFolder() {
        // Calling this may create both the device id and the scan id.
        return getUniqueDeviceId() + "/" + getScanData().getScanId();
    }

    @Override
    public synchronized ScanData getScanData() {
        // Before any pose is saved, this makes an id so a folder exists. The first saved frame
        // then replaces it.
        if (scanData == null)
            scanData = new ScanData(UUID.randomUUID().toString());
        return scanData;
    }

    @Override
    public String getUniqueDeviceId() {
        // Created once and stored, so later calls return the same id for as long as the
        // preferences survive.
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    @Override
    public void setSiteData(SiteData siteData) {
        // Stored as JSON; getSiteData parses it back.
        preferences.edit().putString(KEY_SITE_DATA, gson.toJson(siteData)).apply();
    }

    @Override
    public SiteData getSiteData() {
        // Gson returns null for a null string, so this is null when nothing was stored.
        return gson.fromJson(preferences.getString(KEY_SITE_DATA, null), SiteData.class);
    }
}
