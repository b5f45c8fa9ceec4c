/*
 * Describes ScanActivity's single presenter field to Moxy. The one entry carries the tag
 * "SCAN_PRESENTER" and the WEAK type. When asked, it builds a new ScanPresenter, and it writes the
 * presenter it is given into the activity's presenter field.
 */
package com.norrobex.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.mvp.presenter.ScanPresenter;

import java.util.ArrayList;
import java.util.List;

public class ScanActivity$$PresentersBinder extends PresenterBinder<ScanActivity> {

    @Override
    public List<PresenterField<ScanActivity>> getPresenterFields() {
        // Builds a new list on every call, holding the one binder.
        List<PresenterField<ScanActivity>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField<ScanActivity> {
        public presenterBinder() {
            super("SCAN_PRESENTER", PresenterType.WEAK, null, ScanPresenter.class);
        }

        @Override
        public void bind(ScanActivity target, MvpPresenter presenter) {
            // The cast expects the presenter Moxy passes to be a ScanPresenter.
            target.presenter = (ScanPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ScanActivity delegated) {
            return new ScanPresenter();
        }


    }
}
