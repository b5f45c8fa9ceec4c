package com.norrobex.mvp.model;

import com.norrobex.model.Pose;
import com.norrobex.model.ScanData;
import com.norrobex.model.SiteData;
import com.norrobex.model.entity.SizerUser;

import java.util.Map;

/**
 * What the app keeps on the device: settings and the user across starts, the current scan in
 * memory.
 */
public interface ILocalRepository {

    /**
     * Appends the text as a new line to the log file.
     */
    void writeLogToFS(String text);

    boolean isDebugMode();

    void setDebugMode(boolean mode);

    /**
     * Never null: an empty user stands for none.
     */
    SizerUser getSizerUser();

    /**
     * null clears the stored user.
     */
    void setSizerUser(SizerUser user);

    boolean isInSiteMode();

    void setSiteMode(boolean mode);

    /**
     * true selects the production service, false the test one.
     */
    void setEnvironment(boolean isProd);

    /**
     * The first frame saved into an empty list starts a new scan id.
     */
    void savePose(Pose pose);

    /**
     * Frame name to JPEG bytes of the frames saved in this scan.
     */
    Map<String, byte[]> getScanList();

    /**
     * Kept in memory only, until replaced.
     */
    void saveFrameInfo(String frameInfo);

    /**
     * UTF-8 bytes of the saved frame info; an empty array when none was saved.
     */
    byte[] getFrameInfoBinary();

    /**
     * "deviceId/scanId".
     */
    String getManualFolder();

    ScanData getScanData();

    /**
     * Created on first request and kept across starts.
     */
    String getUniqueDeviceId();

    void setSiteData(SiteData siteData);

    /**
     * null when none was stored.
     */
    SiteData getSiteData();
}
