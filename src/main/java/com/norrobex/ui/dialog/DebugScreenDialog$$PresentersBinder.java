/*
 * Tells the Moxy MVP library how to supply the dialog's presenter. getPresenterFields returns a
 * single field description, tagged "DEBUG_PRESENTER_TAG" with WEAK type. That field's
 * providePresenter creates a new DebugPresenter, and its bind casts the presenter it is given and
 * stores it in DebugScreenDialog.presenter.
 */
package com.norrobex.ui.dialog;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.mvp.presenter.DebugPresenter;

import java.util.ArrayList;
import java.util.List;

public class DebugScreenDialog$$PresentersBinder extends PresenterBinder<DebugScreenDialog> {
    @Override
    public List<PresenterField<DebugScreenDialog>> getPresenterFields() {
        ArrayList<PresenterField<DebugScreenDialog>> presenters = new ArrayList();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<DebugScreenDialog> {
        public presenterBinder() {
            // The tag and type match the @InjectPresenter annotation on
            // DebugScreenDialog.presenter.
            super("DEBUG_PRESENTER_TAG", PresenterType.WEAK, null, DebugPresenter.class);
        }

        @Override
        public void bind(DebugScreenDialog target, MvpPresenter presenter) {
            target.presenter = (DebugPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DebugScreenDialog target) {
            return new DebugPresenter();
        }
    }
}
