/*
 * Debug screen contract adding one init call that carries user profile fields.
 */
package com.norrobex.mvp.view;

public interface DebugView extends BaseView{
    void onInit(boolean mode, String userId, String name, String email, String gender, String birthDay);
}
