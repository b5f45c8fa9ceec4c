/*
 * Screen contract with a single command: open the given URL.
 */
package com.norrobex.mvp.view;

import com.arellomobile.mvp.MvpView;

public interface OpeningView extends MvpView
{
    void openUrl(String url);
}
