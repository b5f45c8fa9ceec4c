package com.norrobex.model;

/**
 * Identifies one scan; the uploads of its files are grouped under this id.
 */
public class ScanData {

    /**
     * The id never changes; a new scan needs a new instance.
     */
    private final String scanId;

    public ScanData(String scanId) {
        this.scanId = scanId;
    }

    public String getScanId() {
        return scanId;
    }
}
