/*
 * Site screen contract adding a close call to the base calls.
 */
package com.norrobex.mvp.view;

public interface SiteView extends BaseView
{
    // закрываем активити
    void close();
}
