/*
 * Tells the Moxy MVP library how to supply SiteDialog's presenter. getPresenterFields returns a
 * single field description, tagged "SITE_PRESENTER_TAG" with WEAK type. That field's
 * providePresenter creates a new SitePresenter, and its bind casts the presenter it is given and
 * stores it in the dialog's presenter field.
 */
package com.norrobex.ui.dialog;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.mvp.presenter.SitePresenter;

import java.util.ArrayList;
import java.util.List;

public class SiteDialog$$PresentersBinder extends PresenterBinder<SiteDialog> {
    @Override
    public List<PresenterField<SiteDialog>> getPresenterFields() {
        ArrayList<PresenterField<SiteDialog>> presenters = new ArrayList();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<SiteDialog> {
        public presenterBinder() {
            // The tag and type match the @InjectPresenter annotation on SiteDialog.presenter.
            super("SITE_PRESENTER_TAG", PresenterType.WEAK, null, SitePresenter.class);
        }

        @Override
        public void bind(SiteDialog target, MvpPresenter presenter) {
            target.presenter = (SitePresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SiteDialog target) {
            return new SitePresenter();
        }
    }
}
