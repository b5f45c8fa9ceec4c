/*
 * Connects RegisterActivity's presenter field to the MVP library. getPresenterFields returns one
 * field description. Its inner class gives the tag and presenter type used to look the presenter
 * up, creates a new RegisterPresenter when one is needed, and writes it into the activity.
 */
package com.norrobex.ui.activity;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.mvp.presenter.RegisterPresenter;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity$$PresentersBinder extends PresenterBinder<RegisterActivity> {

    @Override
    public List<PresenterField<RegisterActivity>> getPresenterFields() {
        List<PresenterField<RegisterActivity>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField<RegisterActivity> {
        public presenterBinder() {
            // The tag and WEAK type match the InjectPresenter annotation on the activity's
            // presenter field, so both sides refer to the same stored presenter.
            super("REGISTER_PRESENTER", PresenterType.WEAK, null, RegisterPresenter.class);
        }

        @Override
        public void bind(RegisterActivity target, MvpPresenter presenter) {
            target.presenter = (RegisterPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegisterActivity delegated) {
            return new RegisterPresenter();
        }


    }
}
