/*
 * Records the outcome of an upload: its type, a message and a success flag, all fixed at
 * construction, plus an identifier created for each instance.
 */
package com.norrobex.event;

import java.util.UUID;

public class UploadingEvent {

    /**
     * A random UUID is generated for each new event, so two events with identical fields still
     * have distinct ids.
     */
    private final UUID id = UUID.randomUUID();

    private final UploadType uploadType;

    private final String message;

    private final boolean success;


    public UploadingEvent(UploadType uploadType,
                          String message,
                          boolean success) {
        this.uploadType = uploadType;
        this.message = message;
        this.success = success;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public UUID getId() {
        return id;
    }
}
