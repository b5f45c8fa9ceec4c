/*
 * Lists the two kinds of upload that an UploadingEvent can report.
 */
package com.norrobex.event;

public enum UploadType {
    IMAGES_UPLOAD, REGISTRATION
}
