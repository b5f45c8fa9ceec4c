/*
 * Carries one action string, set at construction with no null check and never changed afterwards.
 */
package com.norrobex.event;

public class InvalidateEvent {

    private final String action;

    public InvalidateEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
