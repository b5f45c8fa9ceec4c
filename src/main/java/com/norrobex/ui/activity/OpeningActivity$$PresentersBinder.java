/*
 * Moxy binder that tells the delegate how to create OpeningActivity's presenter and assign it to
 * the activity. MoxyReflector registers one instance of it for OpeningActivity.
 */
package com.norrobex.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.mvp.presenter.OpeningPresenter;

import java.util.ArrayList;
import java.util.List;

public class OpeningActivity$$PresentersBinder extends PresenterBinder<OpeningActivity> {

    @Override
    public List<PresenterField<OpeningActivity>> getPresenterFields() {
        List<PresenterField<OpeningActivity>> presenters = new ArrayList<>();
        // The activity has one presenter field, so the list holds one entry.
        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField<OpeningActivity> {
        public presenterBinder() {
            // Gives the tag "OPENING_PRESENTER", the WEAK type, a null presenter id and the
            // presenter class.
            super("OPENING_PRESENTER", PresenterType.WEAK, null, OpeningPresenter.class);
        }

        @Override
        public void bind(OpeningActivity target, MvpPresenter presenter) {
            // Writes into the activity's presenter field, which must be reachable from this
            // package.
            target.presenter = (OpeningPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(OpeningActivity delegated) {
            // Builds a new presenter with no arguments each time the delegate asks for one.
            return new OpeningPresenter();
        }


    }
}
