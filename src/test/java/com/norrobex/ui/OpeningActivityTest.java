/*
 * Robolectric tests of OpeningActivity's menu, its start button and its URL intents. The idle,
 * storeUser and visible helpers are also used by DialogsTest. tearDown finishes and destroys
 * whatever activity controller holds, so every test must build one through launch or directly.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.presenter.OpeningPresenter;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.ui.activity.TutorialActivity;
import com.norrobex.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

    /**
     * The account URL expected for user u1 is the base URL and path, followed by id, language, app
     * version and device type as query parameters.
     */
    static final String ME = Constants.BASE_URL + "/api/me/?id=u1&lang=" + Constants.APP_LANGUAGE
            + "&AppVersion=" + Constants.APP_VERSION + "&deviceType=android";
    /**
     * The terms URL is built from the same language and version values the app uses.
     */
    private static final String TERMS = Constants.BASE_URL + "/api/ios_screens/TOS.php?lang=" + Constants.APP_LANGUAGE
            + "&AppVersion=" + Constants.APP_VERSION + "&deviceType=android";

    private ActivityController<OpeningActivity> controller;

    @Before
    public void setUp() {
        // The default EventBus is static and outlives each test's App, so sticky events from
        // earlier tests are cleared here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeUser(String json) {
        App.getAppComponent().localDataRepository().setSizerUser(new Gson().fromJson(json, SizerUser.class));
    }

    /**
     * Idles first so that menu changes posted to the main looper are applied. Throws
     * NullPointerException if the toolbar menu has no such item.
     */
    static boolean visible(Activity activity, int itemId) {
        idle();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(itemId).isVisible();
    }

    private OpeningActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(OpeningActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Selects an options item and returns the activity it started, or null if it started none.
     */
    private static Intent select(OpeningActivity activity, int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent sizerUrl(String url) {
        return new Intent(OpeningActivity.ACTION_OPEN_SIZER_URL).putExtra(OpeningActivity.EXTRA_SIZER_URL, url);
    }

    @Test
    public void termsOpenWithLanguageAndVersion() {
        controller = Robolectric.buildActivity(OpeningActivity.class).setup();
        OpeningActivity activity = controller.get();
        // The welcome text is checked against the string resource before any menu action.
        assertEquals(activity.getString(R.string.opening_welcome), ((TextView) activity.findViewById(R.id.tv_welcome)).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_terms));
        // getNextStartedActivity also takes the intent off the queue, so each started intent is
        // read once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(TERMS, opened.getDataString());
    }

    /** Debug mode adds &debug=true. */
    @Test
    public void accountOpensMeasurementsOfStoredUser() {
        storeUser("{\"userID\":\"u1\"}");
        OpeningActivity activity = launch(null);
        assertTrue(visible(activity, R.id.menu_account));
        assertTrue(visible(activity, R.id.menu_reset));
        Intent opened = select(activity, R.id.menu_account);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The account item appends force=meas to the account URL.
        assertEquals(ME + "&force=meas", opened.getDataString());
        // Debug mode is read when the item is selected, so turning it on after launch changes the
        // next URL.
        App.getAppComponent().localDataRepository().setDebugMode(true);
        assertEquals(ME + "&force=meas&debug=true", select(activity, R.id.menu_account).getDataString());
    }

    /** The menu follows through the "user" event. */
    @Test
    public void resetClearsUserAndHidesUserItems() {
        storeUser("{\"userID\":\"u1\"}");
        OpeningActivity activity = launch(null);
        assertTrue(visible(activity, R.id.menu_account));
        // visible idles the looper before reading, so the menu update that follows the reset has
        // run before the checks.
        select(activity, R.id.menu_reset);
        assertTrue(App.getAppComponent().localDataRepository().getSizerUser().isEmpty());
        assertFalse(visible(activity, R.id.menu_account));
        assertFalse(visible(activity, R.id.menu_reset));
    }

    @Test
    public void startOpensTutorial() {
        OpeningActivity activity = launch(null);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the extra nothing opens. */
    @Test
    public void sizerUrlIntentOpensItsUrl() {
        // The URL comes in the extra of an ACTION_OPEN_SIZER_URL intent, both at launch and
        // through newIntent on a running activity.
        OpeningActivity activity = launch(sizerUrl("https://sizer.example/a"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://sizer.example/a", opened.getDataString());
        controller.newIntent(sizerUrl("https://sizer.example/b"));
        assertEquals("https://sizer.example/b", shadowOf(activity).getNextStartedActivity().getDataString());
        controller.newIntent(new Intent(OpeningActivity.ACTION_OPEN_SIZER_URL));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void queuedUrlReachesScreenWhenItReturns() {
        OpeningActivity activity = launch(null);
        // While the screen is stopped, the terms URL that the presenter sends is held back instead
        // of being opened.
        controller.pause().stop();
        // Reads the activity's private presenter field by reflection.
        OpeningPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        presenter.callTermsUrl();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Starting and resuming the screen delivers the held URL with no further call.
        controller.start().resume();
        assertEquals(TERMS, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
