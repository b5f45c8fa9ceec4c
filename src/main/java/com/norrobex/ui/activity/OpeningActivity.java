/*
 * Hosts the entry screen. Its start button leads to the tutorial, and each options-menu item calls
 * the presenter or opens a dialog. Menu visibility is read again from the local repository every
 * time the menu is prepared. While the activity is started, an InvalidateEvent with action "menu"
 * or "user" makes it prepare the menu again. A URL carried by an OPEN_SIZER_URL intent is opened
 * in an external viewer, both at creation and when an existing instance gets a new intent, such as
 * the clear-top, single-top one the scan screen sends.
 */
package com.norrobex.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.event.InvalidateEvent;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.presenter.OpeningPresenter;
import com.norrobex.mvp.view.OpeningView;
import com.norrobex.ui.dialog.DebugScreenDialog;
import com.norrobex.ui.dialog.SiteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher screen: starts the scan flow, opens the web pages and the account page of the stored
 * user from its menu, and opens the URL that an OPEN_SIZER_URL intent carries.
 */
public class OpeningActivity extends MvpAppCompatActivity implements OpeningView {

    /**
     * ScanActivity sets this action and this extra key on its intent, and openSizerUrl acts only
     * when both match.
     */
    public static final String ACTION_OPEN_SIZER_URL = "OPEN_SIZER_URL";
    public static final String EXTRA_SIZER_URL = "EXTRA_SIZER_URL";

    @InjectPresenter(tag = OpeningPresenter.TAG, type = PresenterType.WEAK)
    OpeningPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
        findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(this, TutorialActivity.class)));
        // The launching intent is checked here, so a cold start carrying the action also opens the
        // URL.
        openSizerUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent rather than the one
        // that first launched the activity.
        setIntent(intent);
        openSizerUrl(intent);
    }

    private void openSizerUrl(Intent intent) {
        // The action and the extra are both required: a matching action without the extra, or any
        // other action, opens nothing.
        if (ACTION_OPEN_SIZER_URL.equals(intent.getAction()) && intent.hasExtra(EXTRA_SIZER_URL))
            openUrl(intent.getStringExtra(EXTRA_SIZER_URL));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so invalidation events are received only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidateEvent(InvalidateEvent event) {
        // Comparing the constant against the action lets a null action simply fall through.
        if ("menu".equals(event.getAction()) || "user".equals(event.getAction()))
            invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opening, menu);
        return true;
    }

    /**
     * The account page and reset need a stored user; the site dialog needs site mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ILocalRepository localRepository = App.getAppComponent().localDataRepository();
        // An empty stored user hides both the account and the reset items.
        boolean hasUser = !localRepository.getSizerUser().isEmpty();
        menu.findItem(R.id.menu_account).setVisible(hasUser);
        menu.findItem(R.id.menu_reset).setVisible(hasUser);
        menu.findItem(R.id.menu_site).setVisible(localRepository.isInSiteMode());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_account)
            presenter.callMeasurementsUrl();
        else if (id == R.id.menu_terms)
            presenter.callTermsUrl();
        else if (id == R.id.menu_policy)
            presenter.callPolicyUrl();
        else if (id == R.id.menu_about)
            presenter.callAboutUrl();
        else if (id == R.id.menu_reset)
            presenter.callReset();
        else if (id == R.id.menu_debug)
            new DebugScreenDialog().show(getSupportFragmentManager(), DebugScreenDialog.TAG);
        else if (id == R.id.menu_site)
            new SiteDialog().show(getSupportFragmentManager(), SiteDialog.TAG);
        else
            return super.onOptionsItemSelected(item);
        // Returning true marks the item as handled; ids not matched above return the superclass
        // result instead.
        return true;
    }

    @Override
    public void openUrl(String url) {
        // ACTION_VIEW lets the system choose the app for the URL; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
