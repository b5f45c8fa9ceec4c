/*
 * Robolectric tests of the registration screen, driven through its views as a user would drive
 * them. A measurements step (height, unit and gender) must pass before the profile step with
 * email, password, name and terms is shown. Registration goes to a service, and its users are read
 * back from a users.json file under the directory named by the norrobex.service.data property. The
 * tests check that record, the locally stored user, the started intent and any snackbar message.
 * The view helpers use the shared controller and activity fields, so open() or
 * registerThroughDebugSheet must run first, and tearDown destroys whatever screen was opened.
 */
package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrobex.App;
import com.norrobex.R;
import com.norrobex.model.SiteData;
import com.norrobex.model.entity.SizerUser;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.presenter.RegisterPresenter;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.ui.activity.RegisterActivity;
import com.norrobex.ui.dialog.DebugScreenDialog;
import com.norrobex.util.Constants;
import com.norrobex.util.TextViewLinkHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Set by open() or registerThroughDebugSheet; tearDown uses it to take the screen through
     * pause, stop and destroy.
     */
    private ActivityController<RegisterActivity> controller;
    /**
     * Null until a screen is opened, which is how tearDown knows there is nothing to destroy.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() {
        // Sticky events live in the process-wide default bus, so one left by an earlier test would
        // reach this test's screens when they register.
        EventBus.getDefault().removeAllStickyEvents();
        // ButterKnife's debouncer turns itself off after a click and back on from a posted task. A
        // test that ends before that task runs would leave later clicks ignored, so each test
        // starts with it on.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // debugServiceChoiceIsWhereRegistrationGoes calls this in the middle of the test and then
        // opens a second screen, which the @After run destroys.
        if (activity != null) {
            activity.finish();
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // ready to be clicked.
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so asserts made after click see
        // the resulting UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /** Picks 171 cm and male, then continues to the profile step. */
    private void passMeasurements() {
        click(R.id.tv_height);
        click(R.id.height_picker);
        click(R.id.radio_male);
        click(R.id.btn_continue);
    }

    private void fillProfile(String email, String password, String name) {
        ((TextView) activity.findViewById(R.id.edit_email)).setText(email);
        ((TextView) activity.findViewById(R.id.edit_password)).setText(password);
        ((TextView) activity.findViewById(R.id.edit_name)).setText(name);
    }

    /**
     * Polls done until it holds or 10 s of wall time pass. Each round advances the main looper's
     * clock by 20 ms, running posted UI work, and sleeps 20 ms of real time so work on other
     * threads, such as service calls, can progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Intent awaitStarted() throws InterruptedException {
        // peek leaves the intent queued, so the following get removes and returns that same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject serviceUsers() throws Exception {
        // Reads the whole users file as UTF-8 and parses it into an object keyed by user id, since
        // the tests look users up with getAsJsonObject(userID).
        Path file = Paths.get(System.getProperty("norrobex.service.data"), "users.json");
        // An absent file yields an empty object, so a search for an email in its text finds
        // nothing before any user has been saved.
        return Files.exists(file) ? new Gson().fromJson(new String(Files.readAllBytes(file), "UTF-8"), JsonObject.class) : new JsonObject();
    }

    /**
     * Walks the view tree depth first and adds to out the text of every view that has the design
     * library's snackbar text id.
     */
    private static void snackbarTexts(View view, List<String> out) {
        if (view.getId() == android.support.design.R.id.snackbar_text)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                snackbarTexts(((ViewGroup) view).getChildAt(i), out);
    }

    private boolean snackbarShows(int message) {
        List<String> texts = new ArrayList<>();
        // Starts at the decor view so a snackbar attached anywhere in the window is found.
        snackbarTexts(activity.getWindow().getDecorView(), texts);
        // Compares with the resolved string, so the check follows the current locale.
        return texts.contains(activity.getString(message));
    }

    /** The measurements step stays put with errors until height and gender are chosen. */
    @Test
    public void measurementsNeedHeightAndGender() {
        open();
        // Nothing is chosen yet, so both error labels must show the not-selected text and the
        // profile must stay hidden.
        click(R.id.btn_continue);
        String notSelected = activity.getString(R.string.error_not_selected);
        assertEquals(notSelected, text(R.id.error_height));
        assertEquals(notSelected, text(R.id.error_gender));
        assertEquals(View.GONE, activity.findViewById(R.id.profile_layout).getVisibility());

        // Opening the height field and clicking the picker sets a height. The gender error must
        // remain and the profile must still stay hidden.
        click(R.id.tv_height);
        click(R.id.height_picker);
        click(R.id.btn_continue);
        assertEquals(View.GONE, activity.findViewById(R.id.error_height).getVisibility());
        assertEquals(notSelected, text(R.id.error_gender));
        assertEquals(View.GONE, activity.findViewById(R.id.profile_layout).getVisibility());

        // With both chosen, the gender error hides and the profile layout becomes visible.
        click(R.id.radio_female);
        click(R.id.btn_continue);
        assertEquals(View.GONE, activity.findViewById(R.id.error_gender).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_layout).getVisibility());
    }

    /** Switching units converts the height both ways and an unchanged value comes back exactly. */
    @Test
    public void unitSwitchConvertsAndRestores() {
        open();
        click(R.id.tv_height);
        click(R.id.height_picker);
        assertEquals("171", text(R.id.tv_height));
        click(R.id.radio_inch);
        // 171 cm is 171 / 2.54 ≈ 67.3 in, shown as 5 feet 7 inches.
        assertEquals("5'7\"", text(R.id.tv_height));
        // Going back must give 171 again and not 5'7" converted back (67 in × 2.54 ≈ 170.2 cm), so
        // a height left unchanged returns as the value that was picked.
        click(R.id.radio_cm);
        assertEquals("171", text(R.id.tv_height));
        click(R.id.radio_inch);
        assertEquals("5'7\"", text(R.id.tv_height));

        click(R.id.tv_height);
        // The feet picker, used while inches are selected, changes the height to 6'7".
        click(R.id.height_picker_feet);
        assertEquals("6'7\"", text(R.id.tv_height));
        click(R.id.radio_cm);
        // 6'7" is 79 in, and 79 × 2.54 = 200.66, which rounds to 201 cm.
        assertEquals("201", text(R.id.tv_height));
    }

    /** Bad profile fields are refused; fixed ones with the terms accepted in the modal register the user. */
    @Test
    public void profileRegistersAfterFixesAndAcceptedTerms() throws Exception {
        open();
        passMeasurements();
        // Every value is invalid: an email with no domain, a five-character password and a
        // one-letter name. All three input layouts must show their errors.
        fillProfile("ann@", "12345", "A");
        click(R.id.btn_continue);
        assertEquals(activity.getString(R.string.error_email), error(R.id.til_email));
        assertEquals(activity.getString(R.string.error_weak_password), error(R.id.til_password));
        assertEquals(activity.getString(R.string.error_name), error(R.id.til_name));

        // The random part keeps the email unique among the users the service already holds.
        String email = "ann" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // The spaces around the email must be trimmed, because the stored email is later compared
        // with the bare one.
        fillProfile(" " + email + " ", "secret1", "Ann");
        CheckBox terms = activity.findViewById(R.id.check_terms);
        ((TextViewLinkHandler) terms.getMovementMethod()).onLinkClick(Constants.BASE_URL + "/api/ios_screens/TOS.php");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.terms),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Accepting in the dialog must tick the box and give the continue button the accent
        // colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.isChecked());
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent),
                ((ColorDrawable) activity.findViewById(R.id.btn_continue).getBackground()).getColor());

        // All fields are now valid, so the errors clear and the screen starts the next activity
        // once the service answers.
        click(R.id.btn_continue);
        assertNull(error(R.id.til_email));
        assertNull(error(R.id.til_password));
        assertNull(error(R.id.til_name));
        Intent opened = awaitStarted();

        SizerUser stored = App.getAppComponent().localDataRepository().getSizerUser();
        assertFalse(stored.isEmpty());
        assertEquals(email, stored.getEmail());
        // The service's record holds the measurements chosen in passMeasurements: 171 cm and male.
        JsonObject held = serviceUsers().getAsJsonObject(stored.getUserID());
        assertEquals(email, held.get("email").getAsString());
        assertEquals("171", held.get("height").getAsString());
        assertEquals("male", held.get("gender").getAsString());
        assertEquals(OpeningActivity.class.getName(), opened.getComponent().getClassName());
        // The account page opens in the opening screen through its URL action, with the user's id,
        // language, app version and device type in the query.
        assertEquals("OPEN_SIZER_URL", opened.getAction());
        assertEquals(Constants.BASE_URL + "/api/me/?id=" + stored.getUserID() + "&lang=" + Constants.APP_LANGUAGE
                + "&AppVersion=" + Constants.APP_VERSION + "&deviceType=android", opened.getStringExtra("EXTRA_SIZER_URL"));
    }

    /** In site mode the email comes from the name, the password is the account's own and the
     * company/site string is sent. */
    @Test
    public void siteModeDerivesEmailAndSendsSite() throws Exception {
        ILocalRepository repository = App.getAppComponent().localDataRepository();
        // Site mode and the company/site pair are put in the local repository before the screen is
        // opened.
        repository.setSiteMode(true);
        repository.setSiteData(new SiteData("Acme Inc", "North"));
        open();
        passMeasurements();
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Ann Lee");
        ((CheckBox) activity.findViewById(R.id.check_terms)).setChecked(true);
        click(R.id.btn_continue);
        awaitStarted();

        SizerUser stored = repository.getSizerUser();
        assertEquals("annlee@acmeinc.com", stored.getEmail());
        JsonObject held = serviceUsers().getAsJsonObject(stored.getUserID());
        assertEquals("annlee@acmeinc.com", held.get("email").getAsString());
        // The company and the site are joined with a slash.
        assertEquals("Acme Inc/North", held.get("site").getAsString());
        assertEquals("Ann Lee", held.get("name").getAsString());
        // Each site account gets its own password, not one that all of them share.
        String password = held.get("password").getAsString();
        assertNotEquals("123456", password);
        assertTrue(password.length() >= 6);
    }

    /** An "Error" answer from the service shows the error message and stores no user. */
    @Test
    public void errorAnswerShowsMessageAndStoresNothing() throws Exception {
        open();
        String email = "nopass" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // No password is set, and the presenter is called directly, so the screen's field checks
        // are bypassed.
        SizerUser user = SizerUser.newBuilder().setEmail(email).setName("Ann")
                .setGender("female").setHeight("165").build();
        // presenter is a private field of the screen, read by reflection.
        RegisterPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        presenter.callRegister(user);
        // The service's Error answer shows only as the error snackbar, so the test waits for that
        // snackbar.
        waitFor(() -> snackbarShows(R.string.error_occured));

        assertTrue(App.getAppComponent().localDataRepository().getSizerUser().isEmpty());
        // Nothing may be stored locally or at the service, and no screen may be opened.
        assertFalse(serviceUsers().toString().contains(email));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Chooses a service on the opening screen's debug sheet, then opens registration from it. */
    private void registerThroughDebugSheet(int service, String email) {
        // The opening screen's debug menu item shows the debug sheet as a dialog fragment found by
        // its tag.
        ActivityController<OpeningActivity> opening = Robolectric.buildActivity(OpeningActivity.class).setup();
        opening.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_debug));
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) opening.get().getSupportFragmentManager().findFragmentByTag(DebugScreenDialog.TAG)).getView();
        // Selects the chosen service's radio button, then register, which makes the opening screen
        // start an intent.
        sheet.findViewById(service).performClick();
        sheet.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The registration screen is built with the intent the opening screen started, so whatever
        // that intent carries reaches it.
        controller = Robolectric.buildActivity(RegisterActivity.class, shadowOf(opening.get()).getNextStartedActivity()).setup();
        activity = controller.get();
        // The opening screen is no longer needed once its intent has been taken.
        opening.pause().stop().destroy();
        passMeasurements();
        fillProfile(email, "secret1", "Ann");
        ((CheckBox) activity.findViewById(R.id.check_terms)).setChecked(true);
        click(R.id.btn_continue);
    }

    /** With the test service chosen the registration does not reach the service and its failure
     * is shown; with production chosen again it is stored there. */
    @Test
    public void debugServiceChoiceIsWhereRegistrationGoes() throws Exception {
        String email = "env" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // The finally resets the service choice, a static field that would otherwise carry over to
        // later tests in the same JVM.
        try {
            // With the test service, the user must not be stored at the service and the failure
            // must show as the error snackbar.
            registerThroughDebugSheet(R.id.debug_radio_test, email);
            waitFor(() -> snackbarShows(R.string.error_occured));
            assertTrue(App.getAppComponent().localDataRepository().getSizerUser().isEmpty());
            assertFalse(serviceUsers().toString().contains(email));
            // Destroys the first registration screen before a second one is opened.
            tearDown();

            // The same email is sent again, now to production, and the id stored locally must map
            // to that email at the service.
            registerThroughDebugSheet(R.id.debug_radio_prod, email);
            awaitStarted();
            String id = App.getAppComponent().localDataRepository().getSizerUser().getUserID();
            assertEquals(email, serviceUsers().getAsJsonObject(id).get("email").getAsString());
        } finally {
            Constants.BASE_SERVICE = Constants.PROD_SERVICE;
        }
    }
}
