/*
 * Robolectric tests of the debug sheet and the site dialog opened from OpeningActivity's options
 * menu. Each test builds a new activity and opens a dialog by selecting a menu item. It finds the
 * dialog in the fragment manager by its tag and works on the dialog's view. The main looper is
 * idled after each click so posted work has run before the checks. The radio buttons change
 * BASE_SERVICE, so it is saved when the test object is made and put back after each test.
 */
package com.norrobex.ui;

import static com.norrobex.ui.OpeningActivityTest.ME;
import static com.norrobex.ui.OpeningActivityTest.idle;
import static com.norrobex.ui.OpeningActivityTest.storeUser;
import static com.norrobex.ui.OpeningActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.TextView;

import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.activity.ScanActivity;
import com.norrobex.ui.dialog.DebugScreenDialog;
import com.norrobex.ui.dialog.SiteDialog;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new test object for each test, so this holds the value the current test
     * started with.
     */
    private final String service = Constants.BASE_SERVICE;
    private ActivityController<OpeningActivity> controller;
    private OpeningActivity activity;
    private ILocalRepository repository;

    @Before
    public void setUp() {
        // Sticky events stay in the shared default EventBus between tests, so they are cleared
        // before the activity is built.
        EventBus.getDefault().removeAllStickyEvents();
        repository = App.getAppComponent().localDataRepository();
        controller = Robolectric.buildActivity(OpeningActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Constants.BASE_SERVICE = service;
        activity.finish();
        controller.pause().stop().destroy();
    }

    /**
     * Returns null when no fragment has this tag, which is how the tests check that a dialog has
     * closed.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Selecting the item shows the dialog, and idling runs the fragment transaction so that the
     * fragment and its view exist.
     */
    private View open(int itemId, String tag) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
        return dialog(tag).getView();
    }

    private View debug() {
        return open(R.id.menu_debug, DebugScreenDialog.TAG);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; no key events or editor actions are sent.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Opens the debug sheet, clicks one of its buttons and returns the next activity started from
     * the screen, or null.
     */
    private Intent clickDebug(int id) {
        click(debug(), id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void debugShowsStoredUser() {
        storeUser("{\"userID\":\"u1\",\"name\":\"Ann\",\"email\":\"e\",\"gender\":\"f\",\"birthDate\":\"b\"}");
        View root = debug();
        assertEquals("u1", text(root, R.id.tv_userId));
        assertEquals("Ann", text(root, R.id.tv_name));
        assertEquals("e", text(root, R.id.tv_email));
        assertEquals("f", text(root, R.id.tv_gender));
        assertEquals("b", text(root, R.id.tv_birth));
    }

    @Test
    public void debugSwitchTurnsDebugModeOnAndOff() {
        View root = debug();
        // Each click toggles the switch, and the stored debug flag follows it.
        click(root, R.id.switch_debug);
        assertTrue(repository.isDebugMode());
        click(root, R.id.switch_debug);
        assertFalse(repository.isDebugMode());
    }

    /** A reopened sheet keeps the test service. */
    @Test
    public void radiosSwitchService() {
        click(debug(), R.id.debug_radio_test);
        assertEquals(Constants.TEST_SERVICE, Constants.BASE_SERVICE);
        // Dismissing and reopening the sheet shows the test radio checked again and the service
        // left as it was.
        dialog(DebugScreenDialog.TAG).dismiss();
        idle();
        View root = debug();
        assertTrue(((Checkable) root.findViewById(R.id.debug_radio_test)).isChecked());
        assertEquals(Constants.TEST_SERVICE, Constants.BASE_SERVICE);
        click(root, R.id.debug_radio_prod);
        assertEquals(Constants.PROD_SERVICE, Constants.BASE_SERVICE);
    }

    @Test
    public void resetEmptiesFieldsAndUser() {
        storeUser("{\"userID\":\"u1\",\"name\":\"Ann\"}");
        View root = debug();
        click(root, R.id.btn_reset);
        // Reset blanks the user fields on the open sheet as well as clearing the stored user.
        assertEquals("", text(root, R.id.tv_userId));
        assertEquals("", text(root, R.id.tv_name));
        assertTrue(repository.getSizerUser().isEmpty());
    }

    @Test
    public void testScanAndRegisterStartTheirScreens() {
        Intent started = clickDebug(R.id.btn_test_scan);
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        // The scan screen starts with TEST_SCAN set to true, and the sheet is gone after the
        // click.
        assertTrue(started.getBooleanExtra("TEST_SCAN", false));
        assertNull(dialog(DebugScreenDialog.TAG));
        assertEquals(RegisterActivity.class.getName(), clickDebug(R.id.btn_register).getComponent().getClassName());
    }

    @Test
    public void meOpensAccountPage() {
        storeUser("{\"userID\":\"u1\"}");
        // With user u1 stored, this button opens the same account URL that OpeningActivityTest
        // expects.
        assertEquals(ME, clickDebug(R.id.btn_me).getDataString());
    }

    @Test
    public void siteButtonOffersSiteItem() {
        // The site item stays hidden until the sheet's site button turns site mode on.
        assertFalse(visible(activity, R.id.menu_site));
        clickDebug(R.id.btn_site);
        assertTrue(repository.isInSiteMode());
        assertTrue(visible(activity, R.id.menu_site));
    }

    /** Checked on the button and on keyboard Done. */
    @Test
    public void siteNeedsBothNames() {
        View root = open(R.id.menu_site, SiteDialog.TAG);
        type(root, R.id.edit_site_name, "North");
        // Only the site name is filled, so the save is refused with the company-name toast.
        click(root, R.id.btn_save);
        assertEquals("Company name cannot be empty!", ShadowToast.getTextOfLatestToast());
        type(root, R.id.edit_company_name, "Acme");
        // Now the company name is set and the site name is empty, and Done from the keyboard runs
        // the same check.
        type(root, R.id.edit_site_name, "");
        ((TextView) root.findViewById(R.id.edit_site_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Site name cannot be empty!", ShadowToast.getTextOfLatestToast());
        // Neither attempt stored site data, and the save button is still enabled.
        assertNull(repository.getSiteData());
        assertTrue(root.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void siteStoresNamesAndShowsThemAgain() {
        View root = open(R.id.menu_site, SiteDialog.TAG);
        type(root, R.id.edit_company_name, "Acme");
        type(root, R.id.edit_site_name, "North");
        click(root, R.id.btn_save);
        assertEquals("Acme", repository.getSiteData().getCompanyName());
        assertEquals("North", repository.getSiteData().getSiteName());
        // A successful save closes the dialog, and reopening it fills both fields from the stored
        // site data.
        assertNull(dialog(SiteDialog.TAG));
        root = open(R.id.menu_site, SiteDialog.TAG);
        assertEquals("Acme", text(root, R.id.edit_company_name));
        assertEquals("North", text(root, R.id.edit_site_name));
        assertTrue(dialog(SiteDialog.TAG).getDialog().isShowing());
    }
}
